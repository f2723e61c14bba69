// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.interstitial2;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * 插屏 / 全屏广告：loadAD() 报 onADReceive 或 onNoAD；show() 不开新页面，报 onADExposure，
 * AD_LENGTH 后报 onADClosed。destroy() 之后不再回调。
 */
public class UnifiedInterstitialAD {
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(String posId, UnifiedInterstitialADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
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
                mListener.onADReceive(UnifiedInterstitialAD.this);
            }
        });
    }

    /**
     * No view is shown, so onADClicked is never called, unlike the real interstitial, which
     * reports taps on the ad.
     */
    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADExposure();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onADClosed();
            }
        }, GDTAdSdk.AD_LENGTH);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
