/*
 * Keeps the Activity given to the constructor as its only member.
 */
package com.lz.loadlocalgame.utils.JsUtils;

import android.app.Activity;

/**
 * 以 "android" 名字加到游戏页 WebView 上的对象
 */
public class JavaScriptInterface {
    private Activity mActivity;

    public JavaScriptInterface(Activity activity) {
        this.mActivity = activity;
    }
}
