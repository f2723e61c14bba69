/*
 * Opens a screen chosen by the ClickBean's method string, passing the bean's config, url or id to
 * it. What config holds depends on the method: a plain address for "WebView", a JSON object with a
 * "url" field for "WebViewWithoutParams", and a value handed on unchanged for the H5 game, game
 * and short-video screens.
 */
package com.lz.loadlocalgame.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lz.loadlocalgame.activity.CommonWebView;
import com.lz.loadlocalgame.activity.CommonWebViewWithoutParams;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.bean.ClickBean;

import org.json.JSONException;
import org.json.JSONObject;

import standin.platform.BaoquGameScreen;
import standin.platform.MGCGameScreen;
import standin.platform.ShortVideoScreen;

/**
 * 按 ClickBean 的 method 打开对应界面
 */
public class ClickUtil {

    /**
     * A null activity or bean returns at once. A method that matches no branch, including a null
     * method, opens nothing, because each comparison calls equals on the constant.
     */
    public static void click(Activity activity, ClickBean clickBean) {
        if (activity == null || clickBean == null) {
            return;
        }
        String method = clickBean.getMethod();
        if ("WebView".equals(method)) {
            //config 就是网址
            Intent intent = new Intent(activity, CommonWebView.class);
            intent.putExtra("url", clickBean.getConfig());
            activity.startActivity(intent);
        } else if ("WebViewWithoutParams".equals(method)) {
            //config 是 {"url": ...}
            try {
                // If config is not valid JSON, the stack trace is printed and nothing opens. A
                // JSON object without "url" still opens the page, because optString then gives "".
                JSONObject jsonObject = new JSONObject(clickBean.getConfig());
                Intent intent = new Intent(activity, CommonWebViewWithoutParams.class);
                intent.putExtra("url", jsonObject.optString("url"));
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("Browser".equals(method)) {
            // Only this branch reads getUrl() instead of config. The intent goes to whichever
            // installed app handles ACTION_VIEW for that Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickBean.getUrl()));
            activity.startActivity(intent);
        } else if ("openH5GameWebView".equals(method)) {
            Intent intent = new Intent(activity, H5GamesWebView.class);
            intent.putExtra("config", clickBean.getConfig());
            activity.startActivity(intent);
        } else if ("startBaoquGameDetail".equals(method)) {
            // This branch passes the bean's id rather than its config.
            BaoquGameScreen.start(activity, clickBean.getId());
        } else if ("openMGCGame".equals(method)) {
            MGCGameScreen.start(activity, clickBean.getConfig());
        } else if ("ShowShortVideo".equals(method)) {
            ShortVideoScreen.start(activity, clickBean.getConfig());
        }
    }
}
