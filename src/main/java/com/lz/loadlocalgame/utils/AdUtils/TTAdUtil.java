/*
 * Wraps the TTAdSdk ad library in a lazily created singleton that sets up the SDK and then loads
 * and shows splash, rewarded video, full-screen video and interstitial-style full-screen ads. Each
 * load method checks its arguments, builds an AdSlot, starts a local DogUtil with its own timeout,
 * and passes the SDK a listener. On its outcomes, that listener checks the caller's optional
 * DogUtil and then the local one: it drops the result if either reports a timeout, and otherwise
 * cancels both. Results reach the caller through IonShowAdStatus as onAdError, onTimeOut,
 * onAdShow, onAdClick with a click count, and onAdClose. The rewarded, full-screen and
 * interstitial paths each have a busy flag on the singleton, so only one load of each kind runs at
 * a time.
 */
package com.lz.loadlocalgame.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lz.loadlocalgame.interfac.IonShowAdStatus;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.loadlocalgame.utils.DogUtil;
import com.lz.loadlocalgame.utils.HTTPUtils.HttpUtil;
import com.lz.loadlocalgame.utils.ScreenUtils;
import com.lz.loadlocalgame.utils.ToastUtils;

public class TTAdUtil {
    /**
     * Single shared object; the busy flags and the held interstitial below live on it, so they
     * apply to every caller of getInstance().
     */
    private static TTAdUtil instance;
    /**
     * Busy flag for the rewarded load in showJlAd. It is set before the request and cleared on
     * error, load, cache or local timeout; while it is true, further showJlAd calls return without
     * any callback.
     */
    private boolean mBooleanIsLoadinJLAD;
    /**
     * Busy flag for the full-screen load in showQpAd, with the same set and clear points as the
     * rewarded flag.
     */
    private boolean mBooleanIsLoadinQpAd;
    /**
     * Busy flag for the interstitial load in showCpAd, with the same set and clear points as the
     * rewarded flag.
     */
    private boolean mBooleanIsLoadingCpAd;
    /**
     * Milliseconds given to the local DogUtil in the rewarded, full-screen and interstitial paths;
     * the splash path uses 3000 instead.
     */
    private static final int mIntTimeout = 10000;
    /**
     * Interstitial ad held between its load callback and the UI runnable that shows it; both that
     * runnable and releaseCpAd set it back to null.
     */
    private TTFullScreenVideoAd mCpFullScreenVideoAd;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Download type put into the rewarded and full-screen AdSlots; showCpAd does not set one.
     */
    public static final int DOWNLOAD_TYPE = 0;
    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static TTAdUtil getInstance(){
        if (instance == null){
            instance = new TTAdUtil();
        }
        return instance;
    }
    private TTAdUtil(){}
    /**
     * 初始化SDK，
     */

