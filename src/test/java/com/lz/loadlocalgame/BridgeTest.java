package com.lz.loadlocalgame;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lz.loadlocalgame.activity.CommonWebView;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.utils.LitteGameUtils.SoundPoolUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.platform.BaoquGameScreen;
import standin.platform.MGCGameScreen;
import standin.platform.ShortVideoScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the shadow here makes Robolectric use RecordingWebView for every WebView created
 * during these tests, including those the activities inflate.
 */
@Config(shadows = BridgeTest.RecordingWebView.class)
public class BridgeTest extends AppTestBase {

    /** Robolectric's WebView that also keeps every script and URL it was given. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Every script handed to evaluateJavascript, in call order; tests read the last few
         * entries by index from the end.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * Every URL handed to loadUrl, in call order.
         */
        final List<String> urls = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recording first and then delegating keeps ShadowWebView's own bookkeeping, such as
            // the last evaluated script, working for the other checks.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        protected void loadUrl(String url) {
            // Delegating after recording keeps getLastLoadedUrl working as well.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** Android kills an app that targets N or later when it hands a file:// URI to another app. */
    private StrictMode.VmPolicy mPolicy;

    @Before
    public void fileUriPolicy() throws Exception {
        // The policy in force is saved before it is changed, so restorePolicy can put it back and
        // later tests are not affected.
        mPolicy = StrictMode.getVmPolicy();
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
    }

    @After
    public void restorePolicy() {
        StrictMode.setVmPolicy(mPolicy);
    }

    /** The game page loaded in H5GamesWebView, the WebView reporting page loads as Android's does. */
    private H5GamesWebView game() throws Exception {
        // Portrait game with no extra game-info fields.
        gameInfo("vertical", "");
        H5GamesWebView activity = start();
        // Robolectric does not run WebViewClient callbacks on its own; this fires the ones a
        // successful page load brings, so the screen's after-load steps run.
        shadowOf(webView(activity)).performSuccessfulPageLoadClientCallbacks();
        agree();
        // Polls until the game URL has been loaded rather than assuming it is there right after
        // agree().
        waitFor("the game page", () -> loadedUrl(activity) != null);
        // Runs tasks already posted for the current app time, so scripts queued by the load are
        // evaluated before a test reads them.
        idle(0);
        return activity;
    }

    private static String args(String... values) {
        // Builds the argument array as JSON text: args("level", "3") gives ["level","3"], and
        // args("") gives [""], an argument that is present but empty; a nested args(...) becomes
        // one string element holding the inner array's text.
        return new JSONArray(Arrays.asList(values)).toString();
    }

    private static void answered(H5GamesWebView activity, String id, String result) {
        // Compares with the last evaluated script only, so a call that answers nothing leaves the
        // previous answer in place; for id 3 and result "1" the expected script is
        // LDJSBridge.callback("3","1");.
        assertEquals("LDJSBridge.callback(\"" + id + "\"," + result + ");", lastJs(activity));
    }

    /** The page navigates to a bridge URL of its own making. */
    private void navigate(WebView web, String url) {
        // Calls the WebViewClient's shouldOverrideUrlLoading directly, as a navigation from the
        // page would, ignoring its return value; idle(0) then runs any work the handler posted.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle(0);
    }

    private static RecordingWebView recorded(H5GamesWebView activity) {
        // Works because the class-level @Config installs RecordingWebView as the WebView shadow;
        // with another shadow the returned type would not match.
        return Shadow.extract(webView(activity));
    }

    private static Intent started(H5GamesWebView activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // not yet checked, and null means nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpened(H5GamesWebView activity, Class<?> screen, String extra, String value) {
        // Consumes the next started intent, then checks its target class and one string extra; a
        // null value asserts the extra is absent.
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    private static void assertShareSheet(Intent chooser, String text) {
        // The share goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent
        // carrying the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The installer is started on a content:// URI of the app that this app's provider serves. */
    private static void assertInstalling(H5GamesWebView activity, Intent intent, String apk) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The read grant is tested as one bit of the flags, since other flags may be set too.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Asking the content resolver for the type checks that a provider answers for this URI
        // with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", activity.getContentResolver().getType(intent.getData()));
        // The bytes reached through the URI's path must equal the expected APK content.
        assertEquals(apk, new String(Files.readAllBytes(new File(intent.getData().getPath()).toPath()), "UTF-8"));
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static ShadowPackageManager packages() {
        // Shadow of the application's package manager, through which tests install packages and
        // register activities before the game starts.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private void network(ConnectivityManager cm, boolean available) {
        // Each network callback registered with the manager gets the same event, with the
        // currently active network passed along.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onLost(cm.getActiveNetwork());
            }
        }
        // Gives posted work half a second of app time before the page script is checked.
        idle(500);
    }

