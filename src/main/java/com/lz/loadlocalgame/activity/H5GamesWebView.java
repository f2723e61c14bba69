/*
 * Runs one locally packaged HTML5 game full-screen in a WebView, with splash, banner and
 * native-express ads, play-time reporting and update checks. After privacy consent, doAfterYinsi
 * sends the config, game-info and activation requests. The splash closes through hideSpalshAd, the
 * game-info reply calls loadGameUrl, and orientation is applied once both are done. loadGameUrl
 * loads the extracted game, or first unzips it from assets or downloads and unzips it, then calls
 * itself again. A handler tick counts play seconds while touches keep coming, and ad results reach
 * the page through the shared mLDJSCallbackContext.
 */
package com.lz.loadlocalgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.bean.AdPlayDetailBean;
import com.lz.loadlocalgame.bean.Adids;
import com.lz.loadlocalgame.bean.GameInfoBean;
import com.lz.loadlocalgame.bean.StartAppConfigBean;
import com.lz.loadlocalgame.bean.VersionCheckBean;
import com.lz.loadlocalgame.interfac.IOnBtnClick;
import com.lz.loadlocalgame.interfac.IOnZipFileStatus;
import com.lz.loadlocalgame.utils.AdUtils.AdPlayUtil;
import com.lz.loadlocalgame.utils.AdUtils.GDTAdUtil;
import com.lz.loadlocalgame.utils.AdUtils.TTAdUtil;
import com.lz.loadlocalgame.utils.AppManager;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.loadlocalgame.utils.DialogUtil;
import com.lz.loadlocalgame.utils.H5Games.GameCallBackInstance;
import com.lz.loadlocalgame.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.loadlocalgame.utils.HTTPUtils.HttpUtil;
import com.lz.loadlocalgame.utils.JsBridge.LDJSActivityInterface;
import com.lz.loadlocalgame.utils.JsBridge.LDJSCallbackContext;
import com.lz.loadlocalgame.utils.JsBridge.LDJSService;
import com.lz.loadlocalgame.utils.JsUtils.JavaScriptInterface;
import com.lz.loadlocalgame.utils.JsUtils.JsUtil;
import com.lz.loadlocalgame.utils.NetworkUtil;
import com.lz.loadlocalgame.utils.RequestFailStausUtil;
import com.lz.loadlocalgame.utils.ScreenUtils;
import com.lz.loadlocalgame.utils.StatusBarUtil.StatusBarUtils;
import com.lz.loadlocalgame.utils.ToastUtils;
import com.lz.loadlocalgame.utils.ocpc.BaiduOcpcUtil;
import com.lz.loadlocalgame.utils.zip4j.ZipUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the LDJSActivityInterface host for the JS bridge and as the click listener for the
 * loading panel, which is the retry target after a failed game load.
 */
public class H5GamesWebView extends BaseActivity implements LDJSActivityInterface, View.OnClickListener {

    private static final String TAG = "H5GamesWebView";
    /**
     * Callback of the latest bridge request that is waiting for an ad result. The ad methods
     * answer through it on the WebView's thread, and the native-express paths clear it after
     * answering so a request is answered only once.
     */
    private LDJSCallbackContext mLDJSCallbackContext;
    //包含本地游戏的屏幕方向
    //服务器返回的屏幕方向（horizontal / vertical）
    private String mStringDirection = SharedPreferencesUtil.getInstance(this).getGameDirection();
    //闪屏广告相关
    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    //加载游戏的loading相关
    private LinearLayout mLinearGameLoading;
    private TextView mTextGameLoadingPercent;
    private ProgressBar mPbGameLoading;
    private ImageView mImageGameLoading;

    /**
     * Height given to the splash ad: the screen height plus the status-bar height, set in
     * initView, so the ad is sized for the whole full-screen window.
     */
    private int mIntKpAdHeight;
    private GameInfoBean mGameInfoBean;
    //包含本地游戏的游戏包版本
    private String mStringGameVer = SharedPreferencesUtil.getInstance(this).getGameVer();
    //包含本地游戏的文件夹
    private String mStringZipfolder = SharedPreferencesUtil.getInstance(this).getGameFolder();
    private FrameLayout mFrameBanner;
    /**
     * Ad ids taken from the app config; they stay empty until getAppConfig succeeds. While they
     * are empty, the native-express methods return early and no banner view is created.
     */
    private String mStringBannerId;
    private String mStringXXlId;
    private FrameLayout mFrameLayoutXXLAd;
    /**
     * mTTAdXXL is the in-game native-express ad of showXXLAd, and mTTAdGameEnd is the preloaded
     * game-end one. They are kept apart so that hiding one does not destroy the other.
     */
    private TTNativeExpressAd mTTAdXXL;
    private TTNativeExpressAd mTTAdGameEnd;

    /**
     * Let other classes read the game id, the game info and the game-data map. The map is handed
     * out live, not copied, and it is the same field that loadGameUrl replaces.
     */
    public String getmStringGid() {
        return mStringGid;
    }

    public GameInfoBean getmGameInfoBean() {
        return mGameInfoBean;
    }

    public HashMap getmHashMapGameDate() {
        return mHashMapGameDate;
    }

    private View mViewGameEndAd;
    /**
     * Bridge service that receives the page's ldjsbridge URLs and is told when a page has finished
     * loading; it is created once, in initView.
     */
    protected LDJSService jsBridgeService;
    private WebView mWebView;
    //包含本地游戏的游戏id
    private String mStringGid = SharedPreferencesUtil.getInstance(this).getGameid();
    private int mIntScreenHeight;
    private int mIntScreenWidth;

    /**
     * Set by onPageStarted and cleared after every onPageFinished, so that the ready events are
     * tied to a finish that follows its own start.
     */
    private boolean isWebviewStarted = false;
    /**
     * Seconds of play bundled into one upload by the tick. The remainder below this size is sent
     * from onDestroy.
     */
    private static final int mIntUploadTimePer = 30;

    /**
     * Copied into the default GameInfoBean as delaysubmitsec in onCreate. The upload cadence of
     * the tick uses the constant mIntUploadTimePer instead.
     */
    private int mIntUploadGameDataTimePer = 30;
    /**
     * Set once by hideSpalshAd and never cleared. Together with mBooleanGetPageDataFinished it
     * gates checkGameOritation, and it also stops hideSpalshAd from running twice.
     */
    private boolean mBooleanAdComplete;
    /**
     * Set on the error-status, network-failure and success outcomes of the game-info request, so
     * that orientation and loading can go ahead without the server's data.
     */
    private boolean mBooleanGetPageDataFinished;
    private boolean mBooleanGameEndAdSuccess;
    /**
     * One-shot guard: a showBannerAd call while a banner is already up is answered with an error.
     * hideBannerAd resets it.
     */
    private boolean mBooleanShowBannerOneTime;
    /**
     * The same one-at-a-time guard for the native-express ad of showXXLAd; it is cleared in
     * hideXXLAd.
     */
    private boolean mBooleanShowOneTimeXXl;
    /**
     * Set by showGameLoadFail. onClick retries loadGameUrl only while it is true, then clears it.
     */
    private boolean mBooleanGameLoadFail;
    private UnifiedBannerView mBannerView;
    /**
     * Saved game data for mStringGid. loadGameUrl replaces it from preferences, and
     * setAppLocalData and uploadUserData serialise it to JSON.
     */
    private HashMap mHashMapGameDate = new HashMap();
    /**
     * Becomes true once the splash has closed; from then on every onResume repeats versionCheck.
     */
    private boolean canVercheck;

    private NetworkChangeListenHelper mNetworkChangeListenHelper;

