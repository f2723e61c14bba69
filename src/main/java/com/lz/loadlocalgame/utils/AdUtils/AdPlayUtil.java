/*
 * Chooses and shows one ad per request for four ad kinds, stored as config beans tagged "jl",
 * "qp", "cp" and "kp", rotating between the plat_csj and plat_gdt entries of each kind. Each play
 * method counts the beans of its kind, picks the first one whose hasPlayCount is below
 * targetPlayCount, raises and saves that count through SharedPreferencesUtil, then passes the
 * matching placement ID to TTAdUtil or GDTAdUtil together with a DogUtil watchdog. On a load error
 * or a platform timeout, the bean is marked as used up and the method recurses with excuedCount +
 * 1, so each entry is tried at most once per request before playFailed is reported. The singleton
 * holds the config list, the IDs, one start position per kind and one shared LoadingView. Close
 * and click events for jl, qp and cp are posted through upLoadAdAction.
 */
package com.lz.loadlocalgame.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.bean.AdPlayDetailBean;
import com.lz.loadlocalgame.bean.Adids;
import com.lz.loadlocalgame.interfac.IonShowAdStatus;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.loadlocalgame.utils.DogUtil;
import com.lz.loadlocalgame.utils.HTTPUtils.HttpUtil;
import com.lz.loadlocalgame.utils.ScreenUtils;
import com.lz.loadlocalgame.utils.ToastUtils;
import com.lz.loadlocalgame.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告显示工具类
 * 此处作3个功能
 * （1）负责控制显示广告
 * （2）状态机控制错峰显示功能，如果上次显示完穿山甲广告，那么这次显示广点通广告
 * （3）负责判断那个平台优先显示，达到目标显示次数后换下一个平台
 */

public class AdPlayUtil {

    /**
     * Lazily created singleton. getInstance builds it from the first Context it receives and
     * returns the same object on every later call.
     */
    private static AdPlayUtil instance;

    /**
     * 广告超过多少时间没有回调就算加载失败
     */
    private static final int mIntTimeout = 15 * 1000;

    //广告显示需要的配置
    private List<AdPlayDetailBean> mListPlayAdBean;

    /**
     * One Gson serves two jobs: it parses the cached config and IDs in the constructor, and it
     * serialises the config list each time a play count changes.
     */
    private Gson mGson;

    //广告ID
    private Adids mAdids;

    //广告点击
    private String atype_click = "1";

    //广告完成
    private String atype_complete = "2";

    /**
     * Numeric code sent as the "plat" upload parameter. Config beans name their platform with the
     * separate strings "plat_gdt" and "plat_csj", so this value is never compared with
     * AdPlayDetailBean.getPlat().
     */
    private String plat_gdt = "1";

    /**
     * Upload code for beans whose plat is "plat_csj". It is only passed to upLoadAdAction from
     * that platform's close and click callbacks.
     */
    private String plat_csj = "2";

    //广告类型
    private String adtype_splash = "3";

    /**
     * Codes sent as the "codetype" upload parameter, one per ad kind: jl reports "0", qp "1" and
     * cp "2".
     */
    private String adtype_jl = "0";

    private String adtype_qp = "1";

    private String adtype_cp = "2";

    //控制从哪个激励配置项开始查找
    private int mIntStartJlConfigPostion = -1;

    //控制从哪个全屏配置项开始查找
    private int mIntStartQpConfigPostion = -1;

    //控制从哪个插屏配置项开始查找
    private int mIntStartCpConfigPostion = -1;

    //控制从哪个开屏配置项开始查找
    private int mIntStartKpConfigPostion = -1;

    /**
     * Loads the rotation state and placement IDs from preferences. Because hasPlayCount is stored
     * inside the config JSON, rotation resumes where the previous run stopped instead of
     * restarting at the first bean.
     */
    private AdPlayUtil(Context context) {
        String strCache = SharedPreferencesUtil.getInstance(context).getAdShowConfig();
        mListPlayAdBean = new ArrayList<>();
        mGson = new Gson();
        // With no cache, eight default beans are built: one plat_csj and one plat_gdt bean for
        // each of jl, kp, qp and cp, each with targetPlayCount 1, so every kind alternates
        // platforms one ad at a time. The csj bean is added first for each kind, so a first run
        // starts every kind on plat_csj.
        if (TextUtils.isEmpty(strCache)) {//如果没有缓存就初始化
            mListPlayAdBean.add(createJlCsjDefaultBean());
            mListPlayAdBean.add(createJlGdtDefaultBean());
            mListPlayAdBean.add(createKpCsjDefaultBean());
            mListPlayAdBean.add(createKpGdtDefaultBean());
            mListPlayAdBean.add(createQpCsjDefaultBean());
            mListPlayAdBean.add(createQpGdtDefaultBean());
            mListPlayAdBean.add(createCpCsjDefaultBean());
            mListPlayAdBean.add(createCpGdtDefaultBean());
        } else {
            // The cached JSON replaces the default list entirely. Its order decides which bean
            // each scan reaches first, and its saved counts decide where each rotation resumes.
            mListPlayAdBean = mGson.fromJson(strCache, new TypeToken<List<AdPlayDetailBean>>() {
            }.getType());
        }
        String strAdids = SharedPreferencesUtil.getInstance(context).getAdShowIds();
        // Without cached IDs, every placement ID is an empty string, and those empty strings are
        // what the play methods hand to the platform utilities.
        if (TextUtils.isEmpty(strAdids)) {
            mAdids = new Adids();
            //广告默认ID
            mAdids.setCsj_aw_codeid("");
            mAdids.setGdt_aw_codeid("");
            mAdids.setCsj_kp_codeid("");
            mAdids.setGdt_kp_codeid("");
            mAdids.setCsj_qp_codeid("");
            mAdids.setCsj_cp_codeid("");
            mAdids.setGdt_qp_codeid("");
            mAdids.setGdt_cp_codeid("");
        } else {
            // IDs are read only here, so preference changes made after the singleton exists are
            // not seen by this instance.
            mAdids = mGson.fromJson(strAdids, Adids.class);
        }
    }