    private Map<String, String> uploaded() throws InterruptedException {
        // Polls until a form for updateH5gameData has been recorded and returns the first one.
        waitFor("the game data upload", () -> !posted("updateH5gameData").isEmpty());
        return posted("updateH5gameData").get(0);
    }

    // 1. Lifecycle

    @Test
    public void aLoadedPageIsToldTheBridgeIsReady() throws Exception {
        List<String> scripts = recorded(game()).scripts;
        int n = scripts.size();
        assertTrue(scripts.get(n - 3).contains("'ldjsbridge://'+plugin+'/'+method+'?callbackId='"));
        assertEquals("document.dispatchEvent(new Event(\"LDJSBridgeServiceReady\"));", scripts.get(n - 2));
        assertEquals("pageViewDidLoaded();", scripts.get(n - 1));
    }

    @Test
    public void resumingTellsThePageItAppears() throws Exception {
        H5GamesWebView activity = game();
        // Pausing and resuming, as leaving and coming back to the screen does, must end with the
        // appear hook as the last script.
        controller.pause().resume();
        assertEquals("pageViewDidAppear();", lastJs(activity));
    }

    @Test
    public void networkChangesReachThePageAsOneOrZero() throws Exception {
        H5GamesWebView activity = game();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(cm, true);
        assertEquals("networkStatusLisener(1);", lastJs(activity));
        network(cm, false); // one network lost while another still serves
        assertEquals("networkStatusLisener(1);", lastJs(activity));
        // With no active network left, the next loss reports 0, so the value follows whether any
        // network is active rather than which callback fired.
        shadowOf(cm).setActiveNetworkInfo(null);
        network(cm, false);
        assertEquals("networkStatusLisener(0);", lastJs(activity));
    }

