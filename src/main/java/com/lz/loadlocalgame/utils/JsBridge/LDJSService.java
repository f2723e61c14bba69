/*
 * Loads the plugins listed in a JSON asset when it is constructed, and routes bridge URLs from the
 * page to them. The WebView's client calls handleURLFromWebview for each URL whose scheme is
 * ldjsbridge. onWebPageFinished injects the page-side helper, and readyWithEventName tells the
 * page the bridge is ready. The plugin map is filled only in the constructor and is read on every
 * call. Plugins receive this service's WebView and activity interface before they are initialized.
 */
package com.lz.loadlocalgame.utils.JsBridge;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * JS 桥（本程序自己的协议）
 * <p>
 * 插件登记：assets/PluginConfig.json 是一个 JSON 对象，插件名 -> 插件类名，
 * 如 {"H5GameBridge": "com.lz.loadlocalgame.utils.H5Games.H5GameBridge"}。每个插件用反射创建一次。
 * <p>
 * 页面调用原生：让 WebView 导航到（主页面或隐藏 iframe 均可）
 * <pre>
 *   ldjsbridge://&lt;PluginName&gt;/&lt;method&gt;?callbackId=&lt;id&gt;&amp;params=&lt;encodeURIComponent(JSON 参数数组)&gt;
 * </pre>
 * 例：ldjsbridge://H5GameBridge/playAd?callbackId=3&amp;params=%5B%220%22%5D
 * 页面的 WebViewClient.shouldOverrideUrlLoading 把 ldjsbridge 开头的 URL 交给 handleURLFromWebview()。
 * <p>
 * 原生回调页面：执行 <code>LDJSBridge.callback("&lt;id&gt;", &lt;result&gt;)</code>，
 * result 是 JSON 字符串（success(String)）或 JSON 对象（success(JSONObject)）；同一个 id 可以被回调多次。
 * <p>
 * onWebPageFinished()：页面没有 window.LDJSBridge 时注入一个小助手：
 * <code>LDJSBridge.call(plugin, method, argsArray, callback)</code> 登记回调、生成 id 并用一个隐藏 iframe（每次调用一个，500ms 后移除）导航到上面的 URL；
 * <code>LDJSBridge.callback(id, result)</code> 调用登记的回调。
 * readyWithEventName(name)：在 document 上派发名为 name 的事件（如 "LDJSBridgeServiceReady"）。
 * 所有 JS 都用 WebView.evaluateJavascript 执行。
 */
public class LDJSService {
    private static final String SCHEME = "ldjsbridge";

    /**
     * Because of the window.LDJSBridge guard, injecting again leaves any existing bridge, its
     * callbacks and its counter untouched. Ids are strings counting up from "1". Missing args are
     * sent as [].
     */
    private static final String BRIDGE_JS = "if(!window.LDJSBridge){window.LDJSBridge={"
            + "_id:0,_callbacks:{},"
            + "call:function(plugin,method,args,callback){"
            + "var id=String(++this._id);"
            + "if(callback){this._callbacks[id]=callback;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "://'+plugin+'/'+method+'?callbackId='+id+'&params='+encodeURIComponent(JSON.stringify(args||[]));"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},500);},"
            + "callback:function(id,result){var cb=this._callbacks[id];if(cb){cb(result);}}"
            + "};}";

    private WebView mWebView;
    private LDJSActivityInterface mActivityInterface;
    //插件名（小写） -> 插件
    private HashMap<String, LDJSPlugin> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configAsset) {
        this.mWebView = webView;
        this.mActivityInterface = activityInterface;
        loadPlugins(configAsset);
    }

    private void loadPlugins(String configAsset) {
        // Any exception stops the loading: a missing asset, bad JSON, a class that cannot be
        // found, a class with no usable no-arg constructor, or a class that is not an LDJSPlugin
        // and fails the cast. Plugins registered before the failure stay registered.
        try {
            // The whole asset is read into memory and then decoded as UTF-8 before it is parsed.
            InputStream inputStream = mActivityInterface.getContext().getAssets().open(configAsset);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            JSONObject config = new JSONObject(outputStream.toString("UTF-8"));
            Iterator<String> names = config.keys();
            while (names.hasNext()) {
                String name = names.next();
                LDJSPlugin plugin = (LDJSPlugin) Class.forName(config.getString(name))
                        .getDeclaredConstructor().newInstance();
                plugin.activityInterface = mActivityInterface;
                plugin.webView = mWebView;
                // pluginInitialize runs only after both fields are set, so a plugin may use
                // webView and activityInterface there. Two names that differ only in case share
                // one key, so one plugin replaces the other.
                plugin.pluginInitialize();
                //WebView 可能把 URL 的 host 转成小写，按小写登记
                mPlugins.put(name.toLowerCase(), plugin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理页面发来的 ldjsbridge://插件名/方法?callbackId=..&params=.. 调用
     */
    public void handleURLFromWebview(String url) {
        // The host gives the plugin name and the path gives the method. For example, a host of
        // "H5GameBridge" is looked up as "h5gamebridge", and a path of "/playAd" becomes the
        // method "playAd".
        Uri uri = Uri.parse(url);
        String pluginName = uri.getHost();
        String path = uri.getPath();
        // A URL with no host or path, or one that names an unknown plugin, is dropped. The page
        // gets no reply, so any callback it registered is never called.
        if (pluginName == null || path == null) {
            return;
        }
        LDJSPlugin plugin = mPlugins.get(pluginName.toLowerCase());
        if (plugin == null) {
            return;
        }
        String method = path.startsWith("/") ? path.substring(1) : path;
        // getQueryParameter decodes the percent-encoding. A missing or malformed params value
        // makes LDJSParams fall back to an empty array.
        LDJSParams params = new LDJSParams(uri.getQueryParameter("params"));
        LDJSCallbackContext callbackContext = new LDJSCallbackContext(uri.getQueryParameter("callbackId"), mWebView);
        try {
            // The boolean that execute returns is ignored, and exceptions thrown by the plugin are
            // only printed.
            plugin.execute(method, params, callbackContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载完：页面没有 LDJSBridge 时注入
     */
    public void onWebPageFinished() {
        // This is safe to call after every page load, because the script installs the bridge only
        // when window.LDJSBridge does not exist yet.
        mWebView.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * 在 document 上派发事件，告诉页面桥已就绪
     */
    public void readyWithEventName(String eventName) {
        // The event name is quoted, so any string forms a valid JS string literal.
        mWebView.evaluateJavascript("document.dispatchEvent(new Event(" + JSONObject.quote(eventName) + "));", null);
    }
}
