/*
 * Opens the system chooser to share plain text: an ACTION_SEND intent carries shareData as
 * EXTRA_TEXT, and the chooser is titled "分享".
 */
package com.lz.loadlocalgame.utils.ShareSdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：系统的分享面板，分享文字
 */
public class MyShareSdkUtil {

    public static void share(Activity activity, String shareData) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareData);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