    public void init(Context context) {
        // The app id and app name are read from SharedPreferencesUtil at this moment, so they must
        // already be stored there for the SDK to receive them.
        TTAdSdk.init(context, // 1. 上下文Context
                new TTAdConfig.Builder() // 2. TTAdConfig.Builder对象
                        .appId(SharedPreferencesUtil.getInstance(context).getCSJAppid()) // 3. appid一定要填写正确
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(SharedPreferencesUtil.getInstance(context).getAppName())
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .directDownloadNetworkType(4, 5, 3)//允许直接下载的网络状态集合
                        .supportMultiProcess(true)//是否支持多进程
                        .asyncInit(true)
                        .build(),
                // 4. 初始化成功后的回调
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
    }

    /**
     * 展示开屏广告
     */
    public void loadSplashAd(Context context, final ViewGroup adContainer, final String codeid, int width, int height, final IonShowAdStatus ionShowTTAdStatus, DogUtil allDogUtil) {
        // Rejects a null context or container, an empty code id, or any non-positive size before
        // any SDK call; the error is reported with codeid, which may itself be null or empty here.
        if (context == null || adContainer == null || TextUtils.isEmpty(codeid) || width <=0 || height <=0) {
            if (ionShowTTAdStatus!=null){
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        // Local 3000 ms guard for the splash load, separate from the caller's allDogUtil; when it
        // fires it reports onTimeOut. The SDK request itself gets a 2000 ms timeout below.
        final DogUtil dogUtil = new DogUtil(3000,new DogUtil.IOnTimeout(){
            @Override
            public void onTimeOut() {
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onTimeOut(codeid);
            }
        });
        // A new TTAdNative is created on every call; none is cached on the singleton.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The same width and height are used twice: as the image size in pixels, and, after
        // ScreenUtils.px2dp, as the express view size in dp. Callers must therefore pass pixel
        // values.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(context,width), ScreenUtils.px2dp(context,height))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // SDK errors and SDK timeouts both reach the caller as onAdError; only the local DogUtil
        // callback produces onTimeOut.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int ierrorcode, String stringerrormessage) {
                // The caller's guard is checked before the local one. If either reports a timeout
                // the result is dropped; otherwise both are cancelled, so neither fires after this
                // outcome is reported.
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ionShowTTAdStatus != null)
                    ionShowTTAdStatus.onAdError(codeid);
            }
            @Override
            public void onTimeout() {
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onAdError(codeid);
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is reported as an error at once, before either guard is checked or
                // cancelled.
                if (ad == null){
                    if (ionShowTTAdStatus!=null)
                        ionShowTTAdStatus.onAdError(codeid);
                    return;
                }
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                // The splash view can still be null for a non-null ad; that case is reported as an
                // error after both guards have already been cancelled.
                View view = ad.getSplashView();
                if (view == null){
                    if (ionShowTTAdStatus!=null)
                        ionShowTTAdStatus.onAdError(codeid);
                    return;
                }
                // The container is cleared first so this splash view is its only child.
                adContainer.removeAllViews();
                adContainer.addView(view);
                // The click count and closed state live inside this listener, so each splash ad
                // keeps its own.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    private int clickTimes = 0;
                    private boolean adClosed = false;
                    @Override
                    public void onAdClicked(View view, int type) {
                        clickTimes = clickTimes + 1;
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        if (ionShowTTAdStatus != null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over share this close path, and adClosed lets it run once,
                        // so if both fire only the first reports. Clicks are sent as a single
                        // onAdClick carrying the total just before onAdClose; for example, two
                        // taps give onAdClick(codeid, 2).
                        if (ionShowTTAdStatus != null && !adClosed) {

                            if (clickTimes > 0)
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            ionShowTTAdStatus.onAdClose(codeid);

                        }
                        adClosed = true;
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Same close path as onAdSkip, guarded by the same adClosed flag.
                        if (ionShowTTAdStatus != null && !adClosed) {

                            if (clickTimes > 0)
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            ionShowTTAdStatus.onAdClose(codeid);

                        }
                        adClosed = true;
                    }
                });
            }
        }, 2000);
    }





    /**展示激励广告
     */
    public void showJlAd(final Activity activity, final String codeid, int orientation, final IonShowAdStatus ionShowTTAdStatus, DogUtil allDogUtil) {
        // Only orientation values 1 and 2 pass. Any other value, a null activity or an empty code
        // id is reported as an error without touching the busy flag.
        if (activity == null || TextUtils.isEmpty(codeid) || !(orientation == 2 || orientation==1)){
            if (ionShowTTAdStatus!=null)
                ionShowTTAdStatus.onAdError(codeid);
            return;
        }
        // While a rewarded request is in flight, this call returns silently with no callback to
        // the caller.
        if (mBooleanIsLoadinJLAD)
            return;
        mBooleanIsLoadinJLAD = true;
        // Local guard of mIntTimeout ms; when it fires it also clears the busy flag, so a new
        // rewarded request can start.
        final DogUtil dogUtil = new DogUtil(mIntTimeout,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadinJLAD = false;
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onTimeOut(codeid);
            }
        });
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The express size is the full screen size converted from pixels to dp.
        final int widthDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        final int heightDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        // The user id sent with the request is the Android id held by HttpUtil.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp,heightDp)
                .setUserID(HttpUtil.getInstance().getmStringAndroidid())
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setDownloadType(DOWNLOAD_TYPE)
                .build();

        // The listener fields hold state for this one request. longTime is taken when the listener
        // is built, at the start of the load, not when the ad appears.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            private int clickltimes = 0;
            private long longTime = System.currentTimeMillis();
            private boolean hasStart;
            @Override
            public void onError(int i, String s) {
                // The busy flag is cleared before the guard checks, so even a result dropped after
                // a timeout frees the slot.
                mBooleanIsLoadinJLAD = false;
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onAdError(codeid);
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mBooleanIsLoadinJLAD = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                // A null ad is checked only after both guards are cancelled, so it ends as
                // onAdError rather than a timeout.
                if (ttRewardVideoAd ==null){
                    if (ionShowTTAdStatus!=null)
                        ionShowTTAdStatus.onAdError(codeid);
                    return;
                }
                // Reward verification and skip reach the caller as nothing; only show, clicks,
                // close and video errors are passed on.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                        // hasStart records that the ad was shown; onAdClose needs it to report a
                        // normal close.
                        hasStart = true;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickltimes  += 1;
                    }

                    @Override
                    public void onAdClose() {
                        if (ionShowTTAdStatus!=null){
                            if (clickltimes >0)
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes );
                            // A close counts as normal only if more than 5000 ms have passed since
                            // the load request and hasStart is set. For example, a close 3000 ms
                            // after the request sends no onAdClose and shows a toast instead,
                            // while a close 20000 ms after a shown ad reports onAdClose. Clicks
                            // are reported in both cases.
                            if (System.currentTimeMillis() - longTime > 5*1000 && hasStart){
                                ionShowTTAdStatus.onAdClose(codeid);
                            }
                            else {
                                ToastUtils.showShortToast(activity,"广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Finishing playback also sets hasStart, so a completed video closes
                        // normally once the 5000 ms have passed.
                        hasStart = true;
                    }

                    // Playback errors after loading reach the caller as onAdError, even if
                    // onAdShow was already sent.
                    @Override
                    public void onVideoError() {
                        if (ionShowTTAdStatus!=null)
                            ionShowTTAdStatus.onAdError(codeid);
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Showing goes through runOnUiThread, which runs the code at once on the UI thread
                // and queues it from any other thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ttRewardVideoAd.showRewardVideoAd(activity);
                    }
                });

            }

            // This cache callback repeats the guard handling: it clears the busy flag and settles
            // both guards, but reports and shows nothing.
            @Override
            public void onRewardVideoCached() {
                mBooleanIsLoadinJLAD = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
            }

            // Same handling as the no-argument cache callback; the cached ad passed in is not
            // used.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                mBooleanIsLoadinJLAD = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();

            }
        });
    }


    /**
     * 展示全屏广告
     */
    public void showQpAd(final Activity activity, final String codeid, int orientation, final IonShowAdStatus ionShowTTAdStatus, DogUtil allDogUtil) {
        // The checks match showJlAd: orientation 1 or 2, a non-null activity and a non-empty code
        // id.
        if (activity == null || TextUtils.isEmpty(codeid) || !(orientation == 2 || orientation==1)){
            if (ionShowTTAdStatus!=null)
                ionShowTTAdStatus.onAdError(codeid);
            return;
        }
        // Full-screen loads have their own busy flag, so one can run alongside a rewarded or
        // interstitial load.
        if (mBooleanIsLoadinQpAd)
            return;
        mBooleanIsLoadinQpAd = true;
        // When this guard fires it clears the full-screen busy flag and reports onTimeOut.
        final DogUtil dogUtil = new DogUtil(mIntTimeout,new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadinQpAd = false;
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onTimeOut(codeid);
            }
        });
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int widthDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        int heightDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        String userId  = HttpUtil.getInstance().getmStringAndroidid();
        // The slot has the same shape as the rewarded one: full-screen size in dp, the Android id
        // as user id, and DOWNLOAD_TYPE.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setUserID(userId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp,heightDp)
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setDownloadType(DOWNLOAD_TYPE)
                .build();

        // Error and load outcomes follow the rewarded listener: the busy flag is cleared first,
        // then the two guards are checked, then the result is reported.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                mBooleanIsLoadinQpAd = false;
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onAdError(codeid);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mBooleanIsLoadinQpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ad == null){
                    if (ionShowTTAdStatus!=null)
                        ionShowTTAdStatus.onAdError(codeid);
                    return;
                }
                // Unlike the rewarded path, there is no 5000 ms rule here: a close is normal once
                // the ad was shown, completed or skipped.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private int clickltimes;
                    private boolean hasStart;
                    private long longTime = System.currentTimeMillis();
                    @Override
                    public void onAdShow() {
                        if (ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                        hasStart = true;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickltimes+=1;
                    }

                    @Override
                    public void onAdClose() {
                        if (ionShowTTAdStatus!=null){
                            if (clickltimes > 0)
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes );
                            // If none of show, complete or skip happened, the close is treated as
                            // a failed load and only a toast appears.
                            if (hasStart){
                                ionShowTTAdStatus.onAdClose(codeid);
                            } else {
                                ToastUtils.showShortToast(activity,"广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        hasStart = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        hasStart = true;
                    }
                });
                // The ad is shown through runOnUiThread, as in the rewarded path.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.showFullScreenVideoAd(activity);
                    }
                });

            }

            // The cache callbacks only clear the busy flag and settle the guards.
            @Override
            public void onFullScreenVideoCached() {
                mBooleanIsLoadinQpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mBooleanIsLoadinQpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
            }
        });
    }


    /**
     * 展示插屏广告
     */

    public void showCpAd(final Activity activity, final String codeid, final int orientation, final int width, final int height, final IonShowAdStatus ionShowTTAdStatus, DogUtil allDogUtil) {
        // Width must be positive, but a height of 0 passes because the check is height < 0;
        // orientation must be 1 or 2.
        if (TextUtils.isEmpty(codeid) || activity == null || width <= 0 || height < 0 || !(orientation == 2 || orientation==1)){
            if (ionShowTTAdStatus!=null)
                ionShowTTAdStatus.onAdError(codeid);
            return;
        }
        // While an interstitial request is pending, further calls return without a callback.
        if (mBooleanIsLoadingCpAd)
            return;
        mBooleanIsLoadingCpAd = true;
        // Same mIntTimeout guard as the other paths; when it fires it clears the interstitial busy
        // flag.
        DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadingCpAd = false;
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onTimeOut(codeid);
            }
        });
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The interstitial slot carries the caller's width and height converted to dp, and sets no
        // user id or download type.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(activity,width),ScreenUtils.px2dp(activity,height))
                .build();
        // The full-screen video loader is used here, so the interstitial arrives as a
        // TTFullScreenVideoAd.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                mBooleanIsLoadingCpAd = false;
                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                if (ionShowTTAdStatus!=null)
                    ionShowTTAdStatus.onAdError(codeid);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mBooleanIsLoadingCpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
                // The loaded ad is kept in the shared field until the UI runnable shows it and
                // clears it; releaseCpAd also clears this field.
                mCpFullScreenVideoAd = ad;
                if (mCpFullScreenVideoAd == null){
                    if (ionShowTTAdStatus!=null)
                        ionShowTTAdStatus.onAdError(codeid);
                    return;
                }
                // The close rule matches showQpAd: the close is normal once the ad was shown,
                // completed or skipped, and otherwise only a toast appears.
                mCpFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private boolean hasStart;
                    private int clickltimes;
                    @Override
                    public void onAdShow() {
                        if (ionShowTTAdStatus!=null){
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                        hasStart = true;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickltimes++;
                    }

                    @Override
                    public void onAdClose() {
                        if (ionShowTTAdStatus!=null){
                            if (clickltimes > 0)
                                ionShowTTAdStatus.onAdClick(codeid,clickltimes );
                            if (hasStart){
                                ionShowTTAdStatus.onAdClose(codeid);
                            } else {
                                ToastUtils.showShortToast(activity,"广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        hasStart = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        hasStart = true;
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is shown with the GAME_GIFT_BONUS scene value, and the field is
                        // then cleared so the singleton stops holding it.
                        mCpFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
                        mCpFullScreenVideoAd = null;
                    }
                });

            }

            // The cache callbacks clear the busy flag and settle the guards, reporting nothing.
            @Override
            public void onFullScreenVideoCached() {
                mBooleanIsLoadingCpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mBooleanIsLoadingCpAd = false;

                if (allDogUtil!=null){
                    if (allDogUtil.checkTimeout())
                        return;
                    allDogUtil.cancelDog();
                }
                if (dogUtil.checkTimeout())
                    return;
                dogUtil.cancelDog();
            }
        });
    }

    /**
     * 释放插屏广告对象
     */
    public static void releaseNativeExpress() {
        // Does nothing if getInstance() was never called, so releasing never creates the
        // singleton.
        if (instance == null){
            return;
        }
        instance.releaseCpAd();
    }

    /**
     * Drops the singleton's reference to a loaded interstitial that the UI runnable has not yet
     * shown; if nothing is held, the field is left as it is.
     */
    private void releaseCpAd(){
        if (mCpFullScreenVideoAd!=null){
            mCpFullScreenVideoAd = null;
        }
    }
}
