// Stand-in for the outside platform's game screen (ClickUtil "openMGCGame", value: the bean's config), not the real platform's screen.
package standin.platform;

import android.app.Activity;

public class MGCGameScreen extends StandInPlatformScreen {

    public static void start(Activity activity, String value) {
        start(activity, MGCGameScreen.class, value);
    }
}
