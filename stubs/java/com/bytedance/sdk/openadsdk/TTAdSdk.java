// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * SDK 入口。替身不联网：加载在主线程应答，广告是空白占位 View。
 * 代码位以 "nofill" 开头时加载失败，以 "silent" 开头时永不应答，其余都填充。
 * 没有用非空 appId 调过 init 时，加载一律失败。
 */
public class TTAdSdk {
    /** 没有初始化 */
    static final int ERROR_NOT_INIT = 1001;
    /** 没有广告填充 */
    static final int ERROR_NO_FILL = 1002;
    /** 激励、全屏视频的时长 */
    static final int VIDEO_LENGTH = 6000;
    /** 开屏的时长 */
    static final int SPLASH_LENGTH = 3000;
    /** 替身没有落地页，点击和展示的交互类型都报 0 */
    static final int INTERACTION_TYPE = 0;

    private static boolean sInitialized;
    private static final TTAdManager sAdManager = new TTAdManager();

    /**
     * The context is not used in this stub, which starts nothing, whereas the real SDK needs it to
     * initialise.
     */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        sInitialized = !TextUtils.isEmpty(config.getAppId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sInitialized) {
                    callback.success();
                } else {
                    callback.fail(ERROR_NOT_INIT, "appId为空");
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    /** 代码位以 "silent" 开头时加载永不应答 */
    static boolean isSilent(AdSlot adSlot) {
        return adSlot.getCodeId() != null && adSlot.getCodeId().startsWith("silent");
    }

    /** 这次加载的错误码，能填充时为 0 */
    static int loadError(AdSlot adSlot) {
        if (!sInitialized) {
            return ERROR_NOT_INIT;
        }
        if (adSlot.getCodeId() != null && adSlot.getCodeId().startsWith("nofill")) {
            return ERROR_NO_FILL;
        }
        return 0;
    }

    static String errorMessage(int code) {
        return code == ERROR_NOT_INIT ? "SDK未初始化" : "没有广告";
    }

    /**
     * 空白占位广告 View：点击整个 View 报点击；onClose 不为空时右上角带一个 "×"，点击它报关闭。
     */
    static FrameLayout createAdView(Context context, View.OnClickListener onClick, View.OnClickListener onClose,
                                    View.OnAttachStateChangeListener onAttach) {
        FrameLayout adView = new FrameLayout(context);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(onClick);
        adView.addOnAttachStateChangeListener(onAttach);
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.DKGRAY);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            close.setPadding(16, 0, 16, 0);
            close.setOnClickListener(onClose);
            adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return adView;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