    /**
     * Time of the last WebView touch. Both the touch listener and mRunnableTime measure the idle
     * gap from it against mIntHoldTime seconds.
     */
    private long mLongCurrentTimeMills;
    /**
     * CONTINUETIME (re)posts mRunnableTime, and REMOVETIEM clears both to stop counting. While a
     * CONTINUETIME message is queued, the count is treated as running.
     */
    private static final int CONTINUETIME = 102;
    private static final int REMOVETIEM = 101;
    /**
     * Idle limit in seconds: once no touch has arrived for this long, the tick stops counting play
     * time.
     */
    private int mIntHoldTime = 3;//连续停留
    /**
     * mIntPlayTime is the total of counted seconds, reported through the game callback on destroy.
     * mIntPlayTimeRealTime holds only the seconds not yet uploaded and is kept below
     * mIntUploadTimePer.
     */
    private int mIntPlayTime;
    private int mIntPlayTimeRealTime;

    /**
     * Bound to the looper of the thread that builds the activity, so the tick, the touch handling
     * and the network debounce share one queue. REMOVETIEM cancels the pending CONTINUETIME and
     * any posted runnable. CONTINUETIME removes a posted runnable before posting it again, so at
     * most one copy is queued.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVETIEM:
                    mHandler.removeMessages(CONTINUETIME);
                    mHandler.removeCallbacks(mRunnableTime);
                    break;
                case CONTINUETIME:
                    mHandler.removeCallbacks(mRunnableTime);
                    mHandler.post(mRunnableTime);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts one second of play per run. Once the last touch is mIntHoldTime seconds old it stops
     * without rescheduling, so counting resumes only through a new CONTINUETIME. Example: the 30th
     * counted second makes mIntPlayTimeRealTime 30; 30 % 30 == 0, so it drops back to 0 and 30
     * seconds are uploaded, while mIntPlayTime keeps 30.
     */
    private Runnable mRunnableTime = new Runnable() {
        @Override
        public void run() {
            long mLongTime = System.currentTimeMillis();
            if (mLongTime - mLongCurrentTimeMills >= mIntHoldTime * 1000) {
                return;
            }
            if (mGameInfoBean == null) {
                return;
            }
            mIntPlayTime++;
            mIntPlayTimeRealTime++;
            // The next second is queued through the handler rather than posted directly, so a
            // REMOVETIEM from onPause or an idle touch can cancel it.
            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
            if (mIntPlayTimeRealTime % mIntUploadTimePer == 0) {
                mIntPlayTimeRealTime = mIntPlayTimeRealTime - mIntUploadTimePer;
                GameActionUpLoadUtil.upLoadGamePlayTime(H5GamesWebView.this, mStringGid, 0 + "", mIntUploadTimePer + "");
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_h5game_webview);
        // Defaults built from preferences let loadGameUrl work even when the game-info request
        // fails; a successful reply replaces this whole bean.
        mGameInfoBean = new GameInfoBean();
        mGameInfoBean.setGid(mStringGid);
        mGameInfoBean.setDirection(mStringDirection);
        mGameInfoBean.setZipfolder(mStringZipfolder);
        mGameInfoBean.setZipversion(mStringGameVer);
        mGameInfoBean.setDelaysubmitsec(mIntUploadGameDataTimePer + "");
        initView();

    }

    /**
     * Fetches the app configuration. For each of four ad kinds (jl, kp, qp, cp) it rebuilds the
     * persisted ad-play list only when the server's config string differs from the one stored last
     * time, so play counters survive launches with an unchanged config. An empty reply, a null
     * parse, a non-zero status or a failed request closes the splash directly. Otherwise the
     * splash ad plays and closes the splash on either result.
     */
    private void getAppConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/danji/danji.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    hideSpalshAd();
                    return;
                }
                StartAppConfigBean startAppConfigBean = mGson.fromJson(result, StartAppConfigBean.class);
                if (startAppConfigBean == null) {
                    hideSpalshAd();
                    return;
                }
                if (startAppConfigBean.getStatus() == 0) {
                    //平台配置列表
                    String aw_plat_cfg = startAppConfigBean.getAw_plat_cfg();
                    String kp_plat_cfg = startAppConfigBean.getKp_plat_cfg();
                    String qp_plat_cfg = startAppConfigBean.getQp_plat_cfg();
                    String jc_plat_cfg = startAppConfigBean.getCp_plat_cfg();
                    String csj_aw_codeid = startAppConfigBean.getCsj_aw_codeid();
                    String csj_kp_codeid = startAppConfigBean.getCsj_kp_codeid();
                    String csj_qp_codeid = startAppConfigBean.getCsj_qp_codeid();
                    String csj_jc_codeid = startAppConfigBean.getCsj_cp_codeid();
                    String gdt_aw_codeid = startAppConfigBean.getGdt_aw_codeid();
                    String gdt_kp_codeid = startAppConfigBean.getGdt_kp_codeid();
                    String gdt_qp_codeid = startAppConfigBean.getGdt_qp_codeid();
                    String gdt_cp_codeid = startAppConfigBean.getGdt_cp_codeid();
                    // The ids are read before the two preload calls below, which return early when
                    // their id is empty.
                    mStringXXlId = startAppConfigBean.getCsj_xxl_codeid();
                    mStringBannerId = startAppConfigBean.getGdt_bn_codeid();
                    //首先预加载返回游戏插屏广告
                    loadChuanshanjiaGameEndNativeExpressAd();
                    loadGDTBannerAd();
                    //请求成功
                    String adShowJlConfigRelease = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowJlConfigRelease();
                    // Rebuilds the jl entries: it reads the stored list, drops every jl entry and
                    // appends fresh ones from the server, then writes everything in one go.
                    // Entries of other types are left as they were.
                    if (TextUtils.isEmpty(adShowJlConfigRelease) || !adShowJlConfigRelease.equals(aw_plat_cfg)) {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowJlConfigRelease(aw_plat_cfg);
                        String adShowConfig = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowConfig();
                        ArrayList<AdPlayDetailBean> adShowConfigBeans;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            adShowConfigBeans = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            adShowConfigBeans = new ArrayList<>();
                        }
                        if (adShowConfigBeans != null && adShowConfigBeans.size() > 0) {
                            for (int i = 0; i < adShowConfigBeans.size(); i++) {
                                AdPlayDetailBean adPlayDetailBean = adShowConfigBeans.get(i);
                                if (adPlayDetailBean != null && "jl".equals(adPlayDetailBean.getType())) {
                                    // Stepping i back after a remove stops the next element from
                                    // being skipped. Example: with [jl, jl, kp], index 0 is
                                    // removed and i returns to 0, so the second jl, now at index
                                    // 0, is checked and removed too.
                                    adShowConfigBeans.remove(i);
                                    i--;
                                }
                            }
                        }
                        // The config arrives URL-encoded as a JSON array of objects with optional
                        // plat and cnt keys. Example:
                        // [{"plat":"csj","cnt":2},{"plat":"gdt","cnt":1}] adds two jl beans with
                        // target counts 2 and 1, played count 0, and plats plat_csj and plat_gdt.
                        // An unknown or missing plat leaves the bean's plat unset, and a missing
                        // cnt gives a target of 0.
                        if (!TextUtils.isEmpty(aw_plat_cfg)) {
                            aw_plat_cfg = URLDecoder.decode(aw_plat_cfg);
                            JSONArray jsonArray = new JSONArray(aw_plat_cfg);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("jl");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    }
                                    adShowConfigBeans.add(adPlayDetailBean);
                                }

                            }
                        }
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowConfig(mGson.toJson(adShowConfigBeans));
                    }
                    String adShowKpConfigRelease = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowKpConfigRelease();
                    // The same rebuild for kp entries. The list is read from preferences again, so
                    // it already contains the jl changes written just above.
                    if (TextUtils.isEmpty(adShowKpConfigRelease) || !adShowKpConfigRelease.equals(kp_plat_cfg)) {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowKpConfigRelease(kp_plat_cfg);
                        String adShowConfig = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowConfig();
                        ArrayList<AdPlayDetailBean> adShowConfigBeans;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            adShowConfigBeans = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            adShowConfigBeans = new ArrayList<>();
                        }
                        if (adShowConfigBeans != null && adShowConfigBeans.size() > 0) {
                            for (int i = 0; i < adShowConfigBeans.size(); i++) {
                                AdPlayDetailBean adPlayDetailBean = adShowConfigBeans.get(i);
                                if (adPlayDetailBean != null && "kp".equals(adPlayDetailBean.getType())) {
                                    adShowConfigBeans.remove(i);
                                    i--;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(kp_plat_cfg)) {
                            kp_plat_cfg = URLDecoder.decode(kp_plat_cfg);
                            JSONArray jsonArray = new JSONArray(kp_plat_cfg);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("kp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    }
                                    adShowConfigBeans.add(adPlayDetailBean);
                                }

                            }
                        }
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowConfig(mGson.toJson(adShowConfigBeans));
                    }

                    String adShowQpConfigRelease = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowQpConfigRelease();
                    // The same rebuild for qp entries, keyed on their own stored release string,
                    // so a change in one kind leaves the counters of the other kinds as they were.
                    if (TextUtils.isEmpty(adShowQpConfigRelease) || !adShowQpConfigRelease.equals(qp_plat_cfg)) {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowQpConfigRelease(qp_plat_cfg);
                        String adShowConfig = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowConfig();
                        ArrayList<AdPlayDetailBean> adShowConfigBeans;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            adShowConfigBeans = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            adShowConfigBeans = new ArrayList<>();
                        }
                        if (adShowConfigBeans != null && adShowConfigBeans.size() > 0) {
                            for (int i = 0; i < adShowConfigBeans.size(); i++) {
                                AdPlayDetailBean adPlayDetailBean = adShowConfigBeans.get(i);
                                if (adPlayDetailBean != null && "qp".equals(adPlayDetailBean.getType())) {
                                    adShowConfigBeans.remove(i);
                                    i--;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(qp_plat_cfg)) {
                            qp_plat_cfg = URLDecoder.decode(qp_plat_cfg);
                            JSONArray jsonArray = new JSONArray(qp_plat_cfg);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("qp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    }
                                    adShowConfigBeans.add(adPlayDetailBean);
                                }

                            }
                        }
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowConfig(mGson.toJson(adShowConfigBeans));
                    }

                    String adShowCpConfigRelease = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowCpConfigRelease();
                    // The same rebuild for cp entries, whose config string comes from
                    // getCp_plat_cfg.
                    if (TextUtils.isEmpty(adShowCpConfigRelease) || !adShowCpConfigRelease.equals(jc_plat_cfg)) {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowCpConfigRelease(jc_plat_cfg);
                        String adShowConfig = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowConfig();
                        ArrayList<AdPlayDetailBean> adShowConfigBeans;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            adShowConfigBeans = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            adShowConfigBeans = new ArrayList<>();
                        }
                        if (adShowConfigBeans != null && adShowConfigBeans.size() > 0) {
                            for (int i = 0; i < adShowConfigBeans.size(); i++) {
                                AdPlayDetailBean adPlayDetailBean = adShowConfigBeans.get(i);
                                if (adPlayDetailBean != null && "cp".equals(adPlayDetailBean.getType())) {
                                    adShowConfigBeans.remove(i);
                                    i--;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(jc_plat_cfg)) {
                            jc_plat_cfg = URLDecoder.decode(jc_plat_cfg);
                            JSONArray jsonArray = new JSONArray(jc_plat_cfg);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("cp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    }
                                    adShowConfigBeans.add(adPlayDetailBean);
                                }

                            }
                        }

                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowConfig(mGson.toJson(adShowConfigBeans));
                    }

                    String adShowIds = SharedPreferencesUtil.getInstance(H5GamesWebView.this).getAdShowIds();
                    // The eight ids, joined in a fixed order, serve only as a change test. The
                    // value that stays stored is the JSON of the Adids bean written below, which
                    // replaces the joined string written first.
                    String codeIds = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid + gdt_kp_codeid + csj_qp_codeid
                            + csj_jc_codeid + gdt_qp_codeid + gdt_cp_codeid;
                    if (TextUtils.isEmpty(adShowIds) || !adShowIds.equals(codeIds)) {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowIds(codeIds);
                        Adids adids = new Adids();
                        adids.setCsj_aw_codeid(csj_aw_codeid);
                        adids.setCsj_kp_codeid(csj_kp_codeid);
                        adids.setGdt_aw_codeid(gdt_aw_codeid);
                        adids.setGdt_kp_codeid(gdt_kp_codeid);
                        adids.setCsj_qp_codeid(csj_qp_codeid);
                        adids.setCsj_cp_codeid(csj_jc_codeid);
                        adids.setGdt_qp_codeid(gdt_qp_codeid);
                        adids.setGdt_cp_codeid(gdt_cp_codeid);
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setAdShowIds(mGson.toJson(adids));
                    }

                    // Plays the splash ad at full screen width and mIntKpAdHeight. Success and
                    // failure both close the splash, so the game is shown either way.
                    AdPlayUtil.getInstance(H5GamesWebView.this).playKpAd(H5GamesWebView.this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess() {
                            hideSpalshAd();
                        }

                        @Override
                        public void playFailed() {
                            hideSpalshAd();
                        }
                    });
                } else {
                    hideSpalshAd();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                hideSpalshAd();
            }
        });
    }


    /**
     * Sends the activate request. On the first non-empty reply, the preference flag is set before
     * the registration upload, so the upload happens at most once while that flag stays set.
     * Request failures are ignored.
     */
    private void loadUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "activate");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/danji/danji.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (!SharedPreferencesUtil.getInstance(H5GamesWebView.this).getHasUploadBaiduOcpc()) {
                    SharedPreferencesUtil.getInstance(H5GamesWebView.this).setHasUploadBaiduOcpc(true);
                    //注册用户
                    BaiduOcpcUtil.upLoadRegister();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Asks the server for the GameInfoBean of mStringGid. An empty or null-parsed reply returns
     * early. Every other outcome marks page data finished, tries the orientation and calls
     * loadGameUrl. Only a status-0 reply replaces mGameInfoBean and the direction; otherwise the
     * defaults from onCreate stay. A non-zero status is also handed to RequestFailStausUtil.
     */
    private void getPageDataThroughId() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getGameInfo");
        params.put("gid", mStringGid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/danji/danji.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                GameInfoBean gameInfoBean = mGson.fromJson(result, GameInfoBean.class);
                if (gameInfoBean == null) {
                    return;
                }
                if (gameInfoBean.getStatus() == 0) {
                    mGameInfoBean = gameInfoBean;
                    mStringDirection = mGameInfoBean.getDirection();
                    mBooleanGetPageDataFinished = true;
                    checkGameOritation();
                    loadGameUrl();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, result);
                    mBooleanGetPageDataFinished = true;
                    checkGameOritation();
                    loadGameUrl();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanGetPageDataFinished = true;
                checkGameOritation();
                loadGameUrl();
            }
        });

    }

    /**
     * Prepares the screen before any network work. It clears the stored newest version, so the
     * first versionCheck compares against an empty value. It records the first launch time once,
     * raises the launch counter, wires the views, configures the WebView and bridge, and starts
     * network watching. The requests start only in doAfterYinsi, after privacy consent given now
     * or on an earlier launch.
     */
    private void initView() {
        SharedPreferencesUtil.getInstance(this).setNewVerison("");
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
        mLinearSplash = findViewById(R.id.ll_splashad);
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getFirstInTime())) {
            SharedPreferencesUtil.getInstance(this).setFirstInTime(System.currentTimeMillis() + "");
        }
        int launchTimes = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        launchTimes++;
        SharedPreferencesUtil.getInstance(this).setLaunchTimes(launchTimes);

        mLinearGameLoading = findViewById(R.id.ll_game_loading);
        mLinearGameLoading.setOnClickListener(this);
        mTextGameLoadingPercent = findViewById(R.id.tv_game_loading_percent);
        mPbGameLoading = findViewById(R.id.pb_game_loading);
        mImageGameLoading = findViewById(R.id.iv_game_loading);
        mFrameBanner = findViewById(R.id.fl_banner);
        mFrameLayoutXXLAd = findViewById(R.id.fl_xxl);
        mWebView = findViewById(R.id.web_game);
        //设置WebView的Touch事件
        mLongCurrentTimeMills = System.currentTimeMillis();
        // Drives play-time counting from touches. A touch that comes mIntHoldTime seconds or more
        // after the previous one only stops a running count. A touch within that gap starts a
        // count if none is queued. Example: after a 10 s pause, the first tap stops counting, and
        // a second tap within 3 s schedules CONTINUETIME one second later. Returning false lets
        // the WebView still handle the event.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long millis = System.currentTimeMillis();
                if (millis - mLongCurrentTimeMills >= mIntHoldTime * 1000) {
                    if (mHandler.hasMessages(CONTINUETIME)) {
                        mHandler.sendEmptyMessage(REMOVETIEM);
                    }
                } else {
                    if (!mHandler.hasMessages(CONTINUETIME)) {
                        mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                    }
                }
                mLongCurrentTimeMills = millis;
                return false;
            }
        });
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
// 是否允许执行js
        settings.setJavaScriptEnabled(true);
