// Stand-in for the screens of outside platforms that ClickUtil opens (shared base of the
// stand-ins in this folder), not the real platforms' code.
package standin.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the name of the stand-in screen and the value it was opened with.
 */
public abstract class StandInPlatformScreen extends Activity {

    static void start(Activity activity, Class<? extends StandInPlatformScreen> screen, String value) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("value", value);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getClass().getSimpleName() + " (stand-in)\n" + getIntent().getStringExtra("value"));
        setContentView(textView);
    }
}
