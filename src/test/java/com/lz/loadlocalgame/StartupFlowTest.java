/*
 * Drives H5GamesWebView under Robolectric through its start-up against a local server: the privacy
 * dialogs, the stored ad config and splash, loading or downloading the game, the version check and
 * activation. Several tests call restart() and then expect what the first start stored, such as
 * the agreement or the launch count, to still hold. Two kinds of waiting are used. waitFor and
 * settle give background threads real time, while until only runs due main-looper tasks, so the
 * splash is still on screen when it is checked. record has to be attached before a download
 * begins, and assertRisesAboveZero then judges what it captured.
 */
package com.lz.loadlocalgame;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.loadlocalgame.activity.CommonWebViewWithoutParams;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.bean.AdPlayDetailBean;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start-up flow of H5GamesWebView, from the app's start against the stand-in server. */
public class StartupFlowTest extends AppTestBase {
    /**
     * The platform lists are URL-encoded JSON inside JSON strings, so the app must decode each
     * field before parsing it. The expected rotation shows one item per entry, in the order aw,
     * kp, qp, cp, with aw entries typed jl. The eight code ids come back unchanged as the map
     * checked after it.
     */
    private static final String CONFIG = "{\"status\":0,\"aw_plat_cfg\":\"" + enc("[{\"plat\":\"csj\",\"cnt\":2},{\"plat\":\"gdt\",\"cnt\":1}]")
            + "\",\"kp_plat_cfg\":\"" + enc("[{\"plat\":\"csj\",\"cnt\":1},{\"plat\":\"gdt\",\"cnt\":1}]")
            + "\",\"qp_plat_cfg\":\"" + enc("[{\"plat\":\"gdt\",\"cnt\":1}]") + "\",\"cp_plat_cfg\":\"" + enc("[{\"plat\":\"csj\",\"cnt\":1}]")
            + "\",\"csj_aw_codeid\":\"1\",\"csj_kp_codeid\":\"2\",\"csj_qp_codeid\":\"3\",\"csj_cp_codeid\":\"4\","
            + "\"gdt_aw_codeid\":\"5\",\"gdt_kp_codeid\":\"6\",\"gdt_qp_codeid\":\"7\",\"gdt_cp_codeid\":\"8\"}";
    /**
     * The test expects the {{server}} placeholder to reach the app as the running server's
     * address, since assertBrowserOpensTheApk looks for server.url() + /files/app-1.0.1.apk.
     */
    private static final String APK = "{{server}}/files/app-1.0.1.apk";
    /**
     * 4 << 20 is 4,194,304 bytes (4 MiB). It sizes the zip's art entry and the APK whose download
     * progress is recorded.
     */
    private static final int MB_4 = 4 << 20;

    // 1. privacy agreement

