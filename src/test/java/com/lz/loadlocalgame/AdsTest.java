/*
 * Runs H5GamesWebView end to end on top of AppTestBase. Each test writes an ad config as the
 * getAppConfig answer, starts the game, sends bridge calls as the page would, and checks the
 * callback script, the views on screen, toasts and the addAdTj forms posted to the server. A
 * config pairs a platform list under <kind>_plat_cfg with code ids under <plat>_<kind>_codeid; the
 * answer 1000 marks success and 1001 failure. The helpers wait for answers and turn the reports
 * into short strings for comparison.
 */
package com.lz.loadlocalgame;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.utils.H5Games.GameCallBackInstance;
import com.lz.loadlocalgame.view.LoadingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so each test starts with status 0 plus only the
     * keys it adds.
     */
    private final JSONObject config = new JSONObject();

    @Before
    public void configOk() throws Exception {
        config.put("status", 0);
    }

    // ---- 1. rotation ----

    @Test
    public void fullScreenAdsFollowTheStoredRotationAcrossARestartAndStartARoundAgain() throws Exception {
        // gdt with cnt 2 and csj with cnt 1 make a round of three plays: gdt, gdt, csj, and then a
        // new round.
        config.put("qp_plat_cfg", plats("gdt", 2, "csj", 1)).put("gdt_qp_codeid", "gqp").put("csj_qp_codeid", "cqp");
        H5GamesWebView activity = game();
        playAndWait(activity, "1", "1", "1000");
        // A restart between the first and second play checks that the position in the round is
        // stored, because the second play is still gdt.
        activity = restartGame();
        playAndWait(activity, "1", "2", "1000");
        playAndWait(activity, "1", "3", "1000");
        playAndWait(activity, "1", "4", "1000");
        // In these reports plat 1 goes with gdt's code id and 2 with csj's; codetype 1 is the
        // full-screen kind and atype 2 is a show.
        assertEquals(Arrays.asList("2/1/1/gqp/1001", "2/1/1/gqp/1001", "2/2/1/cqp/1001", "2/1/1/gqp/1001"), reports());
    }

    @Test
    public void theSplashFollowsItsConfigAndAFailedPlatformHandsOnToTheNext() throws Exception {
        // csj comes first but its code id is expected to fail, so the splash must come from gdt.
        config.put("kp_plat_cfg", plats("csj", 1, "gdt", 1)).put("csj_kp_codeid", "nofill-kp").put("gdt_kp_codeid", "gkp");
        answer("getAppConfig", config.toString());
        gameInfo("vertical", "");
        H5GamesWebView activity = startAndAgree();
        ViewGroup splash = activity.findViewById(R.id.splash_container);
        // Exactly one child means only one splash view, gdt's, was attached.
        waitFor("the second platform's splash", () -> splash.getChildCount() == 1);
        // The splash is still up after 2 s of app time, so it is not cut short right after it
        // shows.
        idle(2000);
        assertTrue(visible(activity.findViewById(R.id.ll_splashad)));
        waitFor("the splash to end", () -> !visible(activity.findViewById(R.id.ll_splashad)));
    }

    @Test
    public void aFullScreenAdThatFailsOnOnePlatformPlaysOnTheNext() throws Exception {
        config.put("qp_plat_cfg", plats("csj", 1, "gdt", 1)).put("csj_qp_codeid", "nofill-qp").put("gdt_qp_codeid", "gqp");
        H5GamesWebView activity = game();
        playAndWait(activity, "1", "1", "1000");
        // Only the platform that played reports; the failed csj try posts nothing.
        assertEquals(Arrays.asList("2/1/1/gqp/1001"), reports());
    }

    @Test
    public void whenEveryPlatformFailsTheRewardAdAnswers1001AndTellsTheUser() throws Exception {
        config.put("aw_plat_cfg", plats("csj", 1, "gdt", 1)).put("csj_aw_codeid", "nofill-c").put("gdt_aw_codeid", "nofill-g");
        H5GamesWebView activity = game();
        // Reward kind "0"; both code ids fail, so the page gets 1001 only after both platforms
        // were tried.
        playAndWait(activity, "0", "1", "1001");
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed once the failure is known.
        assertFalse(loadingShown());
    }

    @Test
    public void aWatchdogEndsAnAdThatNeverAnswers() throws Exception {
        config.put("qp_plat_cfg", plats("csj", 1)).put("csj_qp_codeid", "silent-qp");
        H5GamesWebView activity = game();
        callBridge(activity, "playAd", "[\"1\"]", "1");
        // After 9 s of app time it still waits, with loading shown and no toast, so the watchdog
        // fires later than that.
        idle(9000);
        assertTrue(loadingShown());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The watchdog's answer is 1001 and comes with the failure toast.
        waitAnswer(activity, "1", "1001");
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
    }

    // ---- 2. reward, full screen and interstitial from the game ----

    @Test
    public void thePagePlaysRewardFullScreenAndInterstitialAdsAndTheServerHearsOfEach() throws Exception {
        config.put("aw_plat_cfg", plats("gdt", 1)).put("gdt_aw_codeid", "gaw")
                .put("qp_plat_cfg", plats("csj", 1)).put("csj_qp_codeid", "cqp")
                .put("cp_plat_cfg", plats("gdt", 1)).put("gdt_cp_codeid", "gcp");
        H5GamesWebView activity = game();
        callBridge(activity, "playAd", "[\"0\"]", "1");
        // 100 ms in, a LoadingView was the latest dialog but is no longer showing.
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingView);
        assertFalse(loadingShown());
        waitAnswer(activity, "1", "1000");
        // Waited on directly because this play did not go through playAndWait.
        waitFor("the report", () -> posted("addAdTj").size() == 1);
        playAndWait(activity, "1", "2", "1000");
        playAndWait(activity, "2", "3", "1000");
        // codetype 0, 1 and 2 match the reward, full-screen and interstitial kinds played in that
        // order.
        assertEquals(Arrays.asList("2/1/0/gaw/1001", "2/2/1/cqp/1001", "2/1/2/gcp/1001"), reports());
        // After 16 more seconds the last script is still the answer to "3", so nothing answers
        // again for ads that already answered.
        idle(16000);
        assertEquals(said("3", "1000"), lastJs(activity));
    }

    @Test
    public void playTimeDoesNotCountWhileAnAdPlays() throws Exception {
        // An array so the lambda can write to it; -1 stays if the callback never runs.
        int[] seconds = {-1};
        // The callback gets gid, extra and the seconds played; only the seconds are kept.
        GameCallBackInstance.getInstance().setCallback((gid, extra, s) -> seconds[0] = s);
        config.put("qp_plat_cfg", plats("gdt", 1)).put("gdt_qp_codeid", "gqp");
        H5GamesWebView activity = game();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) { // a first touch after a pause only marks the time; the next starts the count
            webView(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        Field counted = H5GamesWebView.class.getDeclaredField("mIntPlayTime"); // the start may already count a little
        counted.setAccessible(true);
        // What was counted before the ad starts.
        int before = counted.getInt(activity);
        callBridge(activity, "playAd", "[\"1\"]", "1");
        waitAnswer(activity, "1", "1000");
        // Closing the activity has it report the play time through the callback; -1 would stay
        // otherwise and the assertion would fail.
        controller.pause().stop().destroy();
        // Same as before the ad, so the time the ad played added nothing.
        assertEquals(before, seconds[0]);
    }

    // ---- 3. banner ----

    @Test
    public void theBannerShowsWhereThePageAsksStaysOnScreenAndIsReported() throws Exception {
        config.put("gdt_bn_codeid", "gbn");
        H5GamesWebView activity = game();
        FrameLayout box = activity.findViewById(R.id.fl_banner);
        // Banner width is the shorter screen side and its height is width / 6.4 rounded, e.g. 320
        // gives 50.
        int width = Math.min(screenWidth(activity), screenHeight(activity));
        int height = Math.round(width / 6.4f);

        // x and y are fractions of the screen, with y measured up from the bottom.
        callBridge(activity, "showBannerAd", "[{\"x\":0.5,\"y\":0.75}]", "1");
        waitAnswer(activity, "1", "1000");
        assertTrue(visible(box));
        assertEquals(1, box.getChildCount());
        // y 0.75 centres the banner a quarter down from the top: on an 800 px high screen with a
        // 50 px banner, 200 - 25 = 175.
        assertEquals(screenHeight(activity) / 4 - height / 2, top(box));
        waitFor("the show report", () -> posted("addAdTj").size() == 1);
        box.getChildAt(0).performClick();
        waitFor("the reports", () -> posted("addAdTj").size() == 2);
        // A show report (atype 2, isclick 0) and then a click report (atype 1, isclick 1), both
        // with plat 1 and codetype 5.
        assertEquals(Arrays.asList("2/1/5/gbn/1001/0", "1/1/5/gbn/1001/1"), reports("isclick"));

        callBridge(activity, "showBannerAd", "[{\"x\":0.5,\"y\":0.5}]", "2");
        // A second show while a banner is up is refused with 1001.
        waitAnswer(activity, "2", "1001");

        // hideBannerAd hides and empties the box, which lets the next show succeed.
        callBridge(activity, "hideBannerAd", "[]", "3");
        assertFalse(visible(box));
        assertEquals(0, box.getChildCount());
        callBridge(activity, "showBannerAd", "[{\"x\":0.5,\"y\":0}]", "4");
        waitAnswer(activity, "4", "1000");
        // y 0 puts the banner's bottom edge on the screen's bottom edge.
        assertEquals(screenHeight(activity) - height, top(box));
    }

    @Test
    public void aBannerSwitchedOffByTheServerAnswers1001() throws Exception {
        config.put("gdt_bn_codeid", "gbn");
        answer("getAppConfig", config.toString());
        // ad_status_bn "0" in the game info turns the banner off even though a code id is set.
        gameInfo("vertical", ",\"ad_status_bn\":\"0\"");
        H5GamesWebView activity = startAndAgree();
        waitFor("the game", () -> loadedUrl(activity) != null);
        callBridge(activity, "showBannerAd", "[{\"x\":0.5,\"y\":0.5}]", "1");
        waitAnswer(activity, "1", "1001");
        assertFalse(visible(activity.findViewById(R.id.fl_banner)));
    }

    // ---- 4. native (xxl) ----

    @Test
    public void theNativeAdShowsSizedAndPlacedAsThePageAsksAndIsReported() throws Exception {
        config.put("csj_xxl_codeid", "xxl");
        H5GamesWebView activity = game();
        FrameLayout box = activity.findViewById(R.id.fl_xxl);
        // w 0.5 gives half the shorter side, and hwrate 0.5 makes the height half of that width.
        int width = Math.min(screenWidth(activity), screenHeight(activity)) / 2;

        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "1");
        waitAnswer(activity, "1", "1000");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(width / 2, params.height);
        // x and y 0.5 centre the box: on 480x800 the width is 240 and the height 120, so left =
        // 240 - 120 = 120 and top = 400 - 60 = 340.
        assertEquals(screenWidth(activity) / 2 - width / 2, params.leftMargin);
        assertEquals(screenHeight(activity) / 2 - width / 4, params.topMargin);
        assertEquals(1, box.getChildCount());
        waitFor("the show report", () -> posted("addAdTj").size() == 1);
        box.getChildAt(0).performClick();
        waitFor("the reports", () -> posted("addAdTj").size() == 2);
        // plat 2 and codetype 4 for the native kind; show first, then click.
        assertEquals(Arrays.asList("2/2/4/xxl/1001/0", "1/2/4/xxl/1001/1"), reports("isclick"));
    }

    @Test
    public void refusedNativeAdsAnswer1001ToThePageThatAsked() throws Exception {
        config.put("csj_xxl_codeid", "xxl");
        H5GamesWebView activity = game();
        // A width of 0 is refused with 1001, and the next valid request still succeeds.
        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0,\"hwrate\":0.5}]", "1");
        waitAnswer(activity, "1", "1001");
        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "2");
        waitAnswer(activity, "2", "1000");
        // A third request while the second ad is on screen gets 1001, and the ad already shown
        // stays.
        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "3");
        waitAnswer(activity, "3", "1001");
        assertTrue(visible(activity.findViewById(R.id.fl_xxl)));
    }

    @Test
    public void aNativeAdThatFailsToLoadAnswers1001AndLeavesNothingOnScreen() throws Exception {
        config.put("csj_xxl_codeid", "nofill-xxl");
        H5GamesWebView activity = game();
        FrameLayout box = activity.findViewById(R.id.fl_xxl);
        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "1");
        waitAnswer(activity, "1", "1001");
        // A failed native ad must leave the box hidden and empty.
        assertFalse(visible(box));
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void dislikeAndHideXxlAdRemoveTheNativeAd() throws Exception {
        config.put("csj_xxl_codeid", "xxl");
        H5GamesWebView activity = game();
        FrameLayout box = activity.findViewById(R.id.fl_xxl);
        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "1");
        waitAnswer(activity, "1", "1000");
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        assertFalse(visible(box));
        assertEquals(0, box.getChildCount());

        callBridge(activity, "showXxlAd", "[{\"x\":0.5,\"y\":0.5,\"w\":0.5,\"hwrate\":0.5}]", "2");
        waitAnswer(activity, "2", "1000");
        // hideXxlAd hides and empties the box in the same way.
        callBridge(activity, "hideXxlAd", "[]", "3");
        assertFalse(visible(box));
        assertEquals(0, box.getChildCount());
    }

    // ---- 5. game-end ad ----

    @Test
    public void theExitDialogShowsThePreloadedAdWhichDislikeHidesAndCancelReplaces() throws Exception {
        config.put("csj_xxl_codeid", "xxl");
        H5GamesWebView activity = game();
        // The game-end ad loads ahead of time; finishGame is sent only once it is ready.
        waitFor("the game-end ad", activity::ismBooleanGameEndAdSuccess);

        callBridge(activity, "finishGame", "[]", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup container = dialog.findViewById(R.id.rl_ad_container);
        assertTrue(visible(dialog.findViewById(R.id.ll_ad_whole)));
        View first = container.getChildAt(0);
        waitFor("the show report", () -> posted("addAdTj").size() == 1);
        // The ad in the exit dialog reports as a native show (codetype 4).
        assertEquals(Arrays.asList("2/2/4/xxl/1001/0"), reports("isclick"));
        ((ViewGroup) first).getChildAt(0).performClick();
        // Dislike hides the whole ad area while the dialog stays open.
        assertFalse(visible(dialog.findViewById(R.id.ll_ad_whole)));

        dialog.findViewById(R.id.tv_alert_game_finish_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and loads a new game-end ad, which sets the flag again.
        waitFor("the next game-end ad", activity::ismBooleanGameEndAdSuccess);
        callBridge(activity, "finishGame", "[]", "2");
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(visible(next.findViewById(R.id.ll_ad_whole)));
        // The second dialog holds a new ad view rather than the first one reused.
        assertNotSame(first, ((ViewGroup) next.findViewById(R.id.rl_ad_container)).getChildAt(0));
    }

    // ---- helpers ----

    /** Starts the game with the ad config built in the test and waits until the splash step is over. */
    private H5GamesWebView game() throws Exception {
        answer("getAppConfig", config.toString());
        gameInfo("vertical", "");
        H5GamesWebView activity = startAndAgree();
        // Both the game page loading and the end of the splash step are awaited, so tests begin
        // with the game on screen.
        waitFor("the game", () -> loadedUrl(activity) != null && !visible(activity.findViewById(R.id.ll_splashad)));
        return activity;
    }

    /** Restarts the app and waits until the splash step is over. */
    private H5GamesWebView restartGame() throws Exception {
        H5GamesWebView activity = restart();
        waitFor("the game", () -> loadedUrl(activity) != null && !visible(activity.findViewById(R.id.ll_splashad)));
        return activity;
    }

    private void playAndWait(H5GamesWebView activity, String type, String id, String result) throws Exception {
        // Counted before the call, so only a report from this play ends the wait.
        int count = posted("addAdTj").size();
        callBridge(activity, "playAd", "[\"" + type + "\"]", id);
        waitAnswer(activity, id, result);
        // A failed play is not waited on for a report.
        if ("1000".equals(result)) {
            waitFor("the report", () -> posted("addAdTj").size() > count);
        }
    }

    private void waitAnswer(H5GamesWebView activity, String id, String result) throws Exception {
        // Only the last evaluated script is compared, so any later script from the activity would
        // make this wait time out.
        waitFor("answer " + result + " to " + id, () -> said(id, result).equals(lastJs(activity)));
    }

    private static String said(String id, String result) {
        // e.g. said("1", "1000") gives LDJSBridge.callback("1","1000");
        return "LDJSBridge.callback(\"" + id + "\",\"" + result + "\");";
    }

    /** Each addAdTj report as atype/plat/codetype/codeid/gid(/extra fields). */
    private List<String> reports(String... extra) {
        List<String> list = new ArrayList<>();
        for (Map<String, String> f : posted("addAdTj")) {
            // e.g. "2/1/1/gqp/1001"; a field that is absent appears as "null".
            String s = f.get("atype") + "/" + f.get("plat") + "/" + f.get("codetype") + "/" + f.get("codeid") + "/" + f.get("gid");
            for (String key : extra) {
                // Extra keys are added in the order given, e.g. reports("isclick") adds "/0" or
                // "/1".
                s += "/" + f.get(key);
            }
            list.add(s);
        }
        return list;
    }

    /** A platform list as the server sends it, e.g. plats("gdt", 2, "csj", 1). */
    private static String plats(Object... platCnt) throws Exception {
        JSONArray array = new JSONArray();
        // Reads the arguments two at a time; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < platCnt.length; i += 2) {
            // e.g. plats("gdt", 2) gives [{"plat":"gdt","cnt":2}].
            array.put(new JSONObject().put("plat", platCnt[i]).put("cnt", platCnt[i + 1]));
        }
        return array.toString();
    }

    private static boolean loadingShown() {
        // Only the newest dialog is checked, so a loading dialog under a later dialog counts as
        // not shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LoadingView && dialog.isShowing();
    }

    private static int top(View view) {
        // Assumes the view sits in a RelativeLayout; other layout params throw ClassCastException.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    private static int screenWidth(H5GamesWebView activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private static int screenHeight(H5GamesWebView activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
