/*
 * Reports a new-user registration by posting a form whose action is ocpcRegister through the
 * shared HttpUtil, using the application context and no result callback.
 */
package com.lz.loadlocalgame.utils.ocpc;

import com.lz.loadlocalgame.App;
import com.lz.loadlocalgame.utils.HTTPUtils.HttpUtil;

import java.util.HashMap;

/**
 * 转化上报
 */
public class BaiduOcpcUtil {

    /**
     * 新用户注册转化
     */
    public static void upLoadRegister() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "ocpcRegister");
        HttpUtil.getInstance().postFormRequest(App.getAppContext(), "https://app.example//webservice/danji/danji.ashx", params, "", null);
    }
}
