// Stand-in for the outside platform's game detail screen (ClickUtil "startBaoquGameDetail", value: the game id), not the real platform's screen.
package standin.platform;

import android.app.Activity;

public class BaoquGameScreen extends StandInPlatformScreen {

    public static void start(Activity activity, String value) {
        start(activity, BaoquGameScreen.class, value);
    }
}
