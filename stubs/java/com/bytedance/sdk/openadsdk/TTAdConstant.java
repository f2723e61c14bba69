// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** 展示场景 */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
