/*
 * Sends play-time and ad-event reports as form POSTs to one fixed endpoint through HttpUtil. Each
 * method first checks its inputs, then builds a parameter map whose "action" entry selects the
 * server handler. Both calls are fire-and-forget: the tag is empty and no callback is passed.
 */
package com.lz.loadlocalgame.utils.HTTPUtils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 上报游戏行为：游戏时长、广告点击/完成
 */
public class GameActionUpLoadUtil {
    private static final String URL = "https://app.example//webservice/danji/danji.ashx";

    /**
     * 上报游戏时长
     *
     * @param gtype   游戏类型 0 单机
     * @param seconds 时长（秒）
     */
    public static void upLoadGamePlayTime(Context context, String gid, String gtype, String seconds) {
        // If any argument is empty, nothing is reported and the caller is not told.
        if (context == null || TextUtils.isEmpty(gid) || TextUtils.isEmpty(gtype) || TextUtils.isEmpty(seconds)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "upLoadGamePlayTime");
        params.put("gid", gid);
        params.put("gtype", gtype);
        params.put("sec", seconds);
        // With a null callback, both the server's reply and any failure are dropped. HttpUtil adds
        // the androidid field itself.
        HttpUtil.getInstance().postFormRequest(context, URL, params, "", null);
    }

    /**
     * 上报广告行为
     *
     * @param atype    1 点击 2 完成
     * @param plat     1 广点通 2 穿山甲
     * @param codetype 广告类型
     * @param isClick  1 点击 0 展示
     */
    public static void submitAdAction(Context context, String gtype, String atype, String gid, String codeid,
                                      String plat, String codetype, int isClick) {
        if (context == null || TextUtils.isEmpty(gtype) || TextUtils.isEmpty(atype) || TextUtils.isEmpty(gid)
                || TextUtils.isEmpty(codeid) || TextUtils.isEmpty(plat) || TextUtils.isEmpty(codetype)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addAdTj");
        params.put("gid", gid);
        params.put("atype", atype);
        params.put("gtype", gtype);
        params.put("plat", plat);
        params.put("codeid", codeid);
        params.put("codetype", codetype);
        // The int is sent as its decimal string, so 1 becomes "1".
        params.put("isclick", isClick + "");
        HttpUtil.getInstance().postFormRequest(context, URL, params, "", null);
    }
}
