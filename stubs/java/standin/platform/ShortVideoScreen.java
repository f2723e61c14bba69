// Stand-in for the outside platform's short video screen (ClickUtil "ShowShortVideo", value: the bean's config), not the real platform's screen.
package standin.platform;

import android.app.Activity;

public class ShortVideoScreen extends StandInPlatformScreen {

    public static void start(Activity activity, String value) {
        start(activity, ShortVideoScreen.class, value);
    }
}
