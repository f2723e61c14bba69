// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError adError);

    /** 广告已拉到，可以 showAd */
    void onADLoaded(SplashAD ad);

    /** 开屏已显示在屏幕上 */
    void onADPresent();

    void onADClicked();

    /** 开屏结束 */
    void onADDismissed();
}
