// Stand-in for the first ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * SDK 初始化配置，由 Builder 生成。替身只读 appId。
 */
public class TTAdConfig {
    private String mAppId;
    private String mAppName;
    private boolean mUseTextureView;
    private int mTitleBarTheme;
    private boolean mAllowShowNotify;
    private int[] mDirectDownloadNetworkType;
    private boolean mSupportMultiProcess;
    private boolean mAsyncInit;

    private TTAdConfig() {
    }

    public String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            mConfig.mUseTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            mConfig.mTitleBarTheme = titleBarTheme;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            mConfig.mAllowShowNotify = allowShowNotify;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            mConfig.mDirectDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            mConfig.mSupportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder asyncInit(boolean asyncInit) {
            mConfig.mAsyncInit = asyncInit;
            return this;
        }

        /**
         * Only the app id is read back in this stub; the other builder settings are kept but
         * ignored, whereas the real SDK applies them when it initialises.
         */
        public TTAdConfig build() {
            return mConfig;
        }
    }
}
