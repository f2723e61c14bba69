// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    /** 广告已拉到，可以 show */
    void onADReceive(UnifiedInterstitialAD ad);

    void onNoAD(AdError adError);

    /** 广告已显示 */
    void onADExposure();

    void onADClicked();

    void onADClosed();
}
