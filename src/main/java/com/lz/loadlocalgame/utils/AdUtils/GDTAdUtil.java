/*
 * Loads and shows ads from one ad platform SDK and turns its listener events into IonShowAdStatus
 * calls. Each request races a DogUtil watchdog: whichever side finishes first does the reporting,
 * and isTimeout drops results that arrive after a timeout has already been reported. When the
 * caller passes an overall watchdog, isTimeout also cancels it if it has not fired. Clicks are
 * counted per request and reported as a single total just before the close event. The loading
 * flags live on the shared instance and are cleared by load success, load failure or timeout.
 */
package com.lz.loadlocalgame.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lz.loadlocalgame.interfac.IonShowAdStatus;
import com.lz.loadlocalgame.utils.DogUtil;
import com.lz.loadlocalgame.utils.ToastUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * 第二个广告平台，做法同 TTAdUtil：一个共享实例持有三个加载中标志，激励、全屏、插屏各自同时只有一个
 * 加载；开屏没有标志。全屏和插屏都用插屏广告，插屏的对象留到关闭，供 releaseNativeExpress 释放。
 */
public class GDTAdUtil {
    /**
     * Created lazily by getInstance without synchronization; releaseNativeExpress reads it and
     * does nothing while it is still null.
     */
    private static GDTAdUtil instance;
    /**
     * Cleared by load, error or watchdog timeout, whichever comes first, so a slow or failed
     * request blocks later ones for no longer than the timeout.
     */
    private boolean mBooleanIsLoadingJlAd;
    private boolean mBooleanIsLoadingQpAd;
    private boolean mBooleanIsLoadingCpAd;
    /**
     * 激励、全屏、插屏加载的看门狗时长，毫秒
     */
    private static final int mIntTimeout = 10000;
    /**
     * Holds only the interstitial shown through showCpAd; the full-screen kind uses the same ad
     * class but is never stored here, so releaseNativeExpress cannot reach it.
     */
    private UnifiedInterstitialAD mCpAd;

    public static GDTAdUtil getInstance() {
        if (instance == null) {
            instance = new GDTAdUtil();
        }
        return instance;
    }

    private GDTAdUtil() {
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        GDTAdSdk.init(context);
    }

    /**
     * 调用方的总看门狗先查，再查这次请求自己的。任何一个已超时，它的回调已经报过这次请求，返回 true
     * 让迟到的结果丢弃；否则两个都取消。
     */
    private boolean isTimeout(DogUtil allDogUtil, DogUtil dogUtil) {
        // Example: the caller's watchdog is still running but this request's own watchdog has
        // already fired. The caller's watchdog is cancelled, then the second check returns true
        // and the result is dropped.
        if (allDogUtil != null) {
            if (allDogUtil.checkTimeout())
                return true;
            allDogUtil.cancelDog();
        }
        if (dogUtil.checkTimeout())
            return true;
        dogUtil.cancelDog();
        return false;
    }

    /**
     * 关闭时先报点击总数；看过才算关闭，否则只提示加载失败
     */
    private void reportClose(Activity activity, String codeid, int clickTimes, boolean counted, IonShowAdStatus ionShowAdStatus) {
        if (ionShowAdStatus == null)
            return;
        if (clickTimes > 0)
            ionShowAdStatus.onAdClick(codeid, clickTimes);
        if (counted) {
            ionShowAdStatus.onAdClose(codeid);
        } else {
            ToastUtils.showShortToast(activity, "广告加载失败");
        }
    }

