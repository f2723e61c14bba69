// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    /** 用户点广告上的 "×" 关闭广告时回调 */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
