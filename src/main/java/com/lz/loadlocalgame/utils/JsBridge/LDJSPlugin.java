package com.lz.loadlocalgame.utils.JsBridge;

import android.webkit.WebView;

import org.json.JSONException;

/**
 * JS 桥插件：LDJSService 按 PluginConfig.json 用反射创建（每个插件一次），
 * 设好 activityInterface 和 webView 后调用 pluginInitialize()，页面每次调用时执行 execute()。
 */
public abstract class LDJSPlugin {
    public LDJSActivityInterface activityInterface;
    public WebView webView;

    /**
     * 插件创建后调用一次，子类可在这里做初始化
     */
    public void pluginInitialize() {
    }

    /**
     * @return 是否处理了这个方法
     */
    public abstract boolean execute(String method, LDJSParams ldJSParams,
                                    LDJSCallbackContext callbackContext) throws JSONException;
}
