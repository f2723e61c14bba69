// Stand-in for the second ad SDK (com.qq.e), not the real SDK.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    /** 广告已拉到，可以 showAD */
    void onADLoad(RewardVideoAD ad);

    /** 加载或播放失败 */
    void onError(AdError adError);

    void onADShow();

    void onADClick();

    /** 视频播完，可以发奖励 */
    void onVideoComplete();

    void onADClose();
}
