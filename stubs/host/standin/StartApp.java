package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lz.loadlocalgame.R;
import com.lz.loadlocalgame.activity.H5GamesWebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android host: starts the stand-in server on the sample data, points the app at it, lets
 * Robolectric create the Application and H5GamesWebView as Android would, runs the main looper and prints
 * what the screen shows. With the argument "agree" it then ticks the privacy box and agrees, as a user would.
 * Not a test: run it with `mvn -q test-compile exec:exec` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // the run below happens in Robolectric's own class loader: hand the argument on as a property
        System.setProperty("start.agree", String.valueOf(args.length > 0 && "agree".equals(args[0])));
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppServer server = AppServer.start(new File("stubs/data"), 0);
        System.setProperty("app.server", server.url());
        ShadowStatFs.registerStats("/", 4_194_304, 2_097_152, 2_097_152); // the free space of a device: 8 of 16 GB
        try {
            Activity activity = Robolectric.buildActivity(H5GamesWebView.class).setup().get();
            runLooper(2);
            printScreen(activity);
            if (Boolean.getBoolean("start.agree")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(R.id.rl_status).performClick();
                dialog.findViewById(R.id.tv_know).performClick();
                runLooper(10);
                printScreen(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for the given seconds of app time, giving background work real time too. */
    private static void runLooper(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            bindStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Android would start the services the app asks for; Robolectric only records the request. */
    private static void bindStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
        }
    }

    private static void printScreen(Activity activity) {
        System.out.println("=== screen ===");
        View loading = activity.findViewById(R.id.ll_game_loading);
        if (loading.getVisibility() == View.VISIBLE) {
            System.out.println("loading: " + ((TextView) activity.findViewById(R.id.tv_game_loading_percent)).getText());
        }
        WebView webView = activity.findViewById(R.id.web_game);
        System.out.println("webview: " + shadowOf(webView).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println("  " + (text.length() > 40 ? text.substring(0, 40) + "…" : text));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
