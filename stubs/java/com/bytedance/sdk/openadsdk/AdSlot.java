// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * 一次广告请求的参数，由 Builder 生成。替身只读代码位、数量和尺寸。
 */
public class AdSlot {
    private String mCodeId;
    /**
     * These setters store values that no getter in this stub reads, while the SDK's AdSlot exposes
     * them, for example through isSupportDeepLink, getUserID and getOrientation.
     */
    private boolean mSupportDeepLink;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mAdCount = 1;
    private TTAdLoadType mAdLoadType;
    private String mUserID;
    private int mOrientation;
    private int mDownloadType;

    private AdSlot() {
    }

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    /** 模板广告期望宽度，单位 dp */
    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    /** 模板广告期望高度，单位 dp，0 表示自适应 */
    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public static class Builder {
        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mAdSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.mImgAcceptedWidth = width;
            mAdSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressViewAcceptedWidth = width;
            mAdSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            mAdSlot.mAdLoadType = adLoadType;
            return this;
        }

        public Builder setUserID(String userID) {
            mAdSlot.mUserID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mAdSlot.mOrientation = orientation;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            mAdSlot.mDownloadType = downloadType;
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
