/*
 * Parses a server reply as JSON and shows its "msg" field as a short toast.
 */
package com.lz.loadlocalgame.utils;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求返回错误状态时，提示服务器给的 msg
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Activity activity, String result) {
        if (activity == null || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // A reply that is not JSON is printed and ignored. A missing or empty msg shows
            // nothing.
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