// 允许访问文件
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(true);
        // Clearing the cache and turning off cache use makes each load read the files on disk, so
        // the page sees the version that was just extracted.
        mWebView.clearCache(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        settings.setDefaultTextEncodingName("UTF-8");
// 设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextZoom(100);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                settings.setAllowFileAccessFromFileURLs(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JS alerts become short toasts and are confirmed at once, so the page never blocks on a
        // dialog; an empty message is simply confirmed.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(H5GamesWebView.this, message);
                }
                result.confirm();
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the ldjsbridge prefix are bridge calls from the page: they go to
                // jsBridgeService and the navigation is cancelled.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so such resources are not loaded.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            // The bridge ready events and pageViewDidLoaded fire only for a finish that follows an
            // onPageStarted. The flag is cleared afterwards, so a second finish callback without a
            // new start does not repeat them.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                }
                isWebviewStarted = false;
            }
        });
        // The service is created after the WebViewClient that calls into it, and only when none
        // exists yet.
        if (null == jsBridgeService) {
            jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
        }
        // Exposes a JavaScriptInterface to the page under the name android.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        mNetworkChangeListenHelper = new NetworkChangeListenHelper();
        // Network changes are debounced. A report equal to the last one is dropped, and a new one
        // cancels the pending runnable and reports 500 ms later, so rapid toggling sends only the
        // final state.
        mNetworkChangeListenHelper.registerNetworkCallback(new NetworkChangeListenHelper.NetworkChangeListener() {
            boolean isNetConnectted;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // A disconnected state is checked again with NetworkUtil before it reaches the
                    // page. networkStatusLisener then gets 1 when connected and 0 otherwise.
                    int isWifiFlag = isNetConnectted ? 1 : 0;
                    if (isWifiFlag == 0) {
                        isNetConnectted = NetworkUtil.isNetworkAvailable(H5GamesWebView.this);
                        isWifiFlag = isNetConnectted ? 1 : 0;
                    }
                    Log.e(TAG, "run: " + isNetConnectted);
                    JsUtil.webLoadJs(mWebView, "networkStatusLisener", isWifiFlag);
                }
            };

            @Override
            public void onNetworkChange(boolean isNetConnectted) {
                if (null == mHandler) {
                    return;
                }
                Log.e(TAG, "onNetworkChange: " + isNetConnectted);
                if (this.isNetConnectted == isNetConnectted) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                this.isNetConnectted = isNetConnectted;
                mHandler.postDelayed(runnable, 500);

            }
        });
        // Until the privacy dialog has been accepted, startup waits here. Choice 0 proceeds and
        // choice 1 opens a second dialog, where 1 opens a third. In the third dialog only 0
        // proceeds; any other choice leaves the ad utilities and requests unstarted.
        if (!SharedPreferencesUtil.getInstance(this).getHasShowysxy()) {
            DialogUtil.getInstance().showYinSiXieYiDialog(this, new IOnBtnClick() {
                @Override
                public void onClick(Object... params) {
                    if (0 == (int) params[0]) {
                        doAfterYinsi();
                    } else if (1 == (int) params[0]) {
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(H5GamesWebView.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... params) {
                                if (0 == (int) params[0]) {
                                    doAfterYinsi();
                                } else if (1 == (int) params[0]) {
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(H5GamesWebView.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... params) {
                                            if (0 == (int) params[0]) {
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            doAfterYinsi();
        }

    }

    /**
     * Initialises both ad utilities before sending the three requests. The requests run at the
     * same time and may reply in any order.
     */
    private void doAfterYinsi() {
        TTAdUtil.getInstance().init(this);
        GDTAdUtil.getInstance().init(this);
        getAppConfig();
        getPageDataThroughId();
        loadUser();
    }

    /**
     * Applies orientation only when the splash has closed and the game info has settled. It is
     * called from both completions, so whichever finishes last sets the orientation.
     */
    private void checkGameOritation() {
        if (!mBooleanAdComplete) {
            return;
        }
        if (!mBooleanGetPageDataFinished) {
            return;
        }
        if ("horizontal".equals(mStringDirection)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Lets other classes pause play-time counting the same way an idle touch does, and
     * continueTime resumes it with the usual one-second delay. Both do nothing when the handler is
     * null or when the counting state already matches.
     */
    public void removeTime() {
        if (null == mHandler) {
            return;
        }
        if (mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessage(REMOVETIEM);
        }
    }

    public void continueTime() {
        if (null == mHandler) {
            return;
        }
        if (!mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
        }
    }

    /**
     * Closes the splash only once; later calls return at once. It also sets canVercheck and runs
     * the first versionCheck, so the update prompt comes only after the splash has gone.
     */
    private void hideSpalshAd() {
        if (mBooleanAdComplete) {
            return;
        }
        mBooleanAdComplete = true;
        checkGameOritation();
        Animation splash_out = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        splash_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and emptying the container wait for the end of the animation, so the ad
                // view stays visible while it fades out.
                mLinearSplash.setVisibility(View.GONE);
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(splash_out);
        canVercheck = true;
        versionCheck();
    }

    /**
     * After a configuration change, refreshes the stored screen size and stretches the window to
     * the display width, anchored at the bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        this.getWindow().setAttributes(attributes);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Resolves the game package and shows it. The folder and version come from mGameInfoBean; when
     * the server gave no zipurl, the folder and version stored for this gid after the last
     * extraction are used instead. If any of the three derived paths would leave the games
     * directory, it returns with nothing loaded. An extracted copy is loaded directly. Otherwise
     * the zip is unzipped from assets, or downloaded and unzipped, and loadGameUrl runs again.
     */
    private void loadGameUrl() {
        if (null == mWebView) {
            return;
        }
        if (null == mGameInfoBean) {
            return;
        }
        // Saved game data is stored URL-encoded; it is decoded and parsed into a plain HashMap
        // that replaces the current map.
        String gameData = SharedPreferencesUtil.getInstance(this).getGameData(mStringGid);
        if (!TextUtils.isEmpty(gameData)) {
            gameData = URLDecoder.decode(gameData);
            mHashMapGameDate = mGson.fromJson(gameData, HashMap.class);
        }
        String zipurl = mGameInfoBean.getZipurl();
        String zipfolder = mGameInfoBean.getZipfolder();
        String zipversion = mGameInfoBean.getZipversion();
        if (TextUtils.isEmpty(zipurl)) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getZipFolder(mStringGid))) {
                zipfolder = SharedPreferencesUtil.getInstance(this).getZipFolder(mStringGid);
            }
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getZipVersion(mStringGid))) {
                zipversion = SharedPreferencesUtil.getInstance(this).getZipVersion(mStringGid);
            }
        }
        File gamesDir = new File(getDiskCacheDir(this) + "/lzgames_danji");
        // All three relative parts must stay inside their base after canonical resolution.
        // Example: a zipfolder of ../other resolves outside lzgames_danji and ends the load.
        // String.valueOf turns a null part into the text null, which is then checked as a name.
        if (!isWithinDir(gamesDir, String.valueOf(zipfolder))
                || !isWithinDir(new File(gamesDir, String.valueOf(zipfolder)), String.valueOf(zipversion))
                || !isWithinDir(new File(gamesDir, String.valueOf(zipfolder)), zipversion + ".zip")) {
            return;
        }
        boolean gameExitInCache = ZipUtil.gameExitInCache(this, zipfolder, zipversion);

        if (gameExitInCache) {
            if (mLinearGameLoading.getVisibility() != View.GONE) {
                mLinearGameLoading.setVisibility(View.GONE);
            }
            String url = "file://" + getDiskCacheDir(this) + "/lzgames_danji/" + zipfolder + "/" + zipversion + "/index.html";
            String gurlQuery = "";
            if (!TextUtils.isEmpty(mGameInfoBean.getGurl())) {
                String gurl = URLDecoder.decode(mGameInfoBean.getGurl());
                // Only the text between the first and second question mark of the decoded gurl is
                // kept as the query. A gurl without a question mark adds nothing.
                String[] strings = gurl.split("\\?");
                if (strings != null && strings.length > 1) {
                    gurlQuery = strings[1];
                }
            }
            if (!TextUtils.isEmpty(gurlQuery)) {
                url = url + "?" + gurlQuery;
            }
            // gid and hidetx are added only if their names appear nowhere in the URL. The test is
            // a plain substring check over the whole URL, path included. It uses & or ? depending
            // on whether a query already exists.
            if (!url.contains("gid")) {
                if (url.contains("?")) {
                    url = url + "&gid=" + mGameInfoBean.getGid();
                } else {
                    url = url + "?gid=" + mGameInfoBean.getGid();
                }
            }
            if (!url.contains("hidetx")) {
                if (url.contains("?")) {
                    url = url + "&hidetx=1";
                } else {
                    url = url + "?hidetx=1";
                }
            }
            mWebView.loadUrl(url);
        } else {
            // The bundled assets zip, named by folder and version, is extracted into the game
            // folder under the cache. On success, the folder and version are stored for this gid
            // and loading starts again.
            boolean gameExitInAsset = ZipUtil.gameExitInAsset(this, zipfolder, zipversion + ".zip");
            if (gameExitInAsset) {
                //当其他版本本地没有 这时候把assets下的游戏包解压出来，并使用这份游戏
                if (mLinearGameLoading.getVisibility() != View.VISIBLE) {
                    mLinearGameLoading.setVisibility(View.VISIBLE);
                }
                mImageGameLoading.setImageResource(R.mipmap.jya);
                String finalZipfolder = zipfolder;
                String finalZipversion = zipversion;
                ZipUtil.unZipAssetsFolderToGame(this, zipfolder + "/" + zipversion + ".zip", getDiskCacheDir(this) + "/lzgames_danji/" + zipfolder, new IOnZipFileStatus() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int percent) {
                        // Progress of 0 or less is ignored, and anything from 100 up is shown as
                        // 100%.
                        if (percent > 0) {
                            if (percent >= 100) {
                                mPbGameLoading.setProgress(100);
                                mTextGameLoadingPercent.setText("100%");
                            } else {
                                mPbGameLoading.setProgress(percent);
                                mTextGameLoadingPercent.setText(percent + "%");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setZipFolder(mStringGid, finalZipfolder);
                        SharedPreferencesUtil.getInstance(H5GamesWebView.this).setZipVersion(mStringGid, finalZipversion);

                        loadGameUrl();
                    }

                    @Override
                    public void onError(String msg) {
                        showGameLoadFail();
                    }
                });
            } else {
                if (mLinearGameLoading.getVisibility() != View.VISIBLE) {
                    mLinearGameLoading.setVisibility(View.VISIBLE);
                }
                mImageGameLoading.setImageResource(R.mipmap.zyzb);
                // The download is saved next to the extracted versions, as
                // lzgames_danji/<folder>/<version>.zip.
                String path = getDiskCacheDir(this) + "/lzgames_danji/" + zipfolder + "/" + zipversion + ".zip";
                String finalZipfolder = zipfolder;
                String finalZipversion = zipversion;
                startDownLoadZip(zipurl, path, new IOndownload() {
                    @Override
                    public void progress(int result) {
                        if (result > 0) {
                            if (result >= 100) {
                                mPbGameLoading.setProgress(100);
                                mTextGameLoadingPercent.setText("100%");
                            } else {
                                mPbGameLoading.setProgress(result);
                                mTextGameLoadingPercent.setText(result + "%");
                            }
                        }
                    }

                    @Override
                    public void complete() {
                        mImageGameLoading.setImageResource(R.mipmap.jya);
                        // Before extraction, every subdirectory of the game folder is removed.
                        // This drops older extracted versions but keeps the files lying directly
                        // in the folder, including the zip just downloaded.
                        deleteDirIgnoreGameZip(new File(getDiskCacheDir(H5GamesWebView.this) + "/lzgames_danji/" + finalZipfolder));
                        ZipUtil.unZipCacheFolderToGame(path, getDiskCacheDir(H5GamesWebView.this) + "/lzgames_danji/" + finalZipfolder, new IOnZipFileStatus() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(int percent) {
                                if (percent > 0) {
                                    if (percent >= 100) {
                                        mPbGameLoading.setProgress(100);
                                        mTextGameLoadingPercent.setText("100%");
                                    } else {
                                        mPbGameLoading.setProgress(percent);
                                        mTextGameLoadingPercent.setText(percent + "%");
                                    }
                                }
                            }

                            // After extraction the zip is deleted, the folder and version are
                            // saved for this gid, and loadGameUrl runs again. On an extraction
                            // error the zip is deleted too, so the next retry downloads it again.
                            @Override
                            public void onComplete() {
                                File file = new File(path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                SharedPreferencesUtil.getInstance(H5GamesWebView.this).setZipFolder(mStringGid, finalZipfolder);
                                SharedPreferencesUtil.getInstance(H5GamesWebView.this).setZipVersion(mStringGid, finalZipversion);
                                loadGameUrl();
                            }

                            @Override
                            public void onError(String msg) {
                                Log.e(TAG, "onError: " + msg);
                                new File(path).delete();
                                showGameLoadFail();
                            }
                        });
                    }

                    @Override
                    public void error(String msg) {
                        showGameLoadFail();
                    }
                });
            }
        }

    }

    //游戏包下载或解压失败：提示，点击加载中的界面重试
    private void showGameLoadFail() {
        // The loading panel stays visible with this text, and its click handler uses the flag to
        // allow a retry.
        mBooleanGameLoadFail = true;
        mTextGameLoadingPercent.setText("游戏加载失败，点击重试");
    }

    /**
     * Returns true when base/relative resolves to base itself or to a path below it. Adding the
     * separator before the prefix test stops a sibling directory from matching. Example: with base
     * /c/games, relative g1 gives /c/games/g1 (true) and ../x gives /c/x (false). A target of
     * /c/games2 does not start with /c/games/ (false). An IOException while resolving counts as
     * outside.
     */
    private static boolean isWithinDir(File base, String relative) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, relative).getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Recursively deletes only the subdirectories of dir and leaves its plain files. It returns
     * false without doing anything when dir is null, missing or not a directory, and true
     * otherwise.
     */
    private boolean deleteDirIgnoreGameZip(final File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return false;
        }
        for (File file : dir.listFiles()) {
            if (file != null && file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        return true;
    }

    /**
     * Deletes every file, then each nested directory depth-first, then dir itself. A directory
     * that still holds a file that could not be deleted stays, since File.delete does not remove
     * non-empty directories.
     */
    private void deleteDirWihtFile(final File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted or built in,
     * and the internal files directory otherwise. Every game path in this class is built on this
     * base.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * Downloads url to path and reports through iOndownload. An empty url or path reports error
     * with an empty message at once. The url is URL-decoded, the task retries once automatically
     * and is queued, and then the queue for this listener is started in non-serial mode.
     */
    private void startDownLoadZip(String url, String path, IOndownload iOndownload) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (iOndownload != null) {
                iOndownload.error("");
            }
            return;
        }
        FileDownloadListener filedownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the cast to int truncates
                // toward zero.
                int result = (int) (((double) soFarBytes / totalBytes) * 100.0);
                if (iOndownload != null) {
                    iOndownload.progress(result);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (iOndownload != null) {
                    iOndownload.complete();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (iOndownload != null) {
                    iOndownload.error(e.getMessage());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        FileDownloader.getImpl().create(URLDecoder.decode(url)).setPath(path)
                .setAutoRetryTimes(1)
                .setListener(filedownloadListener).asInQueueTask().enqueue();
        FileDownloader.getImpl().start(filedownloadListener, false);
    }

    /**
     * Callbacks for startDownLoadZip: progress gets whole percentages, complete fires when the
     * download finishes, and error gets the failure message, or an empty message for empty input.
     */
    public interface IOndownload {
        void progress(int result);

        void complete();

        void error(String msg);
    }

    /**
     * Restarts the play-time tick, which stops on its own if no touch comes within mIntHoldTime
     * seconds. It calls pageViewDidAppear through JsUtil, and it checks the version again once the
     * splash has gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
        }
        if (mWebView != null) {
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
        if (canVercheck) {
            versionCheck();
        }
    }

    /**
     * Asks the server for the newest version. forceupdate 1 shows the update dialog only when
     * versionname differs from the stored newest version, which initView clears at start.
     * forceupdate 2 always shows it, and other values show nothing. A non-zero status goes to
     * RequestFailStausUtil, and request failures are ignored.
     */
    private void versionCheck() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "versionCheck");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/danji/danji.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VersionCheckBean versionCheckBean = mGson.fromJson(result, VersionCheckBean.class);
                if (versionCheckBean == null) {
                    return;
                }
                if (versionCheckBean.getStatus() == 0) {
                    String versionname = versionCheckBean.getVersionname();
                    String forceupdate = versionCheckBean.getForceupdate();
                    String note = versionCheckBean.getNote();
                    String url = versionCheckBean.getUrl();
                    String dloadtype = versionCheckBean.getDloadtype();
                    if (Integer.valueOf(forceupdate) == 1) {
                        if (!versionname.equals(SharedPreferencesUtil.getInstance(H5GamesWebView.this).getNewVerison())) {
                            DialogUtil.getInstance().showUpdataVersionDialog(H5GamesWebView.this, forceupdate, versionname, note, url, dloadtype);
                        }
                    } else if (Integer.valueOf(forceupdate) == 2) {
                        DialogUtil.getInstance().showUpdataVersionDialog(H5GamesWebView.this, forceupdate, versionname, note, url, dloadtype);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Does not call the default handler, so back shows the exit dialog that matches the game's
     * orientation instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if ("horizontal".equals(mGameInfoBean.getDirection())) {
            DialogUtil.getInstance().showFinishOutDialogHor(this);
        } else {
            DialogUtil.getInstance().showFinishOutDialog(this);
        }
    }


    /**
     * Tears down in order: it stops network callbacks, releases native-express ads, destroys the
     * banner without reloading it, and blanks then destroys the WebView. A registered game
     * callback either gets mIntPlayTime or, when cut_award is "1", the app exits; the callback is
     * released after. Finally, the seconds not yet uploaded are sent. Example: 75 counted seconds
     * gave two 30-second uploads during play and 15 here, while the callback gets 75.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetworkChangeListenHelper != null) {
            mNetworkChangeListenHelper.unRegisterNetworkCallback();
        }
        AdPlayUtil.releaseNativeExpress();
        hideBannerAd(false);
        try {
            if (mWebView != null) {
                mWebView.loadUrl("about:blank");
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (GameCallBackInstance.getInstance().getCallback() != null) {
                if (mGameInfoBean != null && !"1".equals(mGameInfoBean.getCut_award())) {
                    GameCallBackInstance.getInstance().getCallback().gamePlayTimeCallback(mStringGid, "", mIntPlayTime);

                } else {
                    AppManager.getInstance().appExit();
                }
                GameCallBackInstance.getInstance().onCallBackDestory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on every destroy, even when no seconds remain.
        GameActionUpLoadUtil.upLoadGamePlayTime(this, mStringGid, 0 + "", mIntPlayTimeRealTime + "");
    }

    /**
     * Stops counting while the activity is not in front; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessage(REMOVETIEM);
        }
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the application context, whereas getActivity returns the activity itself.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Clicks caught by mAntiShake are ignored. Tapping the loading panel retries only after a
     * failure, and it resets the shown progress to 0% before loadGameUrl starts over.
     */
    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_game_loading:
                if (mBooleanGameLoadFail) {
                    mBooleanGameLoadFail = false;
                    mPbGameLoading.setProgress(0);
                    mTextGameLoadingPercent.setText("0%");
                    loadGameUrl();
                }
                break;
        }
    }

    /**
     * Stores the callback that the next ad result is sent to; a newer request replaces an older
     * one that was not answered.
     */
    public void setmLDJSCallbackContext(LDJSCallbackContext mLDJSCallbackContext) {
        this.mLDJSCallbackContext = mLDJSCallbackContext;
    }

    /**
     * Loading flag held for other classes through the accessors below; nothing else in this class
     * reads or writes it.
     */
    private boolean mBooleanAdLoading = false;

    public boolean ismBooleanAdLoading() {
        return mBooleanAdLoading;
    }

    public void setmBooleanAdLoading(boolean mBooleanAdLoading) {
        this.mBooleanAdLoading = mBooleanAdLoading;
    }

    /**
     * Answers the pending bridge callback with the code 1001 on the WebView's thread, and
     * adSuccessAction answers 1000 the same way. Neither clears mLDJSCallbackContext, and both do
     * nothing once onDestroy has nulled the WebView.
     */
    public void adErrorAction() {
        if (null != this.mWebView) {
            this.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLDJSCallbackContext != null) {
                        mLDJSCallbackContext.success("1001");
                    }
                }
            });
        }
    }

    public void adSuccessAction() {
        if (null != this.mWebView) {
            this.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLDJSCallbackContext != null) {
                        mLDJSCallbackContext.success("1000");
                    }
                }
            });
        }
    }

    /**
     * Creates the banner view for mStringBannerId only when none exists, so repeated calls reuse
     * it; showBannerAd attaches and loads it. A no-ad result and a close both tear it down through
     * hideBannerAd(false), which leaves it null until hideBannerAd(true) builds another.
     */
    private void loadGDTBannerAd() {
        if (TextUtils.isEmpty(mStringBannerId)) {
            return;
        }
        if (mBannerView == null) {
            mBannerView = new UnifiedBannerView(this,
                    mStringBannerId,
                    new UnifiedBannerADListener() {

                        @Override
                        public void onNoAD(AdError e) {
                            adErrorAction();
                            hideBannerAd(false);
                        }

                        @Override
                        public void onADReceive() {

                        }

                        @Override
                        public void onADExposure() {
                            adSuccessAction();
                            // Exposure answers the bridge with success and reports the event; a
                            // click is reported separately with its own arguments.
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, mStringBannerId, "1", "5", 0);
                        }

                        @Override
                        public void onADClosed() {
                            hideBannerAd(false);
                        }

                        @Override
                        public void onADClicked() {
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, mStringBannerId, "1", "5", 1);
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADOpenOverlay() {

                        }

                        @Override
                        public void onADCloseOverlay() {

                        }
                    });
        }
    }

    /**
     * Shows the banner at x and y, given as fractions of the screen with y measured up from the
     * bottom edge, and clamps it fully on screen. It answers 1001 and returns when the container
     * or the banner view is missing, a banner is already up, or ad_status_bn is "0". A missing
     * game info returns without answering.
     */
    public void showBannerAd(float x, float y) {
        try {
            if (null == mGameInfoBean) {
                return;
            }
            String ad_status_bn = mGameInfoBean.getAd_status_bn();
            //后端配置没有banner的情况下去显示banner了，闯过来id是空的
            if (mFrameBanner == null || mBannerView == null || mBooleanShowBannerOneTime || "0".equals(ad_status_bn)) {
                adErrorAction();
                return;
            }
            // Auto-refresh is turned off, and the one-shot flag is set before layout so that a
            // second call cannot add the view again.
            mBannerView.setRefresh(0);
            mBooleanShowBannerOneTime = true;
            mFrameBanner.setVisibility(View.VISIBLE);
            mFrameBanner.removeAllViews();
            int height = ScreenUtils.getScreenHeight(this);
            int width = ScreenUtils.getScreenWidth(this);

            //banner宽度取屏幕短边
            int bannerWidth = width;
            if (width > height) {
                bannerWidth = height;
            }
            // The width is the shorter screen side and the height keeps a 6.4:1 ratio. Example:
            // 1080 px gives 168.75, rounded to 169.
            float bannerHeight = bannerWidth / 6.4f;
            //320*50 6.4 32.5
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, Math.round(bannerHeight));
            mFrameBanner.addView(mBannerView, layoutParams);
            //需要适配一遍坐标问题
            int screenwidth;
            // The screen size is oriented by the game's direction, not by the current metrics: the
            // longer side is the width for a horizontal game and the height otherwise.
            int screenheight;
            if ("horizontal".equals(mGameInfoBean.getDirection())) {
                screenwidth = width > height ? width : height;
                screenheight = width > height ? height : width;
            } else {
                screenwidth = width > height ? height : width;
                screenheight = width > height ? width : height;
            }
            // Example on a 1080x1920 portrait screen with x 0.5 and y 0: realy is 1920, which is
            // past 1920 - 84 (half of 169 in integers), so it is clamped to 1836 and topMargin
            // becomes 1752. realx of 540 gives a leftMargin of 0.
            float realy = screenheight * (1 - y);
            float realx = screenwidth * x;
            if (realy <= (Math.round(bannerHeight) / 2)) {
                realy = Math.round(bannerHeight) / 2;
            } else if (realy + Math.round(bannerHeight) / 2 >= screenheight) {
                realy = screenheight - Math.round(bannerHeight) / 2;
            }
            if (realx <= (bannerWidth / 2)) {
                realx = bannerWidth / 2;
            } else if (realx + bannerWidth / 2 >= screenwidth) {
                realx = screenwidth - bannerWidth / 2;
            }
            // The margins are set through RelativeLayout params, so the container is expected to
            // sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameBanner.getLayoutParams();
            layoutParams1.leftMargin = (int) (realx - bannerWidth / 2);
            layoutParams1.topMargin = (int) (realy - Math.round(bannerHeight) / 2);
            mFrameBanner.setLayoutParams(layoutParams1);
            mBannerView.loadAD();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and destroys the banner and resets the one-shot flag. With isHideAd true, a new
     * banner view is created at once so that the next showBannerAd can work. onDestroy and the
     * ad's own no-ad and close callbacks pass false.
     */
    public void hideBannerAd(boolean isHideAd) {
        try {
            if (mFrameBanner == null) {
                return;
            }

            mBooleanShowBannerOneTime = false;
            mFrameBanner.removeAllViews();
            mFrameBanner.setVisibility(View.GONE);
            if (mBannerView != null) {

                mBannerView.destroy();
                mBannerView = null;
            }
            if (isHideAd) {
                //隐藏的时候
                loadGDTBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one native-express ad in a box whose width is w times the shorter screen side and
     * whose height is h times that width. The box is centred at the x and y screen fractions, with
     * y from the bottom, and clamped on screen. A missing id, game info or container, an ad
     * already up, or a non-positive size answers 1001 and clears the callback. Example: a 1080 px
     * short side with w 0.8 and h 0.5 gives 864 by 432 px.
     */
    public void showXXLAd(float x, float y, float w, float h) {
        try {
            if (mGameInfoBean == null || TextUtils.isEmpty(mStringXXlId) || mFrameLayoutXXLAd == null || mBooleanShowOneTimeXXl || w <= 0 || h <= 0) {
                if (mLDJSCallbackContext != null && mWebView != null) {
                    this.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
                return;
            }
            mBooleanShowOneTimeXXl = true;
            final TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            //屏幕宽高
            int height = ScreenUtils.getScreenHeight(this);
            int width = ScreenUtils.getScreenWidth(this);
            float bannerWidth = (int) (w * (height > width ? width : height));
            float bannerHeight = h * bannerWidth;

            mFrameLayoutXXLAd.setVisibility(View.VISIBLE);
            mFrameLayoutXXLAd.removeAllViews();
            //横竖屏
            int screenwidth;
            int screenheight;
            if ("horizontal".equals(mGameInfoBean.getDirection())) {
                screenwidth = width > height ? width : height;
                screenheight = width > height ? height : width;
            } else {
                screenwidth = width > height ? height : width;
                screenheight = width > height ? width : height;
            }
            float realy = screenheight * (1 - y);
            float realx = screenwidth * x;
            if (realy <= (bannerHeight / 2)) {
                realy = bannerHeight / 2;
            } else if (realy + bannerHeight / 2 >= screenheight) {
                realy = screenheight - bannerHeight / 2;
            }
            if (realx <= (bannerWidth / 2)) {
                realx = bannerWidth / 2;
            } else if (realx + bannerWidth / 2 >= screenwidth) {
                realx = screenwidth - bannerWidth / 2;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameLayoutXXLAd.getLayoutParams();
            layoutParams.width = (int) bannerWidth;
            layoutParams.height = (int) bannerHeight;
            layoutParams.leftMargin = (int) (realx - bannerWidth / 2);
            layoutParams.topMargin = (int) (realy - bannerHeight / 2);
            mFrameLayoutXXLAd.setLayoutParams(layoutParams);


            // The accepted express size is passed in dp, converted from the pixel box computed
            // above, and one ad is requested.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mStringXXlId).setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(ScreenUtils.px2dp(H5GamesWebView.this, bannerWidth), ScreenUtils.px2dp(H5GamesWebView.this, bannerHeight))
                    .setImageAcceptedSize(640, 320)
                    .build();
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                // Each failure path from here on answers 1001 once, clears the callback and resets
                // the box through hideXXLAd, so a new request can be made.
                @Override
                public void onError(int code, String message) {
                    if (mLDJSCallbackContext != null && mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLDJSCallbackContext != null) {
                                    mLDJSCallbackContext.success("1001");
                                    mLDJSCallbackContext = null;
                                }
                            }
                        });

                    }
                    hideXXLAd();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (mLDJSCallbackContext != null && mWebView != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1001");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        hideXXLAd();
                        return;
                    }
                    mTTAdXXL = ads.get(0);
                    if (mTTAdXXL == null) {
                        if (mLDJSCallbackContext != null && mWebView != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1001");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        hideXXLAd();
                        return;
                    }
                    mTTAdXXL.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, mStringXXlId, "2", "4", 1);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // Success is reported only when the ad is shown, not when it loads or
                            // renders.
                            adSuccessAction();
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, mStringXXlId, "2", "4", 0);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (mLDJSCallbackContext != null && mWebView != null) {
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLDJSCallbackContext != null) {
                                            mLDJSCallbackContext.success("1001");
                                            mLDJSCallbackContext = null;
                                        }
                                    }
                                });
                            }
                            hideXXLAd();
                        }

                        // The rendered view is added to the box prepared above, whose layout
                        // params fix its size.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //返回view的宽高 单位 dp
                            mFrameLayoutXXLAd.addView(view);

                        }
                    });
                    // Picking a dislike reason removes the ad as a failure would, but does not
                    // answer the bridge.
                    mTTAdXXL.setDislikeCallback(H5GamesWebView.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            hideXXLAd();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                    //调用render开始渲染广告
                    mTTAdXXL.render();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the one-shot flag, empties and hides the box, and destroys the current ad; it leaves
     * mLDJSCallbackContext alone.
     */
    public void hideXXLAd() {
        try {
            mBooleanShowOneTimeXXl = false;
            mFrameLayoutXXLAd.removeAllViews();
            mFrameLayoutXXLAd.setVisibility(View.GONE);
            if (mTTAdXXL != null) {
                mTTAdXXL.destroy();
                mTTAdXXL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These accessors give other classes the preloaded game-end ad, its rendered view and its
     * ready flag, all of which loadChuanshanjiaGameEndNativeExpressAd fills.
     */
    public boolean ismBooleanGameEndAdSuccess() {
        return mBooleanGameEndAdSuccess;
    }

    public void setmBooleanGameEndAdSuccess(boolean mBooleanGameEndAdSuccess) {
        this.mBooleanGameEndAdSuccess = mBooleanGameEndAdSuccess;
    }

    public View getmViewGameEndAd() {
        return mViewGameEndAd;
    }

    public void setmViewGameEndAd(View mViewGameEndAd) {
        this.mViewGameEndAd = mViewGameEndAd;
    }

    public TTNativeExpressAd getmTTAdGameEnd() {
        return mTTAdGameEnd;
    }

    public void setmTTAdGameEnd(TTNativeExpressAd mTTAdGameEnd) {
        this.mTTAdGameEnd = mTTAdGameEnd;
    }

    /**
     * Preloads one native-express ad for the game-end screen and keeps it rendered but not
     * attached. On render success the view is stored and mBooleanGameEndAdSuccess is set, for
     * other classes to show. Load and render failures are ignored and leave the flag false. Only
     * show and click events are reported.
     */
    public void loadChuanshanjiaGameEndNativeExpressAd() {
        if (TextUtils.isEmpty(mStringXXlId)) {
            return;
        }
        final TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //屏幕宽高
        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);
        float bannerWidth;
        if ("horizontal".equals(mStringDirection)) {
            // Horizontal width: 90% of the longer side minus 40 dp, cast to int, halved by integer
            // division, then minus 33 dp. Example with a 1920 px long side, where dp2px gives 120
            // and 99: (1728 - 120) / 2 = 804, and 804 - 99 = 705 px. Vertical width: the shorter
            // side minus 80 dp.
            bannerWidth = (int) (0.9 * (width > height ? width : height) - ScreenUtils.dp2px(H5GamesWebView.this, 40)) / 2;
            bannerWidth -= ScreenUtils.dp2px(H5GamesWebView.this, 33);
        } else {
            bannerWidth = ((width > height ? height : width) - ScreenUtils.dp2px(H5GamesWebView.this, 80));
        }

        // Converted to dp for the ad slot. The height is width / 1.4 for a horizontal game and 0
        // otherwise; for example, 235 dp gives about 167.9 dp.
        bannerWidth = ScreenUtils.px2dp(H5GamesWebView.this, bannerWidth);
        float bannerHeight = 0;
        if ("horizontal".equals(mStringDirection)) {
            bannerHeight = (float) (bannerWidth / 1.4);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mStringXXlId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAdGameEnd = ads.get(0);
                if (mTTAdGameEnd == null) {
                    return;
                }
                mTTAdGameEnd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, mStringXXlId, "2", "4", 1);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, mStringXXlId, "2", "4", 0);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        Log.e(TAG, "onRenderSuccess: " + width + "   " + height);
                        mBooleanGameEndAdSuccess = true;
                        mViewGameEndAd = view;
                    }
                });
                //调用render开始渲染广告
                mTTAdGameEnd.render();
            }
        });
    }

    /**
     * Serialises the game-data map of the given activity, URL-encodes it and stores it under this
     * activity's mStringGid; loadGameUrl decodes it on the next start. A null activity, game info
     * or map stores nothing, and an empty JSON result is stored as empty.
     */
    public void setAppLocalData(H5GamesWebView h5GamesWebView) {
        if (h5GamesWebView == null) {
            return;
        }
        if (null == mGameInfoBean) {
            return;
        }
        HashMap sharedGameData = h5GamesWebView.getmHashMapGameDate();
        if (sharedGameData == null) {
            return;
        }
        String gameDataJson = mGson.toJson(sharedGameData);
        if (TextUtils.isEmpty(gameDataJson)) {
            gameDataJson = "";
        }
        SharedPreferencesUtil.getInstance(this).setGameData(mStringGid, URLEncoder.encode(gameDataJson));
    }

    /**
     * Posts the current game data for mStringGid to the server as URL-encoded JSON. It passes no
     * callback, so the result is not observed.
     */
    public void uploadUserData() {
        if (null == mGameInfoBean) {
            return;
        }
        if (mHashMapGameDate == null) {
            return;
        }
        String gameDataJson = mGson.toJson(mHashMapGameDate);
        if (TextUtils.isEmpty(gameDataJson)) {
            gameDataJson = "";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateH5gameData");
        params.put("gid", mStringGid);
        params.put("data", URLEncoder.encode(gameDataJson));
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/danji/danji.ashx", params, "", null);
    }

}
