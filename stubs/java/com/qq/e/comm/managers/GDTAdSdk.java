// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

/**
 * SDK 入口。替身不联网：加载在主线程应答，广告是空白占位 View。
 * 广告位以 "nofill" 开头时加载失败，以 "silent" 开头时永不应答，其余都填充。
 * 没调过 init 时，加载一律失败。
 * isSilent、loadError 和几个常量是替身各广告类共用的。
 */
public class GDTAdSdk {
    public static final int ERROR_NOT_INIT = 2001;
    public static final int ERROR_NO_FILL = 2002;
    /** 激励视频、插屏的时长 */
    public static final int AD_LENGTH = 6000;
    /** 开屏的时长 */
    public static final int SPLASH_LENGTH = 3000;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** 广告位以 "silent" 开头时加载永不应答 */
    public static boolean isSilent(String posId) {
        return posId != null && posId.startsWith("silent");
    }

    /** 这次加载的错误，能填充时为 null */
    public static AdError loadError(String posId) {
        if (sContext == null) {
            return new AdError(ERROR_NOT_INIT, "SDK未初始化");
        }
        if (posId != null && posId.startsWith("nofill")) {
            return new AdError(ERROR_NO_FILL, "没有广告");
        }
        return null;
    }
}
