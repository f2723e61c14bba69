package com.lz.loadlocalgame;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.utils.AdUtils.AdPlayUtil;
import com.lz.loadlocalgame.utils.AdUtils.GDTAdUtil;
import com.lz.loadlocalgame.utils.AdUtils.TTAdUtil;
import com.lz.loadlocalgame.utils.AppManager;
import com.lz.loadlocalgame.utils.DialogUtil;
import com.lz.loadlocalgame.utils.H5Games.GameCallBackInstance;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the stand-in server on a data folder of the test's own.
 * The app's singletons outlive a Robolectric test (one class loader for all), so each test starts them anew,
 * as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File data;
    protected AppServer server;
    protected ActivityController<H5GamesWebView> controller;

    @Before
    public void startServer() throws Exception {
        newProcess();
        data = tmp.newFolder("data");
        server = AppServer.start(data, 0);
        System.setProperty("app.server", server.url());
        ShadowStatFs.registerStats("/", 4_194_304, 2_097_152, 2_097_152); // the free space of a device: 8 of 16 GB
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** What a new process starts without: the app's singletons, and neither ad SDK initialised. */
    private static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{AdPlayUtil.class, TTAdUtil.class, GDTAdUtil.class, DialogUtil.class,
                GameCallBackInstance.class, AppManager.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(TTAdSdk.class, "sInitialized", false);
        setStatic(GDTAdSdk.class, "sContext", null);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Closes the app and starts it again as a new process would (what is stored survives). */
    protected H5GamesWebView restart() throws Exception {
        controller.pause().stop().destroy();
        newProcess();
        return start();
    }

    /** The server answers the action with this JSON (the text {{server}} becomes its address). */
    protected void answer(String action, String json) throws Exception {
        Files.write(new File(data, action + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The game info answer for the bundled game, with the given direction and extra fields. */
    protected void gameInfo(String direction, String extra) throws Exception {
        answer("getGameInfo", "{\"status\":0,\"gid\":\"1001\",\"direction\":\"" + direction + "\",\"zipfolder\":\"lzgame\","
                + "\"zipversion\":\"1\",\"zipurl\":\"\",\"gurl\":\"\",\"delaysubmitsec\":\"30\"" + extra + "}");
    }

    /** Starts the game screen as the launcher would. */
    protected H5GamesWebView start() {
        controller = Robolectric.buildActivity(H5GamesWebView.class).setup();
        return controller.get();
    }

    /** Ticks the privacy box and agrees. */
    protected void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_status).performClick();
        dialog.findViewById(R.id.tv_know).performClick();
    }

    protected H5GamesWebView startAndAgree() {
        H5GamesWebView activity = start();
        agree();
        return activity;
    }

    /** Runs the main looper (app time) until the condition holds, giving the app's threads real time too. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Advances app time by the given milliseconds. */
    protected void idle(long millis) {
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Android would start the services the app asks for; Robolectric only records the request. */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The forms the app posted with this action. */
    protected List<Map<String, String>> posted(String action) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> form : server.requests()) {
            if (action.equals(form.get("action"))) {
                list.add(form);
            }
        }
        return list;
    }

    protected static WebView webView(H5GamesWebView activity) {
        return activity.findViewById(R.id.web_game);
    }

    protected static String loadedUrl(H5GamesWebView activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    protected static String lastJs(H5GamesWebView activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** A page call through the bridge, as the page's ldjsbridge URL reaches the WebView. */
    protected void callBridge(H5GamesWebView activity, String method, String paramsJson, String callbackId) throws Exception {
        String url = "ldjsbridge://H5GameBridge/" + method + "?callbackId=" + callbackId
                + "&params=" + java.net.URLEncoder.encode(paramsJson, "UTF-8");
        shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), url);
        idle(0);
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static String cacheDir() {
        return H5GamesWebView.getDiskCacheDir(RuntimeEnvironment.getApplication());
    }
}
