// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 模板广告。render() 以 AdSlot 的模板尺寸（dp）报 onRenderSuccess；View 挂到窗口上时报 onAdShow；
 * 点击报 onAdClicked；右上角 "×" 报不感兴趣（DislikeInteractionCallback.onSelected）。
 */
public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mAdSlot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private FrameLayout mExpressView;
    private boolean mShown;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog appears: "×" reports onSelected at once, where
     * the real SDK shows a dialog of reasons in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /**
     * Rendering always succeeds here, so onRenderFail is never called, while a real render can
     * fail.
     */
    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mExpressView == null) {
                    mExpressView = createExpressView();
                }
                float width = mAdSlot.getExpressViewAcceptedWidth();
                float height = mAdSlot.getExpressViewAcceptedHeight();
                // 高度为 0 表示自适应：按图片尺寸的比例算
                if (height <= 0 && mAdSlot.getImgAcceptedWidth() > 0) {
                    height = width * mAdSlot.getImgAcceptedHeight() / mAdSlot.getImgAcceptedWidth();
                }
                float density = mContext.getResources().getDisplayMetrics().density;
                mExpressView.setLayoutParams(new ViewGroup.LayoutParams(
                        width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.MATCH_PARENT));
                if (mListener != null) {
                    mListener.onRenderSuccess(mExpressView, width, height);
                }
            }
        });
    }

    /** 停止还没发出的回调，之后不再回调 */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mDislikeCallback = null;
    }

    private FrameLayout createExpressView() {
        return TTAdSdk.createAdView(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, TTAdSdk.INTERACTION_TYPE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "不感兴趣", false);
                }
            }
        }, new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mShown) {
                    return;
                }
                mShown = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdShow(mExpressView, TTAdSdk.INTERACTION_TYPE);
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
