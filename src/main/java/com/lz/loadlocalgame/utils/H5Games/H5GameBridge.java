/*
 * Lets web-page JavaScript drive the app through the LDJS plugin mechanism: execute takes a method
 * name, its parameters and a callback context, moves onto the UI thread and picks a branch by
 * comparing the name against fixed strings. When the host activity is an H5GamesWebView whose game
 * info is loaded, game-only methods (ads, banner and feed-ad placement, local data, exit, upload)
 * are checked first. General methods (navigation through ClickUtil, clipboard, app
 * download/install/launch, sharing, reload) are then checked for any host activity. Replies go
 * back through callbackContext.success, either at once or later from screenshot callbacks, and for
 * ads the context is stored on the game activity so that activity can reply when the ad ends. The
 * share popup is kept in a field and reused across calls.
 */
package com.lz.loadlocalgame.utils.H5Games;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lz.loadlocalgame.activity.BaseActivity;
import com.lz.loadlocalgame.activity.CommonWebView;
import com.lz.loadlocalgame.activity.CommonWebViewWithoutParams;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.bean.ClickBean;
import com.lz.loadlocalgame.interfac.IOnScreenShot;
import com.lz.loadlocalgame.utils.AdUtils.AdPlayUtil;
import com.lz.loadlocalgame.utils.ApkFile;
import com.lz.loadlocalgame.utils.CacheUtis.SDCardUtil;
import com.lz.loadlocalgame.utils.ClickUtil;
import com.lz.loadlocalgame.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.loadlocalgame.utils.JsBridge.LDJSCallbackContext;
import com.lz.loadlocalgame.utils.JsBridge.LDJSParams;
import com.lz.loadlocalgame.utils.JsBridge.LDJSPlugin;
import com.lz.loadlocalgame.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.loadlocalgame.utils.Md5Util;
import com.lz.loadlocalgame.utils.ShareSdk.MyShareSdkUtil;
import com.lz.loadlocalgame.utils.ToastUtils;
import com.lz.loadlocalgame.view.LoadingView;
import com.lz.loadlocalgame.view.WebSharePop;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameBridge extends LDJSPlugin {
    private static final String AMAZON_DEVICE = "Amazon";
    private static final String ANDROID_PLATFORM = "Android";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    public static String platform;                              // 设备平台
    public static String uuid;                                  // 设备唯一标识
    public static final String TAG = "Device";
    /**
     * Created on the first ShowSharePannel call and reused afterwards, so later calls update the
     * same popup instead of building new windows.
     */
    private WebSharePop sharePop;
    private LoadingView loadingView;

    @Override
    public void pluginInitialize() {
        super.pluginInitialize();

    }

    /**
     * @param method          设备功能
     * @param ldJSParams      传过来的参数
     * @param callbackContext 回调方法
     */
    @Override
    public boolean execute(final String method, final LDJSParams ldJSParams,
                           final LDJSCallbackContext callbackContext) throws JSONException {
        final Activity activity = activityInterface.getActivity();

        // activityInterface comes from LDJSPlugin; with no activity nothing is dispatched and
        // false is returned.
        if (activity == null) {
            return false;
        }

        // The work touches views, the clipboard and activities, so it is posted to the UI thread;
        // execute returns true at once, before the Runnable runs, so true only means the call was
        // accepted, even for an unknown method name.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String realMethod = method;
                if (activity instanceof H5GamesWebView) {
                    final H5GamesWebView h5GamesWebView = (H5GamesWebView) activity;
                    // This return leaves the whole Runnable, so while game info is missing the
                    // general methods below are skipped for this activity as well.
                    if (h5GamesWebView.getmGameInfoBean() == null) {
                        return;
                    }
                    //---------------------------------------------------
                    if ("checkAd".equals(realMethod)) {
                        // The argument is read but not used; the page is always answered "1".
                        String s = ldJSParams.get(0);
                        // TODO  有视屏  返回 1 没有视屏 返回0
                        callbackContext.success("1");
                    } else if ("playAd".equals(realMethod)) {
                        String adType = ldJSParams.get(0);
                        // The game timer is paused before any ad starts and resumed in both the
                        // success and failure callbacks below.
                        h5GamesWebView.removeTime();
                        AdPlayUtil.AdPlayStatus status = new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playSuccess() {
                                h5GamesWebView.setmBooleanAdLoading(false);
                                h5GamesWebView.adSuccessAction();
                                h5GamesWebView.continueTime();
                            }

                            @Override
                            public void playFailed() {
                                h5GamesWebView.setmBooleanAdLoading(false);
                                h5GamesWebView.adErrorAction();
                                h5GamesWebView.continueTime();
                            }
                        };

                        // Each type starts only while no ad is loading, so a second playAd during
                        // a load does not start another ad.
                        if ("0".equals(adType) && !h5GamesWebView.ismBooleanAdLoading()) {//激励广告传0

                            AdPlayUtil.getInstance(h5GamesWebView).playJlAd(h5GamesWebView, h5GamesWebView.getmStringGid(), status);
                        } else if ("1".equals(adType) && !h5GamesWebView.ismBooleanAdLoading()) {//全屏广告传1
                            AdPlayUtil.getInstance(h5GamesWebView).playQpAd(h5GamesWebView, h5GamesWebView.getmStringGid(), status);
                        } else if ("2".equals(adType) && !h5GamesWebView.ismBooleanAdLoading()) {//插屏传2
                            AdPlayUtil.getInstance(h5GamesWebView).playCpAd(h5GamesWebView, h5GamesWebView.getmStringGid(), status);
                        }
                        // The page is not answered here; the context is kept on the activity,
                        // replacing any earlier one, so the answer is left to the activity.
                        h5GamesWebView.setmLDJSCallbackContext(callbackContext);
                    } else if ("showBannerAd".equals(realMethod)) {
                        //显示Banner
                        if (ldJSParams != null) {
                            // Values come from the JSON parameters and pass through
                            // String.valueOf, so a number such as 120 becomes "120" and then
                            // 120.0f; a null value becomes "null", which makes Float.parseFloat
                            // throw NumberFormatException on the UI thread.
                            Object x = ldJSParams.jsonParamForkey("x");
                            Object y = ldJSParams.jsonParamForkey("y");
                            float xf = Float.parseFloat(String.valueOf(x));
                            float yf = Float.parseFloat(String.valueOf(y));
                            h5GamesWebView.setmLDJSCallbackContext(callbackContext);
                            h5GamesWebView.showBannerAd(xf, yf);
                        }
                    } else if ("hideBannerAd".equals(realMethod)) {
                        h5GamesWebView.hideBannerAd(true);
                    } else if ("showXxlAd".equals(realMethod)) {
                        if (ldJSParams != null) {
                            Object x = ldJSParams.jsonParamForkey("x");
                            Object y = ldJSParams.jsonParamForkey("y");
                            Object w = ldJSParams.jsonParamForkey("w");
                            Object hwrate = ldJSParams.jsonParamForkey("hwrate");
                            // All four values are parsed the same way, and if any of them cannot
                            // be parsed, showXXLAd is never reached.
                            float xf = Float.parseFloat(String.valueOf(x));
                            float yf = Float.parseFloat(String.valueOf(y));
                            float wf = Float.parseFloat(String.valueOf(w));
                            float hwratef = Float.parseFloat(String.valueOf(hwrate));
                            h5GamesWebView.setmLDJSCallbackContext(callbackContext);
                            h5GamesWebView.showXXLAd(xf, yf, wf, hwratef);
                        }
                    } else if ("hideXxlAd".equals(realMethod)) {
                        h5GamesWebView.hideXXLAd();
                    } else if ("finishGame".equals(realMethod)) {
                        //退出游戏
                        h5GamesWebView.onBackPressed();
                    } else if ("setAppLocalData".equals(realMethod)) {
                        String key = ldJSParams.get(0);
                        String value = ldJSParams.get(1);
                        // A missing or empty key or value is stored as an empty string by
                        // setAppLocalData.
                        setAppLocalData(key, value, h5GamesWebView);
                    } else if ("uploadUserData".equals(realMethod)) {
                        //上传用户数据
                        h5GamesWebView.uploadUserData();
                    }

                }
                //--------------------------------------------------------
                if ("OpenWebView".equals(realMethod)) {
                    String url = ldJSParams.get(0);
                    // ClickUtil chooses the action from the ClickBean method string; here the URL
                    // goes in config, while the Browser branch puts it in url.
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("WebView");
                    clickBean.setConfig(url);
                    ClickUtil.click(activity, clickBean);
                } else if ("screenShotWithQRcode".equals(realMethod)) {
                    String url = ldJSParams.get(0);
                    // The page is answered with the saved image path once SDCardUtil reports it.
                    SDCardUtil.screenShotWithQRcode(activity, url, new IOnScreenShot() {
                        @Override
                        public void onScreenShot(String path) {
                            callbackContext.success(path);
                        }
                    });
                } else if ("hideBackBtn".equals(realMethod)) {
                    // Two separate checks, so either web view activity type can hide its back
                    // button.
                    if (activity instanceof CommonWebView) {
                        ((CommonWebView) activity).hideBackBtn();
                    }
                    if (activity instanceof CommonWebViewWithoutParams) {
                        ((CommonWebViewWithoutParams) activity).hideBackBtn();
                    }
                } else if ("colseAvtivity".equals(realMethod)) {
                    // Closes whichever activity hosts the page, whatever its type.
                    activity.finish();
                } else if ("BindWX".equals(realMethod)) {//绑定微信

                } else if ("LoginOut".equals(realMethod)) {//用户退出

                } else if ("Browser".equals(realMethod)) {
                    String url = ldJSParams.get(0);
                    // Opens the URL only when it is non-empty; otherwise nothing happens and the
                    // page gets no reply.
                    if (!TextUtils.isEmpty(url)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("Browser");
                        clickBean.setUrl(url);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("copyContent".equals(realMethod)) {//复制内容到剪切板
                    String content = ldJSParams.get(0);
                    String successTs = ldJSParams.get(1);
                    try {
                        // This return leaves the Runnable, so empty content leaves the clipboard
                        // unchanged and shows no toast.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(content);

                        //提示
                        if (!TextUtils.isEmpty(successTs)) {
                            ToastUtils.showShortToast(activity, successTs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("GetCopyContent".equals(realMethod)) {
                    try {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Plain-text and HTML clips both count; the && short-circuit means the
                        // clip description is read only after hasPrimaryClip is true.
                        boolean hasPrimaryClip = cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        boolean hasPrimaryClip2 = cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML);
                        if (hasPrimaryClip || (hasPrimaryClip2)) {
                            // Only the first item of the clip is read.
                            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                            String content = "";
                            try {
                                // getText can return null for an item without text, making
                                // toString throw; the empty catch then leaves content as "", so
                                // the page still gets a reply.
                                content = item.getText().toString();

                            } catch (Exception e) {

                            }
                            callbackContext.success(content);
                        } else {
                            // Without a text or HTML clip the page receives an empty string rather
                            // than no reply.
                            callbackContext.success("");
                        }
                    } catch (Exception e) {
                        // Any other failure is only logged, and the page gets no reply.
                        e.printStackTrace();
                    }

                } else if ("playCoinSound".equals(realMethod)) {//播放金币音效
                    SoundPoolUtil.getInstance().palyCoinVoice(activity);
                } else if ("openH5GameWebView".equals(realMethod)) {
                    String channelId = ldJSParams.get(0);
                    // Nothing opens if the channel id is empty.
                    if (!TextUtils.isEmpty(channelId)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openH5GameWebView");
                        clickBean.setConfig(channelId);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("startBaoquGameDetail".equals(realMethod)) {
                    String gameId = ldJSParams.get(0);
                    if (!TextUtils.isEmpty(gameId)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setId(gameId);
                        clickBean.setMethod("startBaoquGameDetail");
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("openMGCGame".equals(realMethod)) {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openMGCGame");
                    ClickUtil.click(activity, clickBean);
                } else if ("reload".equals(realMethod)) {
                    // Reloads by loading the current URL again through the inherited webView
                    // field; nothing happens when the field is null or the URL is empty.
                    if (webView != null) {
                        if (!TextUtils.isEmpty(webView.getUrl())) {
                            webView.loadUrl(webView.getUrl());
                        }

                    }
                } else if ("downloadApkFile".equals(realMethod)) {
                    // Read in the order appName, cpId, downloadUrl, but downloadApkFile names its
                    // parameters cpId, channelId, downloadUrl, so the first argument becomes cpId
                    // in the file name and the second is passed on as channelId.
                    String appName = ldJSParams.get(0);
                    String cpId = ldJSParams.get(1);
                    String downloadUrl = ldJSParams.get(2);
                    downloadApkFile(activity, appName, cpId, downloadUrl);
                } else if ("InstallApk".equals(realMethod)) {
                    String installPath = ldJSParams.get(0);
                    // The reply comes from installApk, and only when the host is a BaseActivity.
                    installApk(activity, installPath, callbackContext);
                } else if ("unInstallApp".equals(realMethod)) {
                    String packageName = ldJSParams.get(0);
                    unInstallApp(activity, packageName);
                } else if ("CheckAppIsInstall".equals(realMethod)) {
                    String packageName = ldJSParams.get(0);
                    // The reply is sent only when the package name and the context are present.
                    checkAppIsInstall(activity, packageName, callbackContext);
                } else if ("startAnotherApp".equals(realMethod)) {
                    String packageName = ldJSParams.get(0);
                    startAnotherApp(activity, packageName);
                } else if ("Share".equals(realMethod)) {
                    String shareData = ldJSParams.get(0);
                    MyShareSdkUtil.share(activity, shareData);
                } else if ("ShowSharePannel".equals(realMethod)) {
                    String shareData = ldJSParams.get(0);
                    // The page gets no reply; an empty config shows nothing.
                    String config = ldJSParams.get(1);
                    showSharePannel(activity, shareData, config);
                }else if ("ShowShortVideo".equals(realMethod)) {
                    String config = ldJSParams.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("ShowShortVideo");
                    clickBean.setConfig(config);
                    ClickUtil.click(activity, clickBean);
                }

            }
        });

        return true;
    }

    /**
     * Config must be non-empty. The share data is refreshed on every call, even while the popup is
     * open, but showPopup runs only when the window is not already showing, so a second call
     * updates the open popup instead of opening another.
     */
    private void showSharePannel(Activity activity, String shareData, String config) {
        if (activity == null || TextUtils.isEmpty(config)) {
            return;
        }
        if (sharePop == null) {
            sharePop = new WebSharePop(activity);
        }
        sharePop.setShareData(activity, shareData, config);
        if (sharePop.popWindow != null && sharePop.popWindow.isShowing()) {
            return;
        }
        sharePop.showPopup();
    }

    private void startAnotherApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        ApkFile.startAnotherApp(activity, packageName);
    }

    /**
     * Replies {"status":"1"} when the package is installed and {"status":"0"} when it is not, as
     * strings, unlike installApk's integer status; if an argument is missing, the page gets no
     * reply.
     */
    private void checkAppIsInstall(Activity activity, String packageName, LDJSCallbackContext
            callbackContext) {
        if (activity == null || TextUtils.isEmpty(packageName) || callbackContext == null) {
            return;
        }
        try {
            boolean installed = ApkFile.isAPKinstall(activity, packageName);
            String stats = "0";
            if (installed) {
                stats = "1";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", stats);
            callbackContext.success(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unInstallApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        ApkFile.uninstallApk(activity, packageName);
    }

    /**
     * Only a BaseActivity host can install; otherwise it returns without a reply. An empty path or
     * missing file is answered with status 0 and a message, and status 1 means ApkFile.install was
     * called to start the install, not that the install finished.
     */
    private void installApk(Activity activity, String installPath, final LDJSCallbackContext
            callbackContext) {
        if (callbackContext == null || activity == null) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity) activity;
        try {
            JSONObject jsonObject = new JSONObject();
            if (TextUtils.isEmpty(installPath)) {
                //安装路径为空
                jsonObject.put("status", 0);
                jsonObject.put("msg", "安装路径为空");
                callbackContext.success(jsonObject);
                return;
            }
            File file = new File(installPath);
            if (!file.exists()) {
                //安装路径不存在
                jsonObject.put("status", 0);
                jsonObject.put("msg", "安装路径不存在");
                callbackContext.success(jsonObject);
                return;
            }
            ApkFile.install(baseActivity, file);
            jsonObject.put("status", 1);
            jsonObject.put("msg", "唤起安装成功");
            callbackContext.success(jsonObject);
        } catch (Exception e) {
            // JSON or install failures are only logged, and the page gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * Needs a BaseActivity host, a non-empty cpId and a non-empty URL; otherwise nothing is
     * downloaded and nothing is reported.
     */
    private void downloadApkFile(Activity activity, String cpId, String channelId, String
            downloadUrl) {
        if (activity == null || !(activity instanceof BaseActivity) || TextUtils.isEmpty(cpId) ||
                TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        // The name depends only on cpId plus the still-encoded URL, so the same pair always maps
        // to the same file: cpId "a" and URL "u" give "ddzwebad_" + Md5Util.MD5("au") + ".apk".
        String name = "ddzwebad_" + Md5Util.MD5(cpId + downloadUrl) + ".apk";
        String downLoadFilePath = ApkFile.getDownLoadPath(activity, name);
        // The URL is hashed before decoding but downloaded after decoding, so percent-encoded URLs
        // from the page work; the one-argument URLDecoder.decode uses the platform's default
        // charset.
        FileDownLoadUtil.startDownLoadFileToWeb(baseActivity, URLDecoder.decode(downloadUrl),
                downLoadFilePath, cpId, channelId);
    }

    /**
     * Null or empty key and value are turned into "" first, so a call with key null and value "3"
     * stores ""→"3", and a repeated key overwrites the earlier value. Nothing is stored without
     * game info. The entry is written into the activity's game-data map, and the activity's
     * setAppLocalData is then called with the activity itself.
     */
    private void setAppLocalData(String key, String value, H5GamesWebView h5GamesWebView) {
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (h5GamesWebView == null || h5GamesWebView.getmGameInfoBean() == null) {
            return;
        }
        // A raw HashMap, so keys and values are not type-checked when they are put in.
        HashMap map = h5GamesWebView.getmHashMapGameDate();
        if (map != null) {
            map.put(key, value);
        }
        h5GamesWebView.setAppLocalData(h5GamesWebView);

    }

}
