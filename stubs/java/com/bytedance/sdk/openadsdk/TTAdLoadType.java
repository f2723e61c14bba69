// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

/** 加载类型：LOAD 为立即加载并展示 */
public enum TTAdLoadType {
    LOAD
}