    /**
     * 展示开屏广告
     */
    public void loadSplashAd(Activity activity, final ViewGroup adContainer, final String codeid, final IonShowAdStatus ionShowAdStatus, final DogUtil allDogUtil) {
        // Invalid input fails at once through onAdError and no watchdog is started; with a null
        // listener there is no signal at all.
        if (activity == null || adContainer == null || TextUtils.isEmpty(codeid)) {
            if (ionShowAdStatus != null)
                ionShowAdStatus.onAdError(codeid);
            return;
        }
        // 开屏同 TTAdUtil 一样用 3000 ms 的看门狗
        final DogUtil dogUtil = new DogUtil(3000, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onTimeOut(codeid);
            }
        });
        // The ad is shown from onADLoaded via showAd, so a load that comes after a timeout is
        // dropped rather than shown.
        new SplashAD(activity, codeid, new SplashADListener() {
            // 点击只计数，关闭前一次报总数
            private int clickTimes = 0;

            @Override
            public void onNoAD(AdError adError) {
                // Only the watchdogs gate this report; a failure that arrives after either of them
                // has fired produces no second callback.
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdError(codeid);
            }

            @Override
            public void onADLoaded(SplashAD ad) {
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                ad.showAd(adContainer);
            }

            @Override
            public void onADPresent() {
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdShow(codeid);
            }

            @Override
            public void onADClicked() {
                clickTimes++;
            }

            @Override
            public void onADDismissed() {
                // Unlike reportClose, dismissal always counts as a close here, whether or not the
                // ad was presented.
                if (ionShowAdStatus != null) {
                    if (clickTimes > 0)
                        ionShowAdStatus.onAdClick(codeid, clickTimes);
                    ionShowAdStatus.onAdClose(codeid);
                }
            }
        }).fetchAdOnly();
    }

    /**
     * 展示激励广告
     */
    public void showJlAd(final Activity activity, final String codeid, final IonShowAdStatus ionShowAdStatus, final DogUtil allDogUtil) {
        if (activity == null || TextUtils.isEmpty(codeid)) {
            if (ionShowAdStatus != null)
                ionShowAdStatus.onAdError(codeid);
            return;
        }
        // 加载中再次调用直接返回，不回调
        if (mBooleanIsLoadingJlAd)
            return;
        mBooleanIsLoadingJlAd = true;
        final DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                // Clearing the flag here lets the next call start a fresh request even if this SDK
                // request answers later; isTimeout then drops that late answer.
                mBooleanIsLoadingJlAd = false;
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onTimeOut(codeid);
            }
        });
        new RewardVideoAD(codeid, new RewardVideoADListener() {
            private int clickTimes = 0;
            // Set only by onVideoComplete; a close before that passes false to reportClose, which
            // shows a toast instead of calling onAdClose.
            private boolean hasComplete;

            // 加载失败和播放失败都走这里
            @Override
            public void onError(AdError adError) {
                mBooleanIsLoadingJlAd = false;
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdError(codeid);
            }

            @Override
            public void onADLoad(final RewardVideoAD ad) {
                // Posting to the UI thread keeps showAD on the main thread, whatever thread
                // delivers this callback.
                mBooleanIsLoadingJlAd = false;
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.showAD();
                    }
                });
            }

            @Override
            public void onADShow() {
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdShow(codeid);
            }

            @Override
            public void onADClick() {
                clickTimes++;
            }

            @Override
            public void onVideoComplete() {
                hasComplete = true;
            }

            @Override
            public void onADClose() {
                // 视频播完才算看完，否则只提示
                reportClose(activity, codeid, clickTimes, hasComplete, ionShowAdStatus);
            }
        }).loadAD();
    }

    /**
     * 展示全屏广告
     */
    public void showQpAd(Activity activity, String codeid, IonShowAdStatus ionShowAdStatus, DogUtil allDogUtil) {
        // Passing false selects the full-screen loading flag and keeps the ad out of mCpAd.
        showInterstitialAd(activity, codeid, false, ionShowAdStatus, allDogUtil);
    }

    /**
     * 展示插屏广告
     */
    public void showCpAd(Activity activity, String codeid, IonShowAdStatus ionShowAdStatus, DogUtil allDogUtil) {
        showInterstitialAd(activity, codeid, true, ionShowAdStatus, allDogUtil);
    }

    /**
     * Picks which of the two interstitial flags to change, so the full-screen kind and the
     * interstitial kind can each have one request in flight at the same time.
     */
    private void setLoading(boolean isCp, boolean loading) {
        if (isCp) {
            mBooleanIsLoadingCpAd = loading;
        } else {
            mBooleanIsLoadingQpAd = loading;
        }
    }

    /**
     * 全屏和插屏共用：只有加载中标志不同，插屏的广告对象留在 mCpAd 直到关闭
     */
    private void showInterstitialAd(final Activity activity, final String codeid, final boolean isCp, final IonShowAdStatus ionShowAdStatus, final DogUtil allDogUtil) {
        if (activity == null || TextUtils.isEmpty(codeid)) {
            if (ionShowAdStatus != null)
                ionShowAdStatus.onAdError(codeid);
            return;
        }
        // Only the flag for this kind is checked; a pending full-screen request does not block an
        // interstitial one.
        if (isCp ? mBooleanIsLoadingCpAd : mBooleanIsLoadingQpAd)
            return;
        setLoading(isCp, true);
        final DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                setLoading(isCp, false);
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onTimeOut(codeid);
            }
        });
        new UnifiedInterstitialAD(codeid, new UnifiedInterstitialADListener() {
            private int clickTimes = 0;
            // Becomes true on exposure; a close without exposure shows the load-failure toast
            // instead of calling onAdClose.
            private boolean hasShow;
            // Remembers the ad this listener received, so closing clears mCpAd only while it still
            // holds this ad.
            private UnifiedInterstitialAD showingAd;

            @Override
            public void onNoAD(AdError adError) {
                setLoading(isCp, false);
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdError(codeid);
            }

            @Override
            public void onADReceive(final UnifiedInterstitialAD ad) {
                setLoading(isCp, false);
                if (isTimeout(allDogUtil, dogUtil))
                    return;
                showingAd = ad;
                // Stored only for the interstitial kind, and before showing, so
                // releaseNativeExpress can destroy the ad while it is on screen.
                if (isCp)
                    mCpAd = ad;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.show();
                    }
                });
            }

            @Override
            public void onADExposure() {
                hasShow = true;
                if (ionShowAdStatus != null)
                    ionShowAdStatus.onAdShow(codeid);
            }

            @Override
            public void onADClicked() {
                clickTimes++;
            }

            @Override
            public void onADClosed() {
                // Example: showCpAd stores ad A, a second showCpAd stores B, then A closes; A is
                // not B, so B stays stored for release.
                if (mCpAd == showingAd)
                    mCpAd = null;
                reportClose(activity, codeid, clickTimes, hasShow, ionShowAdStatus);
            }
        }).loadAD();
    }

    /**
     * 释放插屏广告对象
     */
    public static void releaseNativeExpress() {
        // Does nothing when no instance exists, so no instance is created just to release.
        if (instance == null) {
            return;
        }
        instance.releaseCpAd();
    }

    private void releaseCpAd() {
        // 正在显示的插屏不再回调
        if (mCpAd != null) {
            mCpAd.destroy();
            mCpAd = null;
        }
    }
}