    /**
     * Only the first call's Context is used, to read preferences in the constructor. Later calls
     * ignore their argument and return the existing instance.
     */
    public static AdPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AdPlayUtil(context);
        }
        return instance;
    }


    /**
     * One loading dialog shared by playJlAd and playQpAd. Each new request dismisses any dialog
     * still showing before creating its own; the show, close, timeout and failure paths dismiss it
     * again.
     */
    private LoadingView mLoadView;

    /**
     * @param activity
     * @param listBean      广告配置的列表，为空时使用本地的广告配置
     * @param excuedCount   当前处理的是第几个广告了
     * @param adPlayStatus
     */
    private void playJlAd(final Activity activity, final List<AdPlayDetailBean> listBean, final String gid, final int excuedCount, final AdPlayStatus adPlayStatus) {
        // A non-empty listBean overrides the stored config. The public entry point always passes
        // null, and the retries pass that same null on, so in practice mListPlayAdBean is used and
        // its counts are saved.
        final List<AdPlayDetailBean> targetCfgBeanList;
        if (listBean != null && listBean.size() > 0) {
            targetCfgBeanList = listBean;
        } else {
            targetCfgBeanList = mListPlayAdBean;
        }
        // A missing activity, config or ID set fails at once, with no toast, no dialog change and
        // no reset of the start position.
        if (activity == null || targetCfgBeanList == null || mAdids == null) {
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //目标广告的配置对象
        AdPlayDetailBean targetAdPlayBean = null;

        //判断是否显示过所有能显示的广告，轮询次数
        int intMaxCount = 0;

        // intMaxCount is the number of "jl" beans and caps the attempts of one request. With the
        // two defaults, excuedCount 0 and 1 may each try an ad, and excuedCount 2 ends the request
        // with playFailed.
        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "jl".equals(cfgBean.getType())) {
                intMaxCount++;
            }
        }
        // Reached once every jl bean has been tried and failed within this request. The start
        // position is cleared so the next request scans freely, the loader is dismissed, and a
        // failure toast is shown.
        if (excuedCount >= intMaxCount) {
            mIntStartJlConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            //弹出广告加载失败的提示
            ToastUtils.showShortToast(activity, "广告加载失败");
            return;
        }

        //从目标广告配置中循环，找到第一个已经显示的次数小于目标显示次数的配置
        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "jl".equals(cfgBean.getType())) {
                int intHasPlayCount = cfgBean.getHasPlayCount();
                // This first pass picks the earliest jl bean still under its quota. With the
                // defaults: counts 0/0 pick index 0; after that ad plays, counts 1/0 pick index 1;
                // with 1/1 nothing matches and the reset pass below runs.
                if (intHasPlayCount < cfgBean.getTargetPlayCount()) {//找出正要显示的目标广告
                    // mIntStartJlConfigPostion keeps the index chosen by the previous attempt
                    // until a show, close, watchdog timeout or exhaustion sets it back to -1.
                    // Picking that same index again ends the request with playFailed and no toast.
                    if (mIntStartJlConfigPostion == i) {//如果又回到当前的位置，那说明这一轮都显示了但是都没有显示出来
                        if (mLoadView != null) {
                            mLoadView.dismiss();
                        }
                        if (adPlayStatus != null) {
                            adPlayStatus.playFailed();
                        }
                        return;
                    } else {
                        mIntStartJlConfigPostion = i;
                    }
                    //将显示次数加1
                    targetAdPlayBean = cfgBean;
                    // The count rises before the ad loads, so an attempt uses up quota even if it
                    // never shows. The failure callbacks then push it all the way to the target.
                    targetAdPlayBean.setHasPlayCount(intHasPlayCount + 1);
                    // Only the shared list is saved, tested by reference. A caller-supplied list
                    // changes in memory only. Counts forced up by earlier failed attempts are
                    // saved here too, because the same bean objects are serialised.
                    if (targetCfgBeanList == mListPlayAdBean) {
                        SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
                    }
                    break;
                }
            }
        }

        //如果有一轮显示完成了，从头再开始轮询
        if (targetAdPlayBean == null) {
            //轮完了就重新开始轮询
            for (int i = 0; i < targetCfgBeanList.size(); i++) {
                // Reset pass, run when every jl bean has met its quota. The first jl bean becomes
                // the target with count 1 and every other jl bean drops to 0, so with the defaults
                // 1/1 becomes 1/0 and index 0 plays. This path does not set
                // mIntStartJlConfigPostion.
                AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
                if (cfgBean != null && "jl".equals(cfgBean.getType())) {
                    if (targetAdPlayBean == null) {
                        targetAdPlayBean = cfgBean;
                        //将显示次数加1
                        cfgBean.setHasPlayCount(1);
                    } else {
                        //每个广告平台广告显示次数都清0
                        cfgBean.setHasPlayCount(0);
                    }
                }
            }
            // The list is saved once, after the whole reset, so the stored counts match the new
            // round.
            if (targetCfgBeanList == mListPlayAdBean) {
                SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
            }
        }
        if (targetAdPlayBean == null) {
            mIntStartJlConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        // Watchdog for this attempt, set to mIntTimeout (15000 ms). If it fires, the request ends
        // with playFailed and a toast instead of trying the next bean.
        final DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mIntStartJlConfigPostion = -1;
                if (mLoadView != null) {
                    mLoadView.dismiss();
                }
                if (adPlayStatus != null) {
                    adPlayStatus.playFailed();
                }
                //弹出广告加载失败的提示
                ToastUtils.showShortToast(activity, "广告加载失败");
            }
        });
        // Any dialog left over from an earlier jl or qp request is closed before the new one is
        // created, so mLoadView only tracks the current loader.
        if (mLoadView != null) {
            mLoadView.dismiss();
        }
        mLoadView = new LoadingView(activity, R.style.AlertDialog);
        mLoadView.show();
        // Final copy so the anonymous callbacks can force this bean's count after a failure.
        final AdPlayDetailBean finalTargetAdPlayBean = targetAdPlayBean;
        final String plat = targetAdPlayBean.getPlat();
        // Dispatch compares the bean's plat string. Any value other than "plat_csj" or "plat_gdt",
        // for example from an edited cache, ends in the else branch at the bottom.
        if ("plat_csj".equals(plat)) {//显示穿山甲广告
            String placeId = mAdids.getCsj_aw_codeid();
            // Only this plat_csj call receives the bean's oritation; the plat_gdt call below has
            // no orientation argument.
            TTAdUtil.getInstance().showJlAd(activity, placeId, targetAdPlayBean.getOritation(), new IonShowAdStatus() {
                @Override
                public void onTimeOut(String placeId) {
                    // When checkTimeout() is true, the watchdog has already reported failure, so a
                    // late platform timeout does nothing. Otherwise the watchdog is cancelled
                    // before the retry so it cannot also fire for this attempt.
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();

                    // Forcing hasPlayCount up to targetPlayCount makes the next scan skip this
                    // bean, so the recursive call with excuedCount + 1 tries the next jl bean.
                    // With the defaults: index 0 fails, then index 1 is tried, and if that also
                    // fails, excuedCount 2 ends the request.
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    //播放失败了需要继续执行广告尝试
                    playJlAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String placeId) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playJlAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String placeId) {
                    // A shown ad closes the loader and clears the start position, so the next
                    // request may pick any index. onAdShow and onAdClose do not consult dogUtil.
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartJlConfigPostion = -1;
                }

                @Override
                public void onAdClose(String placeId) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartJlConfigPostion = -1;

                    // playSuccess is reported on close, not on show. The completion is then
                    // uploaded with the plat_csj code and the jl codetype.
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_csj, placeId, adtype_jl);
                }

                @Override
                public void onAdClick(String placeId, int percent) {
                    // Each click is uploaded on its own with atype "1"; percent is not used.
                    upLoadAdAction(activity, gid, atype_click, plat_csj, placeId, adtype_jl);
                }
            }, dogUtil);
        } else if ("plat_gdt".equals(plat)) {
            // Same flow as the plat_csj branch, using the gdt jl ID and reporting with the
            // plat_gdt code.
            String placeId = mAdids.getGdt_aw_codeid();

            GDTAdUtil.getInstance().showJlAd(activity, placeId, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playJlAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playJlAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String pos_id) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartJlConfigPostion = -1;
                }

                @Override
                public void onAdClose(String pos_id) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartJlConfigPostion = -1;

                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_gdt, pos_id, adtype_jl);
                }

                @Override
                public void onAdClick(String pos_id, int percent) {
                    upLoadAdAction(activity, gid, atype_click, plat_gdt, pos_id, adtype_jl);
                }
            }, dogUtil);
        } else {
            // Unknown platform: the watchdog is cancelled, and the request fails without a toast
            // and without trying another bean.
            if (dogUtil.checkTimeout()) return;
            dogUtil.cancelDog();
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            mIntStartJlConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
        }
    }

    /**
     * Public entry: starts a jl request at excuedCount 0 with the stored config. gid is not
     * checked here and is used only for uploads, which are skipped when it is empty.
     */
    public void playJlAd(final Activity activity, final String gid, final AdPlayStatus adPlayStatus) {
        playJlAd(activity, null, gid, 0, adPlayStatus);
    }


    /**
     * @param activity
     * @param listBean      广告配置的列表，为空时使用本地的广告配置
     * @param excuedCount   当前处理的是第几个广告了
     * @param adPlayStatus
     */
    private void playQpAd(final Activity activity, final List<AdPlayDetailBean> listBean, final String gid, final int excuedCount, final AdPlayStatus adPlayStatus) {
        // Same selection, retry and save rules as playJlAd, applied to beans of type "qp" with
        // mIntStartQpConfigPostion and the qp placement IDs.
        final List<AdPlayDetailBean> targetCfgBeanList;
        if (listBean != null && listBean.size() > 0) {
            targetCfgBeanList = listBean;
        } else {
            targetCfgBeanList = mListPlayAdBean;
        }
        if (activity == null || targetCfgBeanList == null || mAdids == null) {
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //目标广告的配置对象
        AdPlayDetailBean targetAdPlayBean = null;

        //判断是否显示过所有能显示的广告，轮询次数
        int intMaxCount = 0;

        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "qp".equals(cfgBean.getType())) {
                intMaxCount++;
            }
        }
        // Every qp bean has been tried in this request: the start position is reset, the loader
        // closed, failure reported and a toast shown. With the two default qp beans this happens
        // at excuedCount 2.
        if (excuedCount >= intMaxCount) {
            mIntStartQpConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            //弹出广告加载失败的提示
            ToastUtils.showShortToast(activity, "广告加载失败");
            return;
        }

        //从目标广告配置中循环，找到第一个已经显示的次数小于目标显示次数的配置
        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "qp".equals(cfgBean.getType())) {
                int intHasPlayCount = cfgBean.getHasPlayCount();
                // Picks the first qp bean below its quota; for example, stored counts 1/0 select
                // the second qp bean in list order.
                if (intHasPlayCount < cfgBean.getTargetPlayCount()) {//找出正要显示的目标广告
                    // If the previous attempt's index, still unreset, comes up again, the request
                    // fails without a toast.
                    if (mIntStartQpConfigPostion == i) {//如果又回到当前的位置，那说明这一轮都显示了但是都没有显示出来
                        if (mLoadView != null) {
                            mLoadView.dismiss();
                        }
                        if (adPlayStatus != null) {
                            adPlayStatus.playFailed();
                        }
                        return;
                    } else {
                        mIntStartQpConfigPostion = i;
                    }
                    //将显示次数加1
                    targetAdPlayBean = cfgBean;
                    // Counted before loading, as in playJlAd; only the shared list is written back
                    // to preferences.
                    targetAdPlayBean.setHasPlayCount(intHasPlayCount + 1);
                    if (targetCfgBeanList == mListPlayAdBean) {
                        SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
                    }
                    break;
                }
            }
        }

        //如果有一轮显示完成了，从头再开始轮询
        if (targetAdPlayBean == null) {
            //轮完了就重新开始轮询
            for (int i = 0; i < targetCfgBeanList.size(); i++) {
                // Reset pass: the first qp bean restarts at 1, and every other qp bean goes back
                // to 0.
                AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
                if (cfgBean != null && "qp".equals(cfgBean.getType())) {
                    if (targetAdPlayBean == null) {
                        targetAdPlayBean = cfgBean;
                        //将显示次数加1
                        cfgBean.setHasPlayCount(1);
                    } else {
                        //每个广告平台广告显示次数都清0
                        cfgBean.setHasPlayCount(0);
                    }
                }
            }
            if (targetCfgBeanList == mListPlayAdBean) {
                SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
            }
        }
        if (targetAdPlayBean == null) {
            mIntStartQpConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        // 15000 ms watchdog; on timeout the loader closes, playFailed is reported and a toast is
        // shown.
        final DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mIntStartQpConfigPostion = -1;
                if (mLoadView != null) {
                    mLoadView.dismiss();
                }
                if (adPlayStatus != null) {
                    adPlayStatus.playFailed();
                }
                //弹出广告加载失败的提示
                ToastUtils.showShortToast(activity, "广告加载失败");
            }
        });
        if (mLoadView != null) {
            mLoadView.dismiss();
        }
        // The new loader is shown before dispatch and stays up until show, close, failure or
        // timeout.
        mLoadView = new LoadingView(activity, R.style.AlertDialog);
        mLoadView.show();
        final AdPlayDetailBean finalTargetAdPlayBean = targetAdPlayBean;
        final String plat = targetAdPlayBean.getPlat();
        if ("plat_csj".equals(plat)) {//显示穿山甲广告
            String placeId = mAdids.getCsj_qp_codeid();
            // TTAdUtil.showQpAd receives the bean's oritation; GDTAdUtil.showQpAd below does not.
            TTAdUtil.getInstance().showQpAd(activity, placeId, targetAdPlayBean.getOritation(), new IonShowAdStatus() {
                @Override
                public void onTimeOut(String placeId) {
                    // A late platform timeout after the watchdog has fired is ignored; otherwise
                    // the watchdog is cancelled first.
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    // The bean was forced to its target just above, so this retry moves on to the
                    // next qp bean.
                    playQpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String placeId) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playQpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String placeId) {
                    // On show, only the loader and the start position are cleared; success waits
                    // for close.
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartQpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String placeId) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartQpConfigPostion = -1;
                    // Close reports success and uploads a completion with the plat_csj code and
                    // the qp codetype.
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_csj, placeId, adtype_qp);
                }

                @Override
                public void onAdClick(String placeId, int percent) {
                    // Click upload for plat_csj with the qp codetype.
                    upLoadAdAction(activity, gid, atype_click, plat_csj, placeId, adtype_qp);
                }
            }, dogUtil);
        } else if ("plat_gdt".equals(plat)) {
            String placeId = mAdids.getGdt_qp_codeid();
            // Same handling with the gdt qp ID and the plat_gdt upload code.
            GDTAdUtil.getInstance().showQpAd(activity, placeId, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playQpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playQpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String pos_id) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartQpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String pos_id) {
                    if (mLoadView != null) {
                        mLoadView.dismiss();
                    }
                    mIntStartQpConfigPostion = -1;
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_gdt, pos_id, adtype_qp);
                }

                @Override
                public void onAdClick(String pos_id, int percent) {
                    upLoadAdAction(activity, gid, atype_click, plat_gdt, pos_id, adtype_qp);
                }
            }, dogUtil);
        } else {
            // Unknown platform: fails the request directly, with no retry and no toast.
            if (dogUtil.checkTimeout()) return;
            dogUtil.cancelDog();
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            mIntStartQpConfigPostion = -1;
            if (mLoadView != null) {
                mLoadView.dismiss();
            }
        }

    }

    /**
     * Public entry for qp at excuedCount 0 with the stored config.
     */
    public void playQpAd(final Activity activity, final String gid, final AdPlayStatus adPlayStatus) {
        playQpAd(activity, null, gid, 0, adPlayStatus);
    }


    /**
     * Same rotation as playJlAd for "cp" beans, but with no loading dialog and no failure toast,
     * and it rejects an empty gid before choosing anything.
     */
    private void playCpAd(final Activity activity, final List<AdPlayDetailBean> listBean, final String gid, final int excuedCount, final AdPlayStatus adPlayStatus) {

        final List<AdPlayDetailBean> targetCfgBeanList;
        if (listBean != null && listBean.size() > 0) {
            targetCfgBeanList = listBean;
        } else {
            targetCfgBeanList = mListPlayAdBean;
        }

        // Unlike jl and qp, an empty gid rejects the request here, so a cp request always has a
        // gid to upload with.
        if (activity == null || targetCfgBeanList == null || mAdids == null || TextUtils.isEmpty(gid)) {
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //目标广告的配置对象
        AdPlayDetailBean targetAdPlayBean = null;

        //判断是否显示过所有能显示的广告，轮询次数
        int intMaxCount = 0;

        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "cp".equals(cfgBean.getType())) {
                intMaxCount++;
            }
        }
        // Exhaustion here only clears the start position and reports playFailed, with no toast and
        // no dialog.
        if (excuedCount >= intMaxCount) {
            mIntStartCpConfigPostion = -1;
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //从目标广告配置中循环，找到第一个已经显示的次数小于目标显示次数的配置
        for (int i = 0; i < targetCfgBeanList.size(); i++) {
            AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
            if (cfgBean != null && "cp".equals(cfgBean.getType())) {
                int intHasPlayCount = cfgBean.getHasPlayCount();
                if (intHasPlayCount < cfgBean.getTargetPlayCount()) {//找出正要显示的目标广告
                    // The repeated-index case still dismisses mLoadView, which can only be a
                    // dialog left by a jl or qp request.
                    if (mIntStartCpConfigPostion == i) {//如果又回到当前的位置，那说明这一轮都显示了但是都没有显示出来
                        if (mLoadView != null) {
                            mLoadView.dismiss();
                        }
                        if (adPlayStatus != null) {
                            adPlayStatus.playFailed();
                        }
                        return;
                    } else {
                        mIntStartCpConfigPostion = i;
                    }
                    //将显示次数加1
                    targetAdPlayBean = cfgBean;
                    // Counted before loading and saved when the shared list is used, as for the
                    // other kinds.
                    targetAdPlayBean.setHasPlayCount(intHasPlayCount + 1);
                    if (targetCfgBeanList == mListPlayAdBean) {
                        SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
                    }
                    break;
                }
            }
        }

        //如果有一轮显示完成了，从头再开始轮询
        if (targetAdPlayBean == null) {
            //轮完了就重新开始轮询
            for (int i = 0; i < targetCfgBeanList.size(); i++) {
                // Reset pass: the first cp bean restarts at 1, and every other cp bean goes back
                // to 0.
                AdPlayDetailBean cfgBean = targetCfgBeanList.get(i);
                if (cfgBean != null && "cp".equals(cfgBean.getType())) {
                    if (targetAdPlayBean == null) {
                        targetAdPlayBean = cfgBean;
                        //将显示次数加1
                        cfgBean.setHasPlayCount(1);
                    } else {
                        //每个广告平台广告显示次数都清0
                        cfgBean.setHasPlayCount(0);
                    }
                }
            }
            if (targetCfgBeanList == mListPlayAdBean) {
                SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(targetCfgBeanList));
            }
        }
        if (targetAdPlayBean == null) {
            mIntStartCpConfigPostion = -1;
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        // 15000 ms watchdog; on timeout only playFailed is reported.
        final DogUtil dogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mIntStartCpConfigPostion = -1;
                if (adPlayStatus != null) {
                    adPlayStatus.playFailed();
                }
            }
        });
        final AdPlayDetailBean finalTargetAdPlayBean = targetAdPlayBean;

        final String plat = targetAdPlayBean.getPlat();
        if ("plat_csj".equals(plat)) {//显示穿山甲广告
            String placeId = mAdids.getCsj_cp_codeid();
            // Size passed only to the plat_csj call: 80% of screen width by 70% of screen height,
            // truncated to int. A 1080 x 1920 screen gives 864 x 1344.
            int screenWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.8);
            int screenHeight = (int) (ScreenUtils.getScreenHeight(activity) * 0.7);
            TTAdUtil.getInstance().showCpAd(activity, placeId, targetAdPlayBean.getOritation(), screenWidth, screenHeight, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String placeId) {
                    // A late platform timeout after the watchdog has fired is ignored; otherwise
                    // the watchdog is cancelled before the retry.
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    // Retries the next cp bean with excuedCount + 1, keeping the same listBean and
                    // gid.
                    playCpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String placeId) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playCpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String placeId) {
                    // On show, only the start position is cleared; there is no dialog here.
                    mIntStartCpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String placeId) {
                    mIntStartCpConfigPostion = -1;
                    if (adPlayStatus != null) {
                        // Success on close, then a completion upload with the plat_csj code and
                        // the cp codetype.
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_csj, placeId, adtype_cp);
                }

                @Override
                public void onAdClick(String placeId, int percent) {
                    upLoadAdAction(activity, gid, atype_click, plat_csj, placeId, adtype_cp);
                }
            }, dogUtil);
        } else if ("plat_gdt".equals(plat)) {
            String placeId = mAdids.getGdt_cp_codeid();
            // plat_gdt gets neither the size nor the orientation, only the gdt cp ID.
            GDTAdUtil.getInstance().showCpAd(activity, placeId, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playCpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playCpAd(activity, listBean, gid, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String pos_id) {
                    mIntStartCpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String pos_id) {
                    mIntStartCpConfigPostion = -1;
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                    upLoadAdAction(activity, gid, atype_complete, plat_gdt, pos_id, adtype_cp);
                }

                @Override
                public void onAdClick(String pos_id, int percent) {
                    upLoadAdAction(activity, gid, atype_click, plat_gdt, pos_id, adtype_cp);
                }
            }, dogUtil);
        } else {
            // Unknown platform fails the request directly.
            if (dogUtil.checkTimeout()) return;
            dogUtil.cancelDog();
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            mIntStartCpConfigPostion = -1;
        }
    }

    /**
     * Public entry for cp at excuedCount 0 with the stored config.
     */
    public void playCpAd(final Activity activity, final String gid, final AdPlayStatus adPlayStatus) {
        playCpAd(activity, null, gid, 0, adPlayStatus);
    }


    /**
     * Public entry for kp. The caller supplies the container and the pixel size, which every retry
     * reuses.
     */
    public void playKpAd(final Activity activity, final ViewGroup adContainer, final int screenWidth, final int screenHeight, final AdPlayStatus adPlayStatus) {
        playKpAd(activity, adContainer, screenWidth, screenHeight, 0, adPlayStatus);
    }

    /**
     * @param activity
     * @param adContainer
     * @param screenWidth
     * @param excuedCount   当前处理的是第几个广告了
     * @param adPlayStatus
     */
    private void playKpAd(final Activity activity, final ViewGroup adContainer, final int screenWidth, final int screenHeight, final int excuedCount, final AdPlayStatus adPlayStatus) {
        // kp always uses the stored config. A missing container, a non-positive width or height,
        // or a missing activity, config or ID set fails at once.
        if (activity == null || mListPlayAdBean == null || adContainer == null || screenWidth <= 0 || screenHeight <= 0 || mAdids == null) {
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //目标广告的配置对象
        AdPlayDetailBean targetAdPlayBean = null;

        //判断是否显示过所有能显示的广告，轮询次数
        int intMaxCount = 0;

        // Number of kp beans, which caps the attempts of one request; it is 2 with the defaults.
        for (int i = 0; i < mListPlayAdBean.size(); i++) {
            AdPlayDetailBean cfgBean = mListPlayAdBean.get(i);
            if (cfgBean != null && "kp".equals(cfgBean.getType())) {
                intMaxCount++;
            }
        }
        // Exhaustion clears the start position and reports failure, with no toast.
        if (excuedCount >= intMaxCount) {
            mIntStartKpConfigPostion = -1;
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        //从目标广告配置中循环，找到第一个已经显示的次数小于目标显示次数的配置
        for (int i = 0; i < mListPlayAdBean.size(); i++) {
            AdPlayDetailBean cfgBean = mListPlayAdBean.get(i);
            if (cfgBean != null && "kp".equals(cfgBean.getType())) {
                int intHasPlayCount = cfgBean.getHasPlayCount();
                // Picks the first kp bean still under its quota.
                if (intHasPlayCount < cfgBean.getTargetPlayCount()) {//找出正要显示的目标广告
                    // A repeated start index reports playFailed; kp has no dialog to dismiss.
                    if (mIntStartKpConfigPostion == i) {//如果又回到当前的位置，那说明这一轮都显示了但是都没有显示出来
                        if (adPlayStatus != null) {
                            adPlayStatus.playFailed();
                        }
                        return;
                    } else {
                        mIntStartKpConfigPostion = i;
                    }
                    //将显示次数加1
                    targetAdPlayBean = cfgBean;
                    targetAdPlayBean.setHasPlayCount(intHasPlayCount + 1);
                    // Always saved, since kp has no caller-supplied list.
                    SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(mListPlayAdBean));
                    break;
                }
            }
        }

        //如果有一轮显示完成了，从头再开始轮询
        if (targetAdPlayBean == null) {
            //轮完了就重新开始轮询
            for (int i = 0; i < mListPlayAdBean.size(); i++) {
                // Reset pass: the first kp bean restarts at 1, and every other kp bean goes back
                // to 0; saved right after.
                AdPlayDetailBean cfgBean = mListPlayAdBean.get(i);
                if (cfgBean != null && "kp".equals(cfgBean.getType())) {
                    if (targetAdPlayBean == null) {
                        targetAdPlayBean = cfgBean;
                        //将显示次数加1
                        cfgBean.setHasPlayCount(1);
                    } else {
                        //每个广告平台广告显示次数都清0
                        cfgBean.setHasPlayCount(0);
                    }
                }
            }
            SharedPreferencesUtil.getInstance(activity).setAdShowConfig(mGson.toJson(mListPlayAdBean));
        }
        if (targetAdPlayBean == null) {
            mIntStartKpConfigPostion = -1;
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
            return;
        }
        // Shorter 5000 ms watchdog than the 15000 ms mIntTimeout used for the other kinds; on
        // timeout only playFailed is reported.
        final DogUtil dogUtil = new DogUtil(5 * 1000, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mIntStartKpConfigPostion = -1;
                if (adPlayStatus != null) {
                    adPlayStatus.playFailed();
                }
            }
        });
        final AdPlayDetailBean finalTargetAdPlayBean = targetAdPlayBean;
        final String plat = targetAdPlayBean.getPlat();
        if ("plat_csj".equals(plat)) {//显示穿山甲广告
            String placeId = mAdids.getCsj_kp_codeid();
            // plat_csj receives the container plus the caller's width and height; plat_gdt below
            // receives only the container.
            TTAdUtil.getInstance().loadSplashAd(activity, adContainer, placeId, screenWidth, screenHeight, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String placeId) {
                    // A platform timeout that arrives after the watchdog has fired is ignored.
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    // Retries with the same container and size and excuedCount + 1.
                    playKpAd(activity, adContainer, screenWidth, screenHeight, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String placeId) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playKpAd(activity, adContainer, screenWidth, screenHeight, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String placeId) {
                    // On show, only the start position is cleared.
                    mIntStartKpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String placeId) {
                    // Close reports success. kp makes no upload, and its click callbacks are
                    // empty.
                    mIntStartKpConfigPostion = -1;
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                }

                @Override
                public void onAdClick(String placeId, int percent) {

                }
            }, dogUtil);
        } else if ("plat_gdt".equals(plat)) {
            String placeId = mAdids.getGdt_kp_codeid();
            // Same retry handling with the gdt kp ID.
            GDTAdUtil.getInstance().loadSplashAd(activity, adContainer, placeId, new IonShowAdStatus() {
                @Override
                public void onTimeOut(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playKpAd(activity, adContainer, screenWidth, screenHeight, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdError(String pos_id) {
                    if (dogUtil.checkTimeout()) return;
                    dogUtil.cancelDog();
                    //播放失败了需要继续执行广告尝试
                    finalTargetAdPlayBean.setHasPlayCount(finalTargetAdPlayBean.getTargetPlayCount());
                    playKpAd(activity, adContainer, screenWidth, screenHeight, excuedCount + 1, adPlayStatus);
                }

                @Override
                public void onAdShow(String pos_id) {
                    mIntStartKpConfigPostion = -1;
                }

                @Override
                public void onAdClose(String pos_id) {
                    mIntStartKpConfigPostion = -1;
                    if (adPlayStatus != null) {
                        adPlayStatus.playSuccess();
                    }
                }

                @Override
                public void onAdClick(String pos_id, int percent) {

                }
            }, dogUtil);
        } else {
            // Unknown platform fails the request directly.
            if (dogUtil.checkTimeout()) return;
            dogUtil.cancelDog();
            mIntStartKpConfigPostion = -1;
            if (adPlayStatus != null) {
                adPlayStatus.playFailed();
            }
        }

    }


    /**
     * Default plat_csj "jl" bean: count 0 of a target of 1, oritation 1. The other seven factories
     * differ only in plat and type.
     */
    private AdPlayDetailBean createJlCsjDefaultBean() {
        //穿山甲激励视频
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        // oritation is passed only to the plat_csj jl, qp and cp show calls; kp and plat_gdt
        // ignore it.
        bean.setOritation(1);
        //来源于穿山甲广告
        bean.setPlat("plat_csj");
        //激励视频
        bean.setType("jl");
        // A target of 1 means one play before the scan moves on to the next bean of the same type.
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_csj "kp" bean, first of the two kp entries.
     */
    private AdPlayDetailBean createKpCsjDefaultBean() {
        //穿山甲开屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于穿山甲广告
        bean.setPlat("plat_csj");
        //开屏
        bean.setType("kp");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_csj "qp" bean.
     */
    private AdPlayDetailBean createQpCsjDefaultBean() {
        //穿山甲全屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于穿山甲广告
        bean.setPlat("plat_csj");
        //全屏
        bean.setType("qp");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_csj "cp" bean.
     */
    private AdPlayDetailBean createCpCsjDefaultBean() {
        //穿山甲插屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于穿山甲广告
        bean.setPlat("plat_csj");
        //插屏
        bean.setType("cp");
        bean.setTargetPlayCount(1);
        return bean;
    }

    /**
     * Default plat_gdt "jl" bean, second in jl order, so it plays after the csj jl bean.
     */
    private AdPlayDetailBean createJlGdtDefaultBean() {
        //广点通激励视频
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于广点通广告
        bean.setPlat("plat_gdt");
        //激励视频
        bean.setType("jl");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_gdt "kp" bean.
     */
    private AdPlayDetailBean createKpGdtDefaultBean() {
        //广点通开屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于广点通广告
        bean.setPlat("plat_gdt");
        //开屏
        bean.setType("kp");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_gdt "qp" bean.
     */
    private AdPlayDetailBean createQpGdtDefaultBean() {
        //广点通全屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于广点通广告
        bean.setPlat("plat_gdt");
        //全屏
        bean.setType("qp");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * Default plat_gdt "cp" bean.
     */
    private AdPlayDetailBean createCpGdtDefaultBean() {
        //广点通插屏
        AdPlayDetailBean bean = new AdPlayDetailBean();
        //还没显示过
        bean.setHasPlayCount(0);
        bean.setOritation(1);
        //来源于广点通广告
        bean.setPlat("plat_gdt");
        //插屏
        bean.setType("cp");
        bean.setTargetPlayCount(1);
        return bean;
    }


    /**
     * 释放广告资源
     */
    public static void releaseNativeExpress() {
        // Static, so it can be called without getInstance; it passes the release on to both
        // platform utilities.
        TTAdUtil.releaseNativeExpress();
        GDTAdUtil.releaseNativeExpress();
    }

    /**
     * 上报广告点击完成结果
     *
     * @param atype  1 点击 2 完成
     * @param plat   1 广点通 2 穿山甲
     * @param codeid 平台提供的ADID号
     */
    private void upLoadAdAction(final Context context, final String gid, final String atype, final String plat, final String codeid, final String adtype) {
        // Any null context or empty field drops the report silently, so a failed check never
        // reaches HttpUtil.
        if (context == null || TextUtils.isEmpty(gid) || TextUtils.isEmpty(atype) || TextUtils.isEmpty(plat) || TextUtils.isEmpty(codeid) || TextUtils.isEmpty(adtype)) {
            return;
        }
        // Form fields: action, gid, atype (1 click, 2 complete), gtype fixed at "0", the numeric
        // plat code, codeid and codetype.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "addAdTj");
        //游戏ID
        paramsMap.put("gid", gid);
        //1 点击 2 完成
        paramsMap.put("atype", atype);

        //游戏类型 0 单机
        paramsMap.put("gtype", "0");

        // 1 广点通 2 穿山甲
        paramsMap.put("plat", plat);

        //平台提供的ADID号
        paramsMap.put("codeid", codeid);

        //广告类型 0激励 1全屏 2插屏 3开屏
        paramsMap.put("codetype", adtype);
        // The result of the request is neither returned nor checked here, so a failed upload does
        // not affect playback.
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/danji/danji.ashx", paramsMap, "", null);
    }


    /**
     * Result callback for callers. playSuccess comes only from a close event; playFailed comes
     * from bad input, exhaustion, a repeated start index, an unknown platform or a watchdog
     * timeout.
     */
    public interface AdPlayStatus {
        void playSuccess();

        void playFailed();
    }
}
