// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告：fetchAdOnly() 拉广告，报 onADLoaded 或 onNoAD；showAd(容器) 放入空白占位 View，
 * View 挂到窗口上时报 onADPresent，SPLASH_LENGTH 后报 onADDismissed；点击报 onADClicked。
 */
public class SplashAD {
    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPresented;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAdOnly() {
        if (GDTAdSdk.isSilent(mPosId)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError adError = GDTAdSdk.loadError(mPosId);
                if (adError != null) {
                    mListener.onNoAD(adError);
                    return;
                }
                mListener.onADLoaded(SplashAD.this);
            }
        });
    }

    /** 容器里原有的 View 会被清掉 */
    public void showAd(ViewGroup container) {
        FrameLayout splashView = new FrameLayout(mContext);
        splashView.setBackgroundColor(Color.LTGRAY);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mPresented) {
                    return;
                }
                mPresented = true;
                mHandler.post(mPresentRunnable);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.removeAllViews();
        container.addView(splashView);
    }

    private final Runnable mPresentRunnable = new Runnable() {
        @Override
        public void run() {
            mListener.onADPresent();
            // onADDismissed comes only after the full SPLASH_LENGTH here; the real splash also has
            // a skip button that ends it early.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onADDismissed();
                }
            }, GDTAdSdk.SPLASH_LENGTH);
        }
    };
}
