/*
 * Checks that agreeing to the privacy dialog shown at start makes H5GamesWebView unzip the game
 * into the cache folder and load it from there.
 */
package com.lz.loadlocalgame;

import android.widget.TextView;

import com.lz.loadlocalgame.activity.H5GamesWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void agreeingToThePrivacyDialogUnzipsTheBundledGameIntoTheWebView() throws Exception {
        gameInfo("vertical", "");
        H5GamesWebView activity = start();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("用户和隐私协议", title.getText().toString());

        agree();
        String game = cacheDir() + "/lzgames_danji/lzgame/1/index.html";
        waitFor("the game page", () -> loadedUrl(activity) != null);
        // The page is the unzipped index.html, with gid=1001 and hidetx=1 added as its query.
        assertEquals("file://" + game + "?gid=1001&hidetx=1", loadedUrl(activity));
        assertTrue(new File(game).isFile());
    }
}
