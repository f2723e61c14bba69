/*
 * Sends one result back to the page by evaluating a call to LDJSBridge.callback in the WebView.
 * The callback id and string results are escaped with JSONObject.quote, so they arrive as valid JS
 * string literals.
 */
package com.lz.loadlocalgame.utils.JsBridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 回调页面：执行 LDJSBridge.callback("<callbackId>", <result>)，
 * result 是 JSON 字符串字面量（success(String)）或 JSON 对象（success(JSONObject)）。
 * 同一个回调可以多次应答（如广告先回 "1000" 再回 "1001"）。需在主线程调用。
 */
public class LDJSCallbackContext {
    private String mStringCallbackId;
    private WebView mWebView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        this.mStringCallbackId = callbackId;
        this.mWebView = webView;
    }

    public void success(String message) {
        // For example, the text a"b becomes the literal "a\"b" before it is placed into the call.
        sendResult(JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        // A null JSONObject becomes the JS literal null.
        sendResult(String.valueOf(message));
    }

    private void sendResult(String jsResult) {
        String script = "LDJSBridge.callback(" + JSONObject.quote(mStringCallbackId) + "," + jsResult + ");";
        mWebView.evaluateJavascript(script, null);
    }
}
