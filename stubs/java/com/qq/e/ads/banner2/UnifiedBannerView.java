// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * 横幅广告，本身就是一个空白占位 View。loadAD() 报 onADReceive，横幅在窗口上时报 onADExposure
 * （还没挂上就等挂上再报）；点击报 onADClicked，右上角 "×" 报 onADClosed。
 * 替身不自动刷新。
 */
public class UnifiedBannerView extends FrameLayout {
    private final String mPosId;
    private UnifiedBannerADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 已收到广告但还没曝光 */
    private boolean mWaitExposure;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        setBackgroundColor(Color.LTGRAY);
        // Clicks report only onADClicked here; the real banner can also open a landing page and
        // report onADOpenOverlay, onADCloseOverlay or onADLeftApplication.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onADClosed();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mWaitExposure) {
                    mHandler.post(mExposureRunnable);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** 自动刷新间隔，单位秒；替身不刷新 */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (GDTAdSdk.isSilent(mPosId)) {
            return;
        }
        mHandler.post(mLoadRunnable);
    }

    /** 停止还没发出的回调，之后不再回调 */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    private final Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener == null) {
                return;
            }
            AdError adError = GDTAdSdk.loadError(mPosId);
            if (adError != null) {
                mListener.onNoAD(adError);
                return;
            }
            mWaitExposure = true;
            mListener.onADReceive();
            if (isAttachedToWindow()) {
                mExposureRunnable.run();
            }
        }
    };

    private final Runnable mExposureRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener == null || !mWaitExposure) {
                return;
            }
            mWaitExposure = false;
            mListener.onADExposure();
        }
    };
}
