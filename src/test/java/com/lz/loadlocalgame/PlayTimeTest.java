/*
 * Checks how H5GamesWebView counts play time, reports it and shows its exit dialog. Reports are
 * read two ways: forms posted to upLoadGamePlayTime, which uploads() turns into "gid gtype sec"
 * strings, and the caller's callback, which listen() makes append "gid extra seconds" to played.
 * Tests start the screen with startUntouched() or startReady(), drive time with play(), touch()
 * and idle(), and end it with close(), which runs pause, stop and destroy in the order Android
 * does. Exit-dialog tests check its layout orientation, ad visibility and window size for portrait
 * and landscape games.
 */
package com.lz.loadlocalgame;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.loadlocalgame.activity.CommonWebView;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.utils.H5Games.GameCallBackInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Play time, the exit dialog and closing. The play-time timer compares the real clock with the last
 * touch, while its one-second steps run on app time: a test plays by touching twice and letting app time pass
 * (a few real milliseconds), and stops touching by sleeping 3 s of real time.
 */
public class PlayTimeTest extends AppTestBase {
    /** A full-screen ad of the first platform, and the game-end ad. */
    private static final String QP_CONFIG = "{\"status\":0,\"qp_plat_cfg\":\"%5B%7B%22plat%22%3A%22csj%22%2C%22cnt%22%3A1%7D%5D\","
            + "\"csj_qp_codeid\":\"qp1\"}";
    /**
     * Config with only a game-end ad code.
     */
    private static final String END_AD_CONFIG = "{\"status\":0,\"csj_xxl_codeid\":\"xxl1\"}";

    /**
     * Entries recorded by the callback set in listen(); with an empty extra an entry has two
     * spaces, as in "1001  42".
     */
    private final List<String> played = new ArrayList<>();

    // ---- play time ----

    @Test
    public void everyThirtySecondsOfTouchedPlayAreReportedForTheGame() throws Exception {
        gameInfo("vertical", "");
        H5GamesWebView activity = startUntouched();
        play(activity, 60);
        waitFor("two reports", () -> uploads().size() == 2);
        // 60 s of play gives two reports of 30 s each, with gtype 0.
        assertEquals("[1001 0 30, 1001 0 30]", uploads().toString());
    }

    @Test
    public void timerRunsOnlyWhileTouchesComeLessThanThreeSecondsApart() throws Exception {
        gameInfo("vertical", "");
        listen();
        H5GamesWebView activity = startUntouched();
        idle(60000);                 // 无触摸：不计时
        touch(activity);
        idle(60000);                 // 停了很久之后的第一次触摸不开始计时
        touch(activity);
        idle(10000);                 // 3 秒内的第二次触摸开始计时
        Thread.sleep(3100);
        idle(60000);                 // 3 秒没有触摸：停止
        close();
        // Only the 10 s after the second touch count, reported as one entry when the screen
        // closes.
        assertEquals("[1001  10]", played.toString());
    }

    @Test
    public void pausingTheScreenStopsTheTimerAndResumingStartsIt() throws Exception {
        gameInfo("vertical", "");
        listen();
        H5GamesWebView activity = startUntouched();
        play(activity, 10);
        controller.pause();
        idle(60000);
        controller.resume();
        idle(5000);
        close();
        // 10 s before pausing plus 5 s after resuming make 15; the 60 s while paused add nothing.
        assertEquals("[1001  15]", played.toString());
    }

    @Test
    public void playingAnAdStopsTheTimerUntilTheAdEnds() throws Exception {
        answer("getAppConfig", QP_CONFIG);
        gameInfo("vertical", "");
        listen();
        H5GamesWebView activity = startUntouched();
        play(activity, 5);
        // playAd with argument "1" and callback id 7 plays the full-screen ad set up by QP_CONFIG.
        callBridge(activity, "playAd", "[\"1\"]", "7");
        idle(6500);                  // 广告播 6 秒，期间不计时
        assertEquals("LDJSBridge.callback(\"7\",\"1000\");", lastJs(activity));
        idle(4000);                  // 广告结束后 1 秒恢复计时：4 秒
        close();
        // 5 s before the ad and 4 s after it make 9.
        assertEquals("[1001  9]", played.toString());
    }

    // ---- exit dialog ----