    @Test
    public void privacyAgreementNeedsTheTickGoesOnAndIsNotAskedAgain() throws Exception {
        gameInfo("vertical", "");
        H5GamesWebView activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户和隐私协议", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_des).contains("感谢您安装使用本地小游戏！"));
        // Both the dialog text and the text beside the tick must hold exactly one link, and each
        // must open the privacy page from the assets.
        openPolicy(dialog.findViewById(R.id.tv_des));
        openPolicy(dialog.findViewById(R.id.tv_agree_des));
        // Agreeing before the box is ticked must be refused with a toast while the dialog stays
        // up; tapping rl_status turns the tick image from xz to dl.
        click(R.id.tv_know);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(R.mipmap.xz, image(dialog.findViewById(R.id.iv_stauts)));
        click(R.id.rl_status);
        assertEquals(R.mipmap.dl, image(dialog.findViewById(R.id.iv_stauts)));
        click(R.id.tv_know);
        assertFalse(dialog.isShowing());
        waitFor("the game", () -> loadedUrl(activity) != null);
        // The first game-info request carries the same gid 1001 that ends up in the page's query.
        assertEquals("1001", posted("getGameInfo").get(0).get("gid"));

        // Comparing the count of shown dialogs across restart() proves the second start opens
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        H5GamesWebView next = restart();
        waitFor("the game at the next start", () -> loadedUrl(next) != null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeingTwiceOffersAnExitThatClosesEveryActivity() throws Exception {
        H5GamesWebView activity = start();
        click(R.id.tv_noagree);
        assertEquals("温馨提示", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        assertEquals("同意后可继续使用", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_noagree);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("亲，要不再想想", text(again, R.id.tv_title));
        assertEquals("退出应用", text(again, R.id.tv_noagree));
        // Opening the policy page from the second warning adds a second activity, so the exit is
        // checked to finish more than the one it was tapped in.
        CommonWebViewWithoutParams policy = openPolicy(again.findViewById(R.id.tv_des));
        click(R.id.tv_noagree);
        assertTrue(activity.isFinishing());
        assertTrue(policy.isFinishing());
        // settle() waits first, so an empty request list means declining sent nothing, not that
        // nothing had arrived yet.
        settle();
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void agreeingOnEitherFollowUpDialogGoesOn() throws Exception {
        gameInfo("vertical", "");
        H5GamesWebView activity = start();
        click(R.id.tv_noagree);
        openPolicy(ShadowDialog.getLatestDialog().findViewById(R.id.tv_des));
        // On the first warning, tv_know goes on at once, without the tick the first dialog
        // required.
        click(R.id.tv_know);
        waitFor("the game after the first warning", () -> loadedUrl(activity) != null);
        assertTrue(sp().getHasShowysxy());

        sp().setHasshowysxy(false); // as on a new install
        H5GamesWebView next = restart();
        // Two refusals reach the second warning, whose tv_know also agrees and stores the flag
        // again.
        click(R.id.tv_noagree);
        click(R.id.tv_noagree);
        click(R.id.tv_know);
        waitFor("the game after the second warning", () -> loadedUrl(next) != null);
        assertTrue(sp().getHasShowysxy());
    }

    // 2. start-up config and splash

    @Test
    public void startupConfigIsStoredAndTheSplashPlaysFromItsRotation() throws Exception {
        answer("getAppConfig", CONFIG);
        H5GamesWebView activity = startAndAgree();
        ViewGroup container = activity.findViewById(R.id.splash_container);
        // until keeps app time still, so the splash is caught while its ad view sits in the
        // container.
        until("the splash ad", () -> container.getChildCount() == 1);
        List<String> rotation = new ArrayList<>();
        for (AdPlayDetailBean b : new Gson().<List<AdPlayDetailBean>>fromJson(sp().getAdShowConfig(),
                new TypeToken<List<AdPlayDetailBean>>() { }.getType())) {
            rotation.add(b.getType() + " " + b.getPlat() + " " + b.getTargetPlayCount() + " " + b.getHasPlayCount());
        }
        // Only kp plat_csj already shows one play, matching the splash now on screen; every target
        // equals the cnt given in CONFIG.
        assertEquals("[jl plat_csj 2 0, jl plat_gdt 1 0, kp plat_csj 1 1, kp plat_gdt 1 0, qp plat_gdt 1 0, cp plat_csj 1 0]",
                rotation.toString());
        assertEquals(Map.of("csj_aw_codeid", "1", "csj_kp_codeid", "2", "csj_qp_codeid", "3", "csj_cp_codeid", "4",
                "gdt_aw_codeid", "5", "gdt_kp_codeid", "6", "gdt_qp_codeid", "7", "gdt_cp_codeid", "8"),
                new Gson().fromJson(sp().getAdShowIds(), Map.class));
        assertEquals(1, sp().getLaunchTimes());
        assertFalse(sp().getFirstInTime().isEmpty());

        controller.pause().resume(); // no version check while the splash plays
        settle();
        assertTrue(posted("versionCheck").isEmpty());
        // After 3.5 s of app time the splash must be hidden and emptied, and only then is the
        // version check posted, exactly once.
        idle(3500);
        assertFalse(visible(activity.findViewById(R.id.ll_splashad)));
        assertEquals(0, container.getChildCount());
        waitFor("the version check", () -> posted("versionCheck").size() == 1);
    }

    @Test
    public void anEmptyOrRefusedConfigHidesTheSplashAtOnce() throws Exception {
        // No config reply is prepared for the first start, and the second is refused with status
        // 1; the splash must go both times.
        H5GamesWebView activity = startAndAgree();
        String firstIn = sp().getFirstInTime();
        waitFor("the splash to go", () -> !visible(activity.findViewById(R.id.ll_splashad)));
        answer("getAppConfig", "{\"status\":1}");
        H5GamesWebView next = restart();
        waitFor("the splash to go again", () -> !visible(next.findViewById(R.id.ll_splashad)));
        // Each start adds a launch, while the first-in time written at the first start is kept.
        assertEquals(2, sp().getLaunchTimes());
        assertEquals(firstIn, sp().getFirstInTime());
    }

    // 3. game info and loading

    @Test
    public void theBundledGameUnzipsWithItsQueryAndTurnsLandscapeOnceTheSplashIsDone() throws Exception {
        answer("getAppConfig", CONFIG);
        // gurl is sent URL-encoded, like the CONFIG lists, and the expected URL shows the app
        // decoding it.
        gameInfo("horizontal", ",\"gurl\":\"" + enc("https://game.example/lzgame/index.html?level=3&mode=free") + "\"");
        H5GamesWebView activity = startAndAgree();
        until("the game page", () -> loadedUrl(activity) != null);
        // The gurl's query level=3&mode=free is kept on the local file URL, ahead of the gid and
        // hidetx the app appends.
        assertEquals("file://" + cacheDir() + "/lzgames_danji/lzgame/1/index.html?level=3&mode=free&gid=1001&hidetx=1", loadedUrl(activity));
        assertFalse(visible(activity.findViewById(R.id.ll_game_loading)));
        assertEquals(R.mipmap.jya, image(activity.findViewById(R.id.iv_game_loading)));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_game_loading)).getProgress());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_game_loading_percent)).getText().toString());
        // With the page loaded but app time not yet moved, the orientation is still unspecified;
        // the landscape from the horizontal game info arrives only after 3 s more.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        idle(3000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void anotherVersionDownloadsReplacesOlderOnesAndLoadsAtOnceNextTime() throws Exception {
        // A folder for version 0 is planted so the test can check that older versions are removed
        // once version 2 is unzipped.
        File folder = new File(cacheDir(), "lzgames_danji/lzgame");
        Files.write(file(new File(folder, "0/index.html")).toPath(), "old".getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file(new File(data, "files/lzgame-2.zip"))))) {
            zip.putNextEntry(new ZipEntry("2/index.html"));
            zip.write("<html><body>v2</body></html>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("2/art.bin"));
            zip.write(randomBytes(MB_4));
        }
        gameInfo("vertical", ",\"zipversion\":\"2\",\"zipurl\":\"{{server}}/files/lzgame-2.zip\"");
        H5GamesWebView activity = startAndAgree();
        String v2 = "file://" + cacheDir() + "/lzgames_danji/lzgame/2/index.html?gid=1001&hidetx=1";
        ImageView loading = activity.findViewById(R.id.iv_game_loading);
        // Only percents shown while the loading image is zyzb are recorded, so the list covers the
        // download phase alone.
        List<int[]> shown = record(activity.findViewById(R.id.tv_game_loading_percent), activity.findViewById(R.id.pb_game_loading),
                () -> image(loading) == R.mipmap.zyzb);
        waitFor("the downloaded game", () -> loadedUrl(activity) != null);
        assertRisesAboveZero(shown);
        assertEquals(v2, loadedUrl(activity));
        // After the load, both the old version folder and the downloaded 2.zip must be gone.
        assertFalse(new File(folder, "0").exists());
        assertFalse(new File(folder, "2.zip").exists());

        gameInfo("vertical", ""); // the server names the bundled version and no zip
        // The second start must keep using the unzipped version 2 rather than the version the
        // server now names.
        H5GamesWebView next = restart();
        waitFor("the game at the next start", () -> loadedUrl(next) != null);
        assertEquals(v2, loadedUrl(next));
        assertFalse(new File(folder, "1").exists()); // nothing was unzipped
    }

    @Test
    public void withTheServerDownTheSplashGoesAndTheBundledGameLoadsInPortrait() throws Exception {
        // Nothing is expected to answer at port 1 of the loopback address, so the app's requests
        // fail and it falls back to the bundled game in portrait.
        System.setProperty("app.server", "http://127.0.0.1:1");
        H5GamesWebView activity = startAndAgree();
        waitFor("the bundled game", () -> loadedUrl(activity) != null);
        assertEquals("file://" + cacheDir() + "/lzgames_danji/lzgame/1/index.html?gid=1001&hidetx=1", loadedUrl(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        waitFor("the splash to go", () -> !visible(activity.findViewById(R.id.ll_splashad)));
    }

    @Test
    public void aFailedGameDownloadSaysSoAndATapTriesAgain() throws Exception {
        gameInfo("vertical", ",\"zipversion\":\"2\",\"zipurl\":\"{{server}}/files/lzgame-2.zip\"");
        H5GamesWebView activity = startAndAgree();
        TextView percent = activity.findViewById(R.id.tv_game_loading_percent);
        waitFor("the failure", () -> "游戏加载失败，点击重试".equals(percent.getText().toString()));
        // The zip is written only after the failure message shows, so tapping the loading area
        // downloads it on the retry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file(new File(data, "files/lzgame-2.zip"))))) {
            zip.putNextEntry(new ZipEntry("2/index.html"));
            zip.write("<html><body>v2</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        activity.findViewById(R.id.ll_game_loading).performClick();
        waitFor("the downloaded game", () -> loadedUrl(activity) != null);
        assertEquals("file://" + cacheDir() + "/lzgames_danji/lzgame/2/index.html?gid=1001&hidetx=1", loadedUrl(activity));
    }

    @Test
    public void aStatusOtherThanZeroShowsTheServersMessageAndTheBundledGameLoads() throws Exception {
        // Each non-zero status must toast the server's msg, and neither stops the bundled game
        // from loading.
        answer("getGameInfo", "{\"status\":3,\"msg\":\"游戏维护中\"}");
        answer("versionCheck", "{\"status\":2,\"msg\":\"版本检查失败\"}");
        H5GamesWebView activity = startAndAgree();
        waitFor("both messages", () -> ShadowToast.showedToast("游戏维护中") && ShadowToast.showedToast("版本检查失败"));
        waitFor("the bundled game", () -> loadedUrl(activity) != null);
        assertEquals("file://" + cacheDir() + "/lzgames_danji/lzgame/1/index.html?gid=1001&hidetx=1", loadedUrl(activity));
    }

    // 4. version check

    @Test
    public void anUpdateDownloadsWithProgressAndStartsTheInstall() throws Exception {
        byte[] apk = randomBytes(MB_4);
        Files.write(file(new File(data, "files/app-1.0.1.apk")).toPath(), apk);
        // With forceupdate 1 and dloadtype 0 the dialog offers not-now and downloads in the app;
        // the forced test's 2 and 1 hide not-now and open the browser instead.
        answer("versionCheck", version("1", "0"));
        startAndAgree();
        Dialog dialog = updateDialog();
        TextView notes = dialog.findViewById(R.id.tv_verison_check_releasenotes);
        assertTrue(notes.getText().toString().contains("修复了一些问题"));
        // The release notes are HTML holding exactly one link, to the APK, and tapping it opens
        // the browser.
        URLSpan[] links = ((Spanned) notes.getText()).getSpans(0, notes.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(notes);
        assertBrowserOpensTheApk();
        assertTrue(visible(dialog.findViewById(R.id.tv_version_not)));

        List<int[]> shown = record(dialog.findViewById(R.id.tv_progress), dialog.findViewById(R.id.pb_versin_check), () -> true);
        click(R.id.tv_verison_startupdate);
        assertTrue(visible(dialog.findViewById(R.id.ll_progress)));
        assertFalse(visible(dialog.findViewById(R.id.ll_version_btn)));
        // A one-element array lets the lambda keep the intent it polls, because a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitFor("the install", () -> (install[0] = nextStarted()) != null);
        assertRisesAboveZero(shown);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the install intent points at must hold exactly the bytes served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        assertEquals("100%", text(dialog, R.id.tv_progress));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_versin_check)).getProgress());
    }

    @Test
    public void notNowSkipsThatVersionOnResumeUntilTheNextStart() throws Exception {
        answer("versionCheck", version("1", "0"));
        startAndAgree();
        Dialog dialog = updateDialog();
        // Not now closes the dialog. A pause and resume still posts a second version check but
        // must open no dialog, and restart() shows a different one.
        click(R.id.tv_version_not);
        assertFalse(dialog.isShowing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        waitFor("the check on resume", () -> posted("versionCheck").size() == 2);
        settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        restart();
        assertNotSame(dialog, updateDialog());
    }

    @Test
    public void aForcedUpdateHasNoNotNowAndCanOpenTheBrowser() throws Exception {
        answer("versionCheck", version("2", "1"));
        startAndAgree();
        Dialog dialog = updateDialog();
        assertFalse(visible(dialog.findViewById(R.id.tv_version_not)));
        click(R.id.tv_verison_startupdate);
        assertBrowserOpensTheApk();
        assertFalse(visible(dialog.findViewById(R.id.ll_progress)));
    }

    // 5. activation

    @Test
    public void theRegisterConversionIsReportedOnceOnTheFirstAnswer() throws Exception {
        startAndAgree(); // the server gives no answer yet
        waitFor("the activation", () -> posted("activate").size() == 1);
        settle();
        // After settle(), an empty list shows no register conversion is reported while activation
        // has no answer.
        assertTrue(posted("ocpcRegister").isEmpty());
        answer("activate", "{\"status\":0}");
        // From here on activate answers status 0, so the second start reports the register
        // conversion and the third activates again without reporting it twice.
        restart();
        waitFor("the register conversion", () -> posted("ocpcRegister").size() == 1);
        restart();
        waitFor("the third activation", () -> posted("activate").size() == 3);
        settle();
        assertEquals(1, posted("ocpcRegister").size());
    }

    // helpers

    private static String enc(String s) {
        // Form encoding turns a space into + rather than %20; of the strings encoded here, only
        // the version note has spaces.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // The fixed seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(bytes);
        return bytes;
    }

    /** Each percent the view shows while the condition holds, with the bar's progress at that moment. */
    private static List<int[]> record(TextView percent, ProgressBar bar, BooleanSupplier when) {
        List<int[]> shown = new ArrayList<>();
        percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (when.getAsBoolean()) {
                    // The text must be an integer with an optional %, or parseInt throws inside
                    // the listener. The bar is read in the same callback, so each pair shows both
                    // views at one moment.
                    shown.add(new int[]{Integer.parseInt(s.toString().replace("%", "")), bar.getProgress()});
                }
            }
        });
        return shown;
    }

    /** The download showed a percent between 0 and 100 before 100, never fell and never went negative; the bar went with it. */
    private static void assertRisesAboveZero(List<int[]> shown) {
        // The joined list is each assertion's message, so a failure shows every recorded pair.
        String all = shown.stream().map(Arrays::toString).collect(Collectors.joining(", "));
        int last = 0;
        boolean between = false;
        for (int[] percentAndBar : shown) {
            assertEquals(all, percentAndBar[0], percentAndBar[1]);
            assertTrue(all, percentAndBar[0] >= last);
            last = percentAndBar[0];
            // For example [0,0], [37,37], [100,100] passes, while [0,0], [100,100] fails for want
            // of a middle value, and an empty list fails too.
            between |= last > 0 && last < 100;
        }
        assertTrue(all, between);
    }

    private static String version(String forceupdate, String dloadtype) {
        String note = enc("<p>1.0.1 版本: 修复了一些问题。</p><p><a href=\"" + APK + "\">下载新版本</a></p>");
        // enc turns {{server}} into %7B%7Bserver%7D%7D, and the replace puts the placeholder back
        // literally, as in url.
        return "{\"status\":0,\"versionname\":\"1.0.1\",\"forceupdate\":\"" + forceupdate + "\",\"note\":\""
                + note.replace("%7B%7Bserver%7D%7D", "{{server}}") + "\",\"url\":\"" + APK + "\",\"dloadtype\":\"" + dloadtype + "\"}";
    }

    private static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static File file(File f) {
        // Makes the parent folders and ignores mkdirs' result, then returns the same file so a
        // write can wrap the call.
        f.getParentFile().mkdirs();
        return f;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int image(ImageView view) {
        // Reads through Robolectric the resource id the drawable was built from, so icons compare
        // with R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(int id) {
        // Only the latest dialog is searched, so an id it lacks makes findViewById return null and
        // performClick throw.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Intent nextStarted() {
        // Gives the next recorded activity start, or null when none is waiting, which the polling
        // at the install check relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertBrowserOpensTheApk() {
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/files/app-1.0.1.apk", browser.getDataString());
    }

    private Dialog updateDialog() throws InterruptedException {
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_verison_startupdate) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the one policy link of the text and opens the screen it starts. */
    private static CommonWebViewWithoutParams openPolicy(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
        Intent intent = nextStarted();
        assertEquals(CommonWebViewWithoutParams.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the page is built from it by hand.
        CommonWebViewWithoutParams page = Robolectric.buildActivity(CommonWebViewWithoutParams.class, intent).setup().get();
        assertEquals("file:///android_asset/yinsizhengce.html", shadowOf((WebView) page.findViewById(R.id.web_common)).getLastLoadedUrl());
        return page;
    }

    /** Like waitFor, but app time stands still. */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The 15 s deadline is real time. idle() runs only tasks already due without moving the
        // clock, and the 10 ms sleep lets background threads progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void settle() throws InterruptedException {
        // Real time first lets background threads send or reply, then the looper runs what they
        // posted. Tests call this before asserting that something did not happen.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