    @Test
    public void checkAdAnswersOneWhateverTheCaseOfThePluginsName() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "checkAd", args("0"), "3");
        answered(activity, "3", "\"1\"");
        // A hand-made URL with the plugin name in lower case must be answered just as a bridge
        // call is.
        navigate(webView(activity), "ldjsbridge://h5gamebridge/checkAd?callbackId=4");
        answered(activity, "4", "\"1\"");
        // An unknown plugin gets no answer: the last script is still the reply to callback 4, not
        // one for 5.
        navigate(webView(activity), "ldjsbridge://Other/checkAd?callbackId=5");
        answered(activity, "4", "\"1\"");
    }

    // 2. Game data

    @Test
    public void uploadUserDataSendsTheGamesData() throws Exception {
        H5GamesWebView activity = game();
        // setAppLocalData takes a key and a value; uploadUserData then sends the stored pairs as
        // one JSON object.
        callBridge(activity, "setAppLocalData", args("level", "3"), "1");
        callBridge(activity, "uploadUserData", "[]", "2");
        Map<String, String> form = uploaded();
        assertEquals("1001", form.get("gid"));
        // The data field arrives URL-encoded, hence the decode before comparing with the JSON
        // object.
        assertEquals("{\"level\":\"3\"}", URLDecoder.decode(form.get("data"), "UTF-8"));
    }

    @Test
    public void setAppLocalDataIsReadBackAtTheGamesNextLoad() throws Exception {
        callBridge(game(), "setAppLocalData", args("level", "3"), "1");
        // The first screen is fully destroyed before the second starts, so the value can only come
        // from storage that outlives the activity.
        controller.pause().stop().destroy();
        H5GamesWebView again = startAndAgree();
        waitFor("the game page", () -> loadedUrl(again) != null);
        callBridge(again, "uploadUserData", "[]", "2");
        assertEquals("{\"level\":\"3\"}", URLDecoder.decode(uploaded().get("data"), "UTF-8"));
    }

    @Test
    public void finishGameOpensTheExitDialog() throws Exception {
        callBridge(game(), "finishGame", "[]", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The visible confirm button shows the latest dialog is the exit dialog and not some other
        // one.
        assertTrue(visible(dialog.findViewById(R.id.tv_alert_game_finish_confirm)));
    }

    // 3. Screens

    @Test
    public void openWebViewShowsTheUrlInCommonWebView() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "OpenWebView", args("https://app.example/news.html"), "1");
        Intent intent = started(activity);
        assertEquals(CommonWebView.class.getName(), intent.getComponent().getClassName());
        // The started intent is fed to a new CommonWebView so the test can check that screen loads
        // the URL passed on.
        CommonWebView screen = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        assertEquals("https://app.example/news.html",
                shadowOf((WebView) screen.findViewById(R.id.web_common)).getLastLoadedUrl());
    }

    @Test
    public void commonWebViewServesTheBridgeAndHidesItsBackButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra("url", "https://app.example/news.html");
        CommonWebView screen = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.web_common);
        // The clipboard is filled before the bridge call so GetCopyContent has text to answer
        // with.
        clipboard(screen).setPrimaryClip(ClipData.newPlainText("", "abc"));
        navigate(web, "ldjsbridge://H5GameBridge/GetCopyContent?callbackId=8");
        navigate(web, "ldjsbridge://H5GameBridge/hideBackBtn?callbackId=9");
        // Callback 9 produced no script, so the last one is still callback 8's clipboard answer;
        // hideBackBtn shows only in the back button's visibility.
        assertEquals("LDJSBridge.callback(\"8\",\"abc\");", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(visible(screen.findViewById(R.id.tv_back)));
    }

    @Test
    public void browserOpensTheUrlInTheBrowser() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "Browser", args("https://app.example/x"), "1");
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.example/x", intent.getDataString());
    }

    @Test
    public void colseAvtivityClosesTheScreen() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "colseAvtivity", "[]", "1");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadLoadsThePageAgain() throws Exception {
        H5GamesWebView activity = game();
        List<String> urls = recorded(activity).urls;
        int n = urls.size();
        callBridge(activity, "reload", "[]", "1");
        // Entry n - 1, the last URL loaded before the reload, must equal loadedUrl(activity), and
        // the reload must add exactly one further loadUrl call.
        assertEquals(Arrays.asList(loadedUrl(activity)), urls.subList(n - 1, urls.size() - 1));
        assertEquals(n + 1, urls.size());
    }

    @Test
    public void gameAndPlatformScreensOpenThroughClickUtil() throws Exception {
        H5GamesWebView activity = game();
        // Each call is checked straight after it, since assertOpened consumes one started intent;
        // openH5GameWebView passes its value as config while the platform screens get it as value.
        callBridge(activity, "openH5GameWebView", args("ch9"), "1");
        assertOpened(activity, H5GamesWebView.class, "config", "ch9");
        callBridge(activity, "startBaoquGameDetail", args("g7"), "2");
        assertOpened(activity, BaoquGameScreen.class, "value", "g7");
        callBridge(activity, "openMGCGame", "[]", "3");
        // openMGCGame takes no argument, so its intent carries no value extra.
        assertOpened(activity, MGCGameScreen.class, "value", null);
        callBridge(activity, "ShowShortVideo", args("{\"vid\":5}"), "4");
        assertOpened(activity, ShortVideoScreen.class, "value", "{\"vid\":5}");
    }

    @Test
    public void callsWithoutTheirValueDoNothing() throws Exception {
        H5GamesWebView activity = game();
        // A checkAd answer is placed first; since it is still the last script at the end, none of
        // the following calls answered anything.
        callBridge(activity, "checkAd", "[]", "0");
        for (String method : new String[]{"Browser", "openH5GameWebView", "startBaoquGameDetail", "unInstallApp",
                "startAnotherApp", "CheckAppIsInstall"}) {
            // args("") sends the argument slot with an empty string, which these methods must
            // treat as no value.
            callBridge(activity, method, args(""), "1");
        }
        callBridge(activity, "copyContent", args("", "已复制"), "2");
        // A download with title and id but an empty URL must start no service, and the empty copy
        // must neither fill the clipboard nor toast.
        callBridge(activity, "downloadApkFile", args("点点乐", "cp1", ""), "3");
        assertNull(started(activity));
        answered(activity, "0", "\"1\"");
        assertNull(clipboard(activity).getPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    // 4. Clipboard

    @Test
    public void copyContentPutsTheTextOnTheClipboardAndToastsTheTip() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "copyContent", args("邀请码 123", "已复制"), "1");
        // The first argument is the copied text and the second the toast shown after copying.
        assertEquals("邀请码 123", clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCopyContentAnswersTheClipboardsTextOrNothing() throws Exception {
        H5GamesWebView activity = game();
        clipboard(activity).setPrimaryClip(ClipData.newPlainText("", "abc"));
        callBridge(activity, "GetCopyContent", "[]", "1");
        answered(activity, "1", "\"abc\"");
        // A clip whose item holds only an intent has no text, so the answer is an empty string, as
        // it is for the clip holding only a URI below.
        clipboard(activity).setPrimaryClip(new ClipData("", new String[]{"text/plain"}, new ClipData.Item(new Intent())));
        callBridge(activity, "GetCopyContent", "[]", "2");
        answered(activity, "2", "\"\"");
        clipboard(activity).setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://app.example/1")));
        callBridge(activity, "GetCopyContent", "[]", "3");
        answered(activity, "3", "\"\"");
    }

    // 5. Screenshot and sound

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShotWithQRcodeAnswersAPictureOfTheScreenWithTheUrlsQrCode() throws Exception {
        H5GamesWebView activity = game();
        // Non-ASCII query values check that the QR code carries the URL text unchanged rather than
        // percent-encoded.
        String url = "https://mine.test/s?nick=小明&lv=二号";
        callBridge(activity, "screenShotWithQRcode", args(url), "1");
        String js = lastJs(activity);
        String prefix = "LDJSBridge.callback(\"1\",";
        assertTrue(js, js.startsWith(prefix));
        // The answer's argument is a JSON string holding the picture's file path: the callback
        // prefix and the trailing ");" are cut off and the rest wrapped in brackets so JSONArray
        // can unescape it.
        BufferedImage picture = ImageIO.read(new File(new JSONArray("[" + js.substring(prefix.length(), js.length() - 2) + "]").getString(0)));
        int w = picture.getWidth();
        int h = picture.getHeight();
        // The picture must have the window's full size, the decor view's width and height; the
        // NATIVE graphics mode makes Robolectric draw real pixels into it.
        assertEquals(activity.getWindow().getDecorView().getWidth(), w);
        assertEquals(activity.getWindow().getDecorView().getHeight(), h);
        // ZXing turns the RGB pixels into luminance and decodes the QR code from the whole
        // picture.
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w));
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void playCoinSoundPlaysTheCoinSound() throws Exception {
        // The SoundPoolUtil singleton is cleared by reflection so this test gets a new pool built
        // in its own app, not one left by an earlier test.
        Field instance = SoundPoolUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        H5GamesWebView activity = game();
        callBridge(activity, "playCoinSound", "[]", "1");
        Field field = SoundPoolUtil.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        // The private mSoundPool of the fresh singleton is read so its shadow can be driven.
        SoundPool pool = (SoundPool) field.get(SoundPoolUtil.getInstance());
        shadowOf(pool).notifyResourceLoaded(R.raw.coin, true); // Android loads the sound, then plays it
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.coin).size());
        // The sound is already loaded, so the second play needs no load notice and adds a playback
        // at once.
        callBridge(activity, "playCoinSound", "[]", "2");
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.coin).size());
    }

    // 6. Apps

    @Test
    public void downloadApkFileDownloadsTheAppAndStartsItsInstall() throws Exception {
        // The APK's bytes are written under data/files, where the server URL below is expected to
        // find them.
        File apk = new File(data, "files/game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "an app".getBytes("UTF-8"));
        String url = server.url() + "/files/game.apk";
        H5GamesWebView activity = game();
        callBridge(activity, "downloadApkFile", args("点点乐", "cp1", url), "1");
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] install = new Intent[1];
        waitFor("the install", () -> (install[0] = started(activity)) != null);
        assertInstalling(activity, install[0], "an app");
        // The saved file is named ddzwebad_ plus the MD5 of title then URL in UTF-8, as 32
        // lower-case hex digits; %032x restores leading zeros that BigInteger drops, so a digest
        // starting 0x0a prints as 0a.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(("点点乐" + url).getBytes("UTF-8"))));
        assertTrue(new File(activity.getExternalFilesDir("Download"), "ddzwebad_" + md5 + ".apk").isFile());
    }

    @Test
    public void installApkStartsTheInstaller() throws Exception {
        File apk = tmp.newFile("game.apk");
        Files.write(apk.toPath(), "an app".getBytes("UTF-8"));
        H5GamesWebView activity = game();
        callBridge(activity, "InstallApk", args(apk.getPath()), "5");
        // InstallApk answers with status 1 and a message before the installer intent is checked.
        answered(activity, "5", "{\"status\":1,\"msg\":\"唤起安装成功\"}");
        assertInstalling(activity, started(activity), "an app");
    }

    @Test
    public void installApkRefusesAnEmptyOrMissingPath() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "InstallApk", args(""), "1");
        answered(activity, "1", "{\"status\":0,\"msg\":\"安装路径为空\"}");
        callBridge(activity, "InstallApk", args(new File(tmp.getRoot(), "none.apk").getPath()), "2");
        // A path that names no file gets status 0 with a different message than the empty path,
        // and neither case starts an activity.
        answered(activity, "2", "{\"status\":0,\"msg\":\"安装路径不存在\"}");
        assertNull(started(activity));
    }

    @Test
    public void unInstallAppAsksToUninstall() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "unInstallApp", args("com.other.game"), "1");
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.other.game", intent.getDataString());
    }

    @Test
    public void checkAppIsInstallAnswersOneOrZero() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        // Registering the package before the game starts lets CheckAppIsInstall find it.
        packages().installPackage(info);
        H5GamesWebView activity = game();
        callBridge(activity, "CheckAppIsInstall", args("com.other.game"), "1");
        // status comes back as a JSON string, "1" or "0", not a number.
        answered(activity, "1", "{\"status\":\"1\"}");
        callBridge(activity, "CheckAppIsInstall", args("com.none"), "2");
        answered(activity, "2", "{\"status\":\"0\"}");
    }

    @Test
    public void startAnotherAppLaunchesAnInstalledApp() throws Exception {
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        // The activity gets a MAIN/LAUNCHER filter so the package has a launcher entry that the
        // launch can resolve to.
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addActivityIfNotPresent(main);
        packages().addIntentFilterForActivity(main, launcher);
        H5GamesWebView activity = game();
        callBridge(activity, "startAnotherApp", args("com.other.game"), "1");
        assertEquals(main, started(activity).getComponent());
        // A package with no launcher activity starts nothing.
        callBridge(activity, "startAnotherApp", args("com.none"), "2");
        assertNull(started(activity));
    }

    // 7. Share

    @Test
    public void shareOpensTheShareSheetWithTheData() throws Exception {
        H5GamesWebView activity = game();
        callBridge(activity, "Share", args("来玩点点乐"), "1");
        assertShareSheet(started(activity), "来玩点点乐");
    }

    @Test
    public void showSharePannelShowsThePanelOnceAndSharesFromIt() throws Exception {
        H5GamesWebView activity = game();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An empty channel list shows no panel.
        callBridge(activity, "ShowSharePannel", args("来玩", ""), "1");
        assertNull(app.getLatestPopupWindow());
        // The channel list is sent as a JSON array nested as a string inside the argument array.
        callBridge(activity, "ShowSharePannel", args("来玩", args("微信", "QQ")), "2");
        PopupWindow panel = app.getLatestPopupWindow();
        assertTrue(panel.isShowing());
        callBridge(activity, "ShowSharePannel", args("来玩", args("微信", "QQ")), "3");
        // A further call while the panel is showing reuses it rather than opening another.
        assertSame(panel, app.getLatestPopupWindow());
        LinearLayout items = panel.getContentView().findViewById(R.id.ll_share_items);
        assertEquals(2, items.getChildCount());
        // Clicking the second channel opens the share sheet with the text and dismisses the panel.
        items.getChildAt(1).performClick();
        assertShareSheet(started(activity), "来玩");
        assertFalse(panel.isShowing());
    }
}
