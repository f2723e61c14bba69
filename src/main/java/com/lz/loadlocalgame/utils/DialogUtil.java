/*
 * Builds, shows and wires up the app's modal dialogs: an update prompt that either opens the
 * download link externally or downloads and installs an APK with a moving percent label, two
 * game-end confirmations that can embed a preloaded native express ad, and a three-step
 * privacy-consent flow. Every show method stops early if the one shared myDialog is still showing,
 * then puts a new AlertDialog in that field, inflates a layout into its window and attaches click
 * handlers that dismiss whatever myDialog holds at click time. Consent answers go back through
 * IOnBtnClick, with 0 for agree and 1 for disagree, and agreement is also stored through
 * SharedPreferencesUtil. The game-end dialogs read and reset ad state held by the H5GamesWebView
 * passed in. Because it creates dialogs and views, it has to be called on the main thread.
 */
package com.lz.loadlocalgame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.activity.BaseActivity;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.bean.ClickBean;
import com.lz.loadlocalgame.interfac.IOnBtnClick;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.loadlocalgame.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.loadlocalgame.utils.ShakeUtils.AntiShake;
import com.lz.loadlocalgame.utils.html.HtmlTextUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil {
    /**
     * Created lazily by the first getInstance call and then kept, so myDialog and the checkbox
     * flag carry over between calls.
     */
    private static DialogUtil instance;
    /**
     * The single dialog slot shared by every show method; each call overwrites it, and the
     * handlers read this field when clicked rather than keeping the dialog they were built with.
     */
    private Dialog myDialog;
    /**
     * Returns the most recently built dialog, which may already be dismissed, or null if nothing
     * has been shown yet.
     */
    public Dialog getMyDialog() {
        return myDialog;
    }

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private DialogUtil() {

    }

    //get instance
    public static DialogUtil getInstance() {
        // Builds the instance on the first call; later calls return the same object.
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Tick state of the privacy dialog's consent box; it is reset to false on every
     * showYinSiXieYiDialog call, flipped by rl_status, and must be true before tv_know accepts.
     */
    private boolean hasXuanzhongXieyi_gxb;

    /**
     * Filters repeated taps: a true result from check makes the update dialog's handlers return
     * without acting.
     */
    private AntiShake mAntiShake = new AntiShake();

    //更新版本的弹窗
    public void showUpdataVersionDialog(BaseActivity activity, String isMust, String newversion,
                                        String appdetail, String DowloadUrl,String downloadType) {
        // The activity, isMust, newversion and DowloadUrl are required, and any one missing shows
        // nothing; appdetail and downloadType may be empty.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(isMust)) {
            return;
        }
        if (TextUtils.isEmpty(newversion)) {
            return;
        }
        if (TextUtils.isEmpty(DowloadUrl)) {
            return;
        }
        // Keeps a second dialog from stacking on one that is still visible; a dismissed or
        // never-shown dialog lets the call go ahead.
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        // show() runs before the window is configured so AlertDialog's own content install has
        // already happened; a setContentView done earlier would be replaced when the dialog is
        // created. The other show methods use the same order.
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        // The window fills the screen, and the inflated layout draws the visible card inside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//宽，高
        View inflateView = View.inflate(activity, R.layout.dialog_update_version, null);
        window.setContentView(inflateView);
        // Back and outside taps do nothing, so the only way out is a button that dismisses it in
        // code.
        myDialog.setCancelable(false);

        LinearLayout ll_root = inflateView.findViewById(R.id.ll_root);
        ll_root.setBackground(null);

        TextView tv_version_content = inflateView.findViewById(R.id.tv_verison_check_releasenotes);
        // The release notes arrive URL-encoded; they are decoded and handed to
        // HtmlTextUtil.getClickableSpan, and a null or empty value becomes an empty string.
        CharSequence text = HtmlTextUtil.getClickableSpan(activity, TextUtils.isEmpty(appdetail) ? "" : URLDecoder.decode(appdetail));
        tv_version_content.setText(text);
        // Without LinkMovementMethod any ClickableSpan in the notes would draw but not respond to
        // taps.
        tv_version_content.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout ll_progress = inflateView.findViewById(R.id.ll_progress);
        TextView tv_progress = inflateView.findViewById(R.id.tv_progress);
        ProgressBar pb_versin_check = inflateView.findViewById(R.id.pb_versin_check);
        // The progress row stays hidden until an in-app download starts; the button row and the
        // progress row take turns being visible.
        ll_progress.setVisibility(View.GONE);

        LinearLayout ll_version_btn = inflateView.findViewById(R.id.ll_version_btn);
        TextView tv_verison_startupdate = inflateView.findViewById(R.id.tv_verison_startupdate);
        TextView tv_version_not = inflateView.findViewById(R.id.tv_version_not);


        //"1"时显示"暂不更新"按钮
        if ("1".equals(isMust)) {
            tv_version_not.setVisibility(View.VISIBLE);
        } else {
            tv_version_not.setVisibility(View.GONE);
        }
        ll_version_btn.setVisibility(View.VISIBLE);

        //progress相关
        int paddingLeft = ScreenUtils.dp2px(activity, 24);
        int progressMaxWidht = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 193);

        tv_verison_startupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mAntiShake.check(v)) {
                    return;
                }

                //直接弹出浏览器下载更新
                if ("1".equals(downloadType)){
                    try {
                        Uri uri = Uri.parse(URLDecoder.decode(DowloadUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {

                    ///点击开始更新
                    //1.显示progress
                    //2.更新progress百分比
                    //3.安装apk
                    if (ll_progress != null) {
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                    if (ll_version_btn != null) {
                        ll_version_btn.setVisibility(View.GONE);
                    }
                    if (pb_versin_check != null) {
                        pb_versin_check.setProgress(0);
                    }
                    if (tv_progress != null) {
                        // Puts the label back at its start offset so a retry after an error
                        // doesn't begin where the last attempt stopped.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                        layoutParams.leftMargin = paddingLeft;
                        tv_progress.setLayoutParams(layoutParams);
                        tv_progress.setText("0%");
                    }


                    //下载路径，文件名字
                    String appName = SharedPreferencesUtil.getInstance(activity).getAppName();
                    appName = TextUtils.isEmpty(appName) ? "" : URLEncoder.encode(appName);
                    String fileName = appName + newversion + ".apk";
                    String downLoadPath = ApkFile.getDownLoadPath(activity, fileName);
                    // With no usable path the download is not started, and the progress row shown
                    // above stays on screen.
                    if (TextUtils.isEmpty(downLoadPath)) {
                        return;
                    }


                    // The URL is decoded here as well; the callbacks below drive the bar, the
                    // label and the final install.
                    FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(DowloadUrl), downLoadPath, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                        @Override
                        public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Percent is soFarBytes over totalBytes times 100, cut to an int, so
                            // 3,500,000 of 10,000,000 gives 35. When totalBytes is 0 the double
                            // division gives NaN, which casts to 0, or Infinity, which casts to
                            // Integer.MAX_VALUE.
                            int progress = (int) (((double) soFarBytes / totalBytes) * 100);
                            if (pb_versin_check != null) {
                                pb_versin_check.setProgress(progress);
                            }
                            if (tv_progress != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                                // Slides the label in step with the bar: with paddingLeft 72 and
                                // progressMaxWidht 500, 40% puts it at 72 + 200 = 272 px.
                                layoutParams.leftMargin = (int) (paddingLeft + progressMaxWidht * ((double) progress / 100));
                                tv_progress.setLayoutParams(layoutParams);
                                tv_progress.setText(progress + "%");
                            }
                        }

                        @Override
                        public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        public void downLoadError(BaseDownloadTask task, Throwable e) {
                            // On failure the progress row is hidden and the buttons come back so
                            // the user can tap update again.
                            if (ll_progress != null) {
                                ll_progress.setVisibility(View.GONE);
                            }
                            if (ll_version_btn != null) {
                                ll_version_btn.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void downLoadComplated(BaseDownloadTask task) {

                            // On completion the bar and label jump to 100% at the far end, and the
                            // buttons come back so the user can start again if the install is
                            // abandoned.
                            if (pb_versin_check != null) {
                                pb_versin_check.setProgress(100);
                            }
                            if (ll_progress != null) {
                                ll_progress.setVisibility(View.GONE);
                            }
                            if (ll_version_btn != null) {
                                ll_version_btn.setVisibility(View.VISIBLE);
                            }
                            if (tv_progress != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                                layoutParams.leftMargin = paddingLeft + progressMaxWidht;
                                tv_progress.setLayoutParams(layoutParams);
                                tv_progress.setText("100%");
                            }
                            //安装apk
                            ApkFile.install(activity, new File(task.getPath()));
                        }
                    });
                }
            }
        });

        tv_version_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAntiShake.check(v)) {
                    return;
                }

                // Saves newversion through setNewVerison before closing, so other code can see
                // which version the user chose to skip.
                SharedPreferencesUtil.getInstance(activity).setNewVerison(newversion);

                if (myDialog != null) {
                    myDialog.dismiss();
                }

            }
        });

    }

    //游戏结束弹窗
    public void showFinishOutDialogHor(final H5GamesWebView activity) {
        // Landscape game-end dialog: 90% as wide as the longer screen side with content height
        // when an ad is ready, otherwise 55% of the longer side by 71% of the shorter one.
        if (activity == null) {
            return;
        }
        // Everything sits in one try, so an exception part way through is printed and the dialog
        // stays in whatever state it reached.
        try {
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    return;
                }
            }
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // AlertDialog may set FLAG_ALT_FOCUSABLE_IM; clearing it lets this window's views use
            // the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            // maxSize is the longer screen side, so on a 1080 by 2340 screen the window is 2106 px
            // wide whichever way the device is turned.
            int maxSize = screenHeight > screenWidth ? screenHeight : screenWidth;
            window.setLayout((int) (maxSize * 0.9),
                    LinearLayout.LayoutParams.WRAP_CONTENT);//宽，高
            window.setContentView(R.layout.alert_game_finishout_h);
            // The transparent window background lets the layout's own shape show instead of the
            // theme's box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.setCancelable(false);

            //标题加粗
            TextView tv_alert_game_finish_title = window.findViewById(R.id.tv_alert_game_finish_title);
            tv_alert_game_finish_title.getPaint().setFakeBoldText(true);
            // Closing keeps the game open: the activity's cached ad object, success flag and view
            // are cleared, then a new ad is requested so the next game-end dialog has one ready.
            RelativeLayout rl_alert_game_finish_close = window.findViewById(R.id.rl_alert_game_finish_close);
            rl_alert_game_finish_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    //预加载广告
                    activity.setmTTAdGameEnd(null);
                    activity.setmBooleanGameEndAdSuccess(false);
                    activity.setmViewGameEndAd(null);
                    activity.loadChuanshanjiaGameEndNativeExpressAd();
                }
            });

            TextView tv_alert_game_finish_cancle = window.findViewById(R.id.tv_alert_game_finish_cancle);
            tv_alert_game_finish_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes through performClick on the close area so both buttons share the
                    // same reset and reload.
                    rl_alert_game_finish_close.performClick();
                }
            });

            // Confirm dismisses, finishes the game activity and clears the cached ad, but unlike
            // close it doesn't request another.
            TextView tv_alert_game_finish_confirm = window.findViewById(R.id.tv_alert_game_finish_confirm);
            tv_alert_game_finish_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (null != activity) {
                        activity.finish();
                    }
                    activity.setmTTAdGameEnd(null);
                    activity.setmBooleanGameEndAdSuccess(false);
                    activity.setmViewGameEndAd(null);
                }
            });

            //广告
            FrameLayout rl_ad_container = window.findViewById(R.id.rl_ad_container);
            final LinearLayout ll_ad_whole = window.findViewById(R.id.ll_ad_whole);

            // The ad section appears only when all three are present: the ad object, the success
            // flag and the rendered view.
            TTNativeExpressAd mTTAd = activity.getmTTAdGameEnd();
            boolean mBooleanAdSuccess = activity.ismBooleanGameEndAdSuccess();
            View mViewAd = activity.getmViewGameEndAd();
            if (mTTAd != null && mBooleanAdSuccess && mViewAd != null) {
                ll_ad_whole.setVisibility(View.VISIBLE);

                // If the user dislikes the ad, its view is removed, the section is hidden and the
                // window shrinks to the no-ad size, for example 1287 by 766 px on a 2340 by 1080
                // screen.
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        if (ll_ad_whole != null && rl_ad_container != null && window != null) {
                            rl_ad_container.removeAllViews();
                            ll_ad_whole.setVisibility(View.GONE);
                            int minSize = screenHeight > screenWidth ? screenWidth : screenHeight;
                            window.setLayout((int) (maxSize * 0.55),
                                    (int) (minSize * 0.71));//宽，高
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

            } else {
                // Uses the same no-ad size as the dislike path so both cases look alike.
                ll_ad_whole.setVisibility(View.GONE);
                window.setLayout((int) (maxSize * 0.55),
                        (int) ((screenHeight > screenWidth ? screenWidth : screenHeight) * 0.71));//宽，高
            }
            // The view is attached whenever it is non-null, even in the branch above, where the
            // GONE section keeps it off screen.
            rl_ad_container.removeAllViews();
            if (mViewAd != null) {
                rl_ad_container.addView(mViewAd);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //游戏结束弹窗
    public void showFinishOutDialog(final H5GamesWebView activity) {
        // Portrait game-end dialog: as wide as the shorter screen side with content height; its
        // buttons and ad logic match the landscape version, except that disliking the ad only
        // hides the section and never resizes the window.
        if (activity == null) {
            return;
        }
        try {
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    return;
                }
            }
            myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            myDialog.show();
            myDialog.setOwnerActivity(activity);
            Window window = myDialog.getWindow();
            // Clears the same input-method flag as the landscape dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            // Width is the shorter screen side, so 1080 by 2340 gives a 1080 px wide window.
            window.setLayout(screenHeight > screenWidth ? screenWidth : screenHeight,
                    LinearLayout.LayoutParams.WRAP_CONTENT);//宽，高
            window.setContentView(R.layout.alert_game_finishout);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.setCancelable(false);

            //标题加粗
            TextView tv_alert_game_finish_title = window.findViewById(R.id.tv_alert_game_finish_title);
            tv_alert_game_finish_title.getPaint().setFakeBoldText(true);
            // Close clears the cached ad and requests a new one, exactly as in the landscape
            // dialog.
            RelativeLayout rl_alert_game_finish_close = window.findViewById(R.id.rl_alert_game_finish_close);
            rl_alert_game_finish_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    //预加载广告
                    activity.setmTTAdGameEnd(null);
                    activity.setmBooleanGameEndAdSuccess(false);
                    activity.setmViewGameEndAd(null);
                    activity.loadChuanshanjiaGameEndNativeExpressAd();
                }
            });

            // Cancel runs the close handler so the reset and reload stay in one place.
            TextView tv_alert_game_finish_cancle = window.findViewById(R.id.tv_alert_game_finish_cancle);
            tv_alert_game_finish_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_alert_game_finish_close.performClick();
                }
            });

            // Confirm ends the game activity and clears its ad without reloading.
            TextView tv_alert_game_finish_confirm = window.findViewById(R.id.tv_alert_game_finish_confirm);
            tv_alert_game_finish_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (null != activity) {
                        activity.finish();
                    }
                    activity.setmTTAdGameEnd(null);
                    activity.setmBooleanGameEndAdSuccess(false);
                    activity.setmViewGameEndAd(null);
                }
            });

            //广告
            FrameLayout rl_ad_container = window.findViewById(R.id.rl_ad_container);
            final LinearLayout ll_ad_whole = window.findViewById(R.id.ll_ad_whole);

            TTNativeExpressAd mTTAd = activity.getmTTAdGameEnd();
            boolean mBooleanAdSuccess = activity.ismBooleanGameEndAdSuccess();
            View mViewAd = activity.getmViewGameEndAd();
            // Same three-part readiness check as the landscape dialog before the ad section is
            // shown.
            if (mTTAd != null && mBooleanAdSuccess && mViewAd != null) {
                ll_ad_whole.setVisibility(View.VISIBLE);

                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // Only the ad view and its section go away; the window keeps its
                        // content-height layout, so it shrinks to fit.
                        if (ll_ad_whole != null && rl_ad_container != null) {
                            rl_ad_container.removeAllViews();
                            ll_ad_whole.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

            } else {
                ll_ad_whole.setVisibility(View.GONE);
            }
            // Any previous child is removed before the ad view is added, and the view is added
            // whenever it exists.
            rl_ad_container.removeAllViews();
            if (mViewAd != null) {
                rl_ad_container.addView(mViewAd);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐私协议弹窗
    public void showYinSiXieYiDialog(Activity activity, IOnBtnClick iOnBtnClick) {
        // First consent dialog: the user must tick the box before agreeing, and agreeing stores
        // the consent flag and reports 0, while declining reports 1 and stores nothing.
        if (activity == null) {
            return;
        }
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//宽，高
        View inflateView = View.inflate(activity, R.layout.dialog_yinsixieyi, null);
        window.setContentView(inflateView);
        myDialog.setCancelable(false);

        RelativeLayout rl_root = inflateView.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        ScrollView scrollview = inflateView.findViewById(R.id.scrollview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollview.getLayoutParams();
        // The terms scroll inside a box 30% of the screen height, so a 2340 px tall screen gives
        // 702 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.3);
        scrollview.setLayoutParams(layoutParams);

        LinearLayout ll_toggle = inflateView.findViewById(R.id.ll_toggle);
        ll_toggle.setVisibility(View.VISIBLE);

        RelativeLayout rl_status = inflateView.findViewById(R.id.rl_status);
        ImageView iv_stauts = inflateView.findViewById(R.id.iv_stauts);
        // Starts on the unticked image to match the flag being reset just below.
        iv_stauts.setImageResource(R.mipmap.xz);

        // Reset on every show so a tick from an earlier dialog doesn't carry over.
        hasXuanzhongXieyi_gxb = false;
        rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image xz goes with false and dl with true; the picture changes first, then the
                // flag flips.
                if (hasXuanzhongXieyi_gxb) {
                    iv_stauts.setImageResource(R.mipmap.xz);
                } else {
                    iv_stauts.setImageResource(R.mipmap.dl);

                }

                hasXuanzhongXieyi_gxb = !hasXuanzhongXieyi_gxb;
            }
        });

        String agreeDes = "已阅读并同意遵循隐私政策";
        // Tapping the link opens the bundled privacy page through ClickUtil, using method
        // "WebViewWithoutParams" and a JSON config holding the URL.
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        TextView tv_agree_des = inflateView.findViewById(R.id.tv_agree_des);
        String yinsizhengce = "隐私政策";
        // The phrase must stay inside agreeDes: a missing phrase gives -1 and setSpan would throw.
        // Here it starts at 8, so the link covers characters 8 to 12 of the 12-character string.
        int privacyStartindex = agreeDes.indexOf(yinsizhengce);
        SpannableString buyText = new SpannableString(agreeDes);
        buyText.setSpan(clickableSpanPrivacy, privacyStartindex, privacyStartindex + yinsizhengce.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // NoUnderlineSpan runs from index 0 to the end of the link, so it covers the whole
        // agreement line, while the link and the colour cover only the phrase.
        buyText.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, privacyStartindex + yinsizhengce.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        buyText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa200")), privacyStartindex, privacyStartindex + yinsizhengce.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_des.setText(buyText);
        tv_agree_des.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_title = inflateView.findViewById(R.id.tv_title);
        tv_title.setText("用户和隐私协议");

        TextView tv_des = inflateView.findViewById(R.id.tv_des);
        // A null app name would appear as "null" all three times, because Java string
        // concatenation writes null that way.
        String appName = SharedPreferencesUtil.getInstance(activity).getAppName();
        String des = "      感谢您安装使用" + appName + "！在您使用前请仔细阅读《隐私政策》的条款内容，" + appName + "将严格遵守相关法律与政策收集使用您的个人信息，" + appName + "将严格保护您的个人信息。\n" +
                "\n        为了您享受本平台的优质服务，使用过程中可能需要开启手机以下权限，否则可能会导致本平台功能缺失。  \n" +
                "\n  网络状态：提供网络服务，为了正常使用此互联网软件app，我们需要此权限功能\n" +
                "\n    安装应用：app在版本管理，升级安装的时候，需要申请此权限\n" +
                "\n   如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！";
        ClickableSpan clickableSpanPrivacy1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        String privacy = "《隐私政策》";
        // Only the first bracketed 《隐私政策》 becomes a link; its position moves with the length of
        // appName, which is why it is found at run time rather than fixed.
        int privacyStartindex1 = des.indexOf(privacy);
        SpannableString des1 = new SpannableString(des);
        des1.setSpan(clickableSpanPrivacy1, privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        des1.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, privacyStartindex1 + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        des1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(des1);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_know = inflateView.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the tick the dialog stays open and only a toast is shown.
                if (!hasXuanzhongXieyi_gxb) {
                    ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
                    return;
                }

                // Consent is stored before dismissing and before the callback, so the callback can
                // already read the flag as set.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);

                if (myDialog != null) {
                    myDialog.dismiss();
                }

                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_noagree = inflateView.findViewById(R.id.tv_noagree);
        // Declining only closes the dialog and reports 1; the caller decides what to show next.
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }


            }
        });

    }

    //显示拒绝弹窗
    public void showDisagreeYinsiXieYiDialog(Activity activity, IOnBtnClick iOnBtnClick) {
        // Second-step prompt after declining: no checkbox, agreeing stores consent and reports 0,
        // and declining again reports 1.
        if (activity == null) {
            return;
        }
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//宽，高
        View inflateView = View.inflate(activity, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(inflateView);
        myDialog.setCancelable(false);

        RelativeLayout rl_root = inflateView.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = inflateView.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");

        TextView tv_des = inflateView.findViewById(R.id.tv_des);
        // The link is found by indexOf on the fixed text, so the bracketed phrase must remain in
        // it.
        String des = "      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。";
        SpannableString des1 = new SpannableString(des);
        String privacy = "《隐私政策》";
        int privacyStartindex1 = des.indexOf(privacy);
        ClickableSpan clickableSpanPrivacy1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        des1.setSpan(clickableSpanPrivacy1, privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // As in the first dialog, the no-underline span starts at 0 and ends where the link ends.
        des1.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, privacyStartindex1 + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        des1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(des1);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_know = inflateView.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing here needs no tick; one tap stores consent.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);

                if (myDialog != null) {
                    myDialog.dismiss();
                }

                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_noagree = inflateView.findViewById(R.id.tv_noagree);
        // Reports 1 so the caller can move on, for example to the final prompt.
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }

            }
        });

        // The toast is shown together with the dialog, not in response to any tap.
        ToastUtils.showShortToast(activity,"同意后可继续使用");

    }

    //显示拒绝弹窗
    public void showDisagreeYinsiXieYiDialogAgain(Activity activity, IOnBtnClick iOnBtnClick) {
        // Final prompt: same layout, text and agree path as the second step, but the negative
        // button now exits the app.
        if (activity == null) {
            return;
        }
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//宽，高
        View inflateView = View.inflate(activity, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(inflateView);
        myDialog.setCancelable(false);

        RelativeLayout rl_root = inflateView.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = inflateView.findViewById(R.id.tv_title);
        // Only the title differs from the second-step dialog, along with the relabelled button
        // below.
        tv_title.setText("亲，要不再想想");

        TextView tv_des = inflateView.findViewById(R.id.tv_des);
        String des = "      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。";
        SpannableString des1 = new SpannableString(des);
        String privacy = "《隐私政策》";
        int privacyStartindex1 = des.indexOf(privacy);
        ClickableSpan clickableSpanPrivacy1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        des1.setSpan(clickableSpanPrivacy1, privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        des1.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, privacyStartindex1+privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        des1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), privacyStartindex1, privacyStartindex1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(des1);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_know = inflateView.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores consent, dismisses and reports 0, as in the earlier steps.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);

                if (myDialog != null) {
                    myDialog.dismiss();
                }

                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_noagree = inflateView.findViewById(R.id.tv_noagree);
        // The negative button is relabelled to say it will quit the app.
        tv_noagree.setText("退出应用");
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myDialog != null) {
                    myDialog.dismiss();
                }
                //点击退出应用，直接退出
                AppManager.getInstance().appExit();
            }
        });

    }



    /**
     * Tied to the main Looper, so anything posted to it runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
}
