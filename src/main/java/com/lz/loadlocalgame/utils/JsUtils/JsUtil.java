/*
 * Builds the text of a JS function call from a function name and its arguments, and runs it in a
 * WebView.
 */
package com.lz.loadlocalgame.utils.JsUtils;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 调用页面里的 JS 函数
 */
public class JsUtil {

    /**
     * 执行 function(args...)：数字和布尔值原样写入，其它参数作为转义后的 JS 字符串
     */
    public static void webLoadJs(WebView webView, String function, Object... args) {
        if (webView == null) {
            return;
        }
        StringBuilder script = new StringBuilder(function).append("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(",");
            }
            Object arg = args[i];
            // For example, calling it with function "f" and the arguments 1, true and a'b runs
            // f(1,true,"a'b");. A null argument becomes the string "null", not the JS null.
            if (arg instanceof Number || arg instanceof Boolean) {
                script.append(arg);
            } else {
                script.append(JSONObject.quote(String.valueOf(arg)));
            }
        }
        script.append(");");
        webView.evaluateJavascript(script.toString(), null);
    }
}
