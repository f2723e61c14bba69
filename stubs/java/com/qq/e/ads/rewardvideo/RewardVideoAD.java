// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.rewardvideo;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * 激励视频：loadAD() 报 onADLoad 或 onError；showAD() 不开新页面，报 onADShow，
 * AD_LENGTH 后报 onVideoComplete 和 onADClose。
 */
public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(String posId, RewardVideoADListener listener) {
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
                    mListener.onError(adError);
                    return;
                }
                mListener.onADLoad(RewardVideoAD.this);
            }
        });
    }

    public void showAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
            }
        });
        // The video always plays to the end and onADClick never fires, unlike the real SDK, where
        // the user can tap the ad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        }, GDTAdSdk.AD_LENGTH);
    }
}