    @Test
    public void backOpensTheExitDialogAndConfirmClosesTheGame() throws Exception {
        gameInfo("vertical", "");
        H5GamesWebView activity = startReady();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout adWhole = dialog.findViewById(R.id.ll_ad_whole);
        // A portrait game's dialog lays the ad row out vertically, and with no end-ad config the
        // ad stays hidden.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) adWhole.getParent()).getOrientation());
        assertFalse(visible(adWhole));
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The width is the screen's shorter side, whatever the orientation, and the height wraps
        // the content.
        assertSize(dialog, Math.min(screen.widthPixels, screen.heightPixels), WindowManager.LayoutParams.WRAP_CONTENT);

        // Confirm both dismisses the dialog and finishes the game screen.
        dialog.findViewById(R.id.tv_alert_game_finish_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeGameOpensTheLandscapeDialogWideWithItsAdAndNarrowWithout() throws Exception {
        answer("getAppConfig", END_AD_CONFIG);
        gameInfo("horizontal", "");
        H5GamesWebView activity = startReady();
        callBridge(activity, "finishGame", "[]", "3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout adWhole = dialog.findViewById(R.id.ll_ad_whole);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) adWhole.getParent()).getOrientation());
        FrameLayout ad = dialog.findViewById(R.id.rl_ad_container);
        assertTrue(visible(adWhole));
        assertEquals(1, ad.getChildCount());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        int max = Math.max(screen.widthPixels, screen.heightPixels);
        int min = Math.min(screen.widthPixels, screen.heightPixels);
        // The wide dialog takes 90% of the longer side; on a 1000 by 600 screen that is (int)
        // (1000 * 0.9) = 900.
        assertSize(dialog, (int) (max * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);

        ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();   // 广告的 "×"：不感兴趣
        assertFalse(visible(adWhole));
        assertEquals(0, ad.getChildCount());
        // Without its ad the dialog shrinks to 55% of the longer side by 71% of the shorter: 550
        // by 426 on the same 1000 by 600 screen.
        assertSize(dialog, (int) (max * 0.55), (int) (min * 0.71));
    }

    @Test
    public void cancelAndCloseDismissTheDialogAndPreloadTheGameEndAd() throws Exception {
        answer("getAppConfig", END_AD_CONFIG);
        gameInfo("vertical", "");
        H5GamesWebView activity = startReady();
        // endAd opens the first dialog, which the loop's first pass takes as the latest; each
        // pass's endAd opens the dialog the next pass uses.
        View ad = endAd(activity);
        for (int button : new int[]{R.id.tv_alert_game_finish_cancle, R.id.rl_alert_game_finish_close}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            // Cancel and close both leave the game running.
            assertFalse(activity.isFinishing());
            // Lets posted work, such as loading the new ad, run before back is pressed again.
            idle(0);
            View next = endAd(activity);
            assertNotSame(ad, next);     // 关掉弹窗时重新加载了一个广告，下次弹窗显示它
            ad = next;
        }
    }

    // ---- closing ----

    @Test
    public void closingReportsTheRestOfPlayTimeAndTellsTheCallerOnce() throws Exception {
        gameInfo("vertical", "");
        listen();
        H5GamesWebView activity = startUntouched();
        play(activity, 42);
        close();
        assertEquals("[1001  42]", played.toString());
        // The callback is cleared once it has been told, so it is not told a second time.
        assertNull(GameCallBackInstance.getInstance().getCallback());
        waitFor("the rest of play time", () -> uploads().size() == 2);
        // The reports are 30 s from the timer and the remaining 12 s sent at close; contains is
        // used since their order is not checked.
        assertTrue(uploads().toString(), uploads().contains("1001 0 30") && uploads().contains("1001 0 12"));
    }

    @Test
    public void closingACutAwardGameClosesEveryScreenInsteadOfTellingTheCaller() throws Exception {
        // The extra text is passed along with the game info and marks this as a cut-award game.
        gameInfo("vertical", ",\"cut_award\":\"1\"");
        listen();
        H5GamesWebView activity = startReady();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class).putExtra("url", "about:blank");
        // A second screen is open so the test can see that closing the game finishes it too.
        CommonWebView other = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_game_finish_confirm).performClick();
        close();
        assertTrue(other.isFinishing());
        // The caller's callback gets nothing, yet it is still cleared.
        assertTrue(played.isEmpty());
        assertNull(GameCallBackInstance.getInstance().getCallback());
    }

    // ---- helpers ----

    private H5GamesWebView startReady() throws Exception {
        H5GamesWebView activity = startAndAgree();
        waitReady(activity);
        return activity;
    }

    /**
     * Starts the game and lets no touch come for 3 s of real time, so the timer's first step (1 s after the
     * screen shows) finds no recent touch and stops before it counts.
     */
    private H5GamesWebView startUntouched() throws Exception {
        H5GamesWebView activity = start();
        Thread.sleep(3100);
        agree();
        waitReady(activity);
        idle(1000);
        return activity;
    }

    private void waitReady(H5GamesWebView activity) throws InterruptedException {
        // Ready means the game URL is loaded and the splash ad view is hidden.
        waitFor("the game", () -> loadedUrl(activity) != null && !visible(activity.findViewById(R.id.ll_splashad)));
    }

    /** Presses back and returns the game-end ad the exit dialog shows. */
    private static View endAd(H5GamesWebView activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visible(dialog.findViewById(R.id.ll_ad_whole)));
        FrameLayout container = dialog.findViewById(R.id.rl_ad_container);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static void touch(H5GamesWebView activity) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; a single ACTION_DOWN at (10, 10) with no meta
        // state is the touch.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        webView(activity).dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched.
        event.recycle();
    }

    /** Two touches less than 3 s apart, then the seconds of app time pass. */
    private void play(H5GamesWebView activity, int seconds) {
        touch(activity);
        touch(activity);
        // The long multiply keeps large second counts from overflowing int.
        idle(seconds * 1000L);
    }

    /** The caller's play-time callback. */
    private void listen() {
        GameCallBackInstance.getInstance().setCallback((gid, extra, seconds) -> played.add(gid + " " + extra + " " + seconds));
    }

    /** Android closes the screen (after finish() or when the system ends it). */
    private void close() {
        controller.pause().stop().destroy();
    }

    private List<String> uploads() {
        List<String> list = new ArrayList<>();
        for (Map<String, String> form : posted("upLoadGamePlayTime")) {
            // Each posted form becomes "gid gtype sec", for example "1001 0 30".
            list.add(form.get("gid") + " " + form.get("gtype") + " " + form.get("sec"));
        }
        return list;
    }

    private static void assertSize(Dialog dialog, int width, int height) {
        // Sizes are read from the window's layout attributes, where a wrapped height shows as the
        // WRAP_CONTENT constant.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals("width", width, params.width);
        assertEquals("height", height, params.height);
    }
}
