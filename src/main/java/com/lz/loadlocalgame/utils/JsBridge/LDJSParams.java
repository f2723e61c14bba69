package com.lz.loadlocalgame.utils.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面传来的参数：URL 里 params 的 JSON 数组
 */
public class LDJSParams {
    private JSONArray mJSONArrayArgs;

    public LDJSParams(String paramsJson) {
        try {
            mJSONArrayArgs = new JSONArray(paramsJson);
        } catch (Exception e) {
            mJSONArrayArgs = new JSONArray();
        }
    }

    /**
     * 第 index 个参数的字符串形式；没有这个参数或为 null 时返回 ""
     */
    public String get(int index) {
        if (mJSONArrayArgs.isNull(index)) {
            return "";
        }
        return mJSONArrayArgs.optString(index);
    }

    /**
     * 第一个参数是 JSON 对象时，取它的 key 对应的值；没有时返回 null
     */
    public Object jsonParamForkey(String key) {
        JSONObject jsonObject = mJSONArrayArgs.optJSONObject(0);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.opt(key);
    }
}
