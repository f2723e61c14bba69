// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 开屏广告。开屏 View 挂到窗口上时报 onAdShow，SPLASH_LENGTH 后报 onAdTimeOver；点击报 onAdClicked。
 */
public class TTSplashAd {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private View mSplashView;
    private boolean mShown;

    TTSplashAd(Context context) {
        mContext = context;
    }

    public View getSplashView() {
        if (mSplashView == null) {
            mSplashView = TTAdSdk.createAdView(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(v, TTAdSdk.INTERACTION_TYPE);
                    }
                }
            }, null, new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mShown) {
                        return;
                    }
                    mShown = true;
                    // 调用方常在 addView 之后才设监听，所以展示投递到下一轮再报
                    mHandler.post(mShowRunnable);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return mSplashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    private final Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onAdShow(mSplashView, TTAdSdk.INTERACTION_TYPE);
            }
            // The countdown always runs its full SPLASH_LENGTH and onAdSkip is never called,
            // unlike the real splash, which has a skip button.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdTimeOver();
                    }
                }
            }, TTAdSdk.SPLASH_LENGTH);
        }
    };

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
