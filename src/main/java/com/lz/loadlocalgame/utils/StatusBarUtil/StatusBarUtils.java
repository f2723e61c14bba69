/*
 * Reads the status bar height in pixels from the platform dimen resource status_bar_height,
 * returning 0 when the lookup finds no such resource.
 */
package com.lz.loadlocalgame.utils.StatusBarUtil;

import android.content.Context;

public class StatusBarUtils {

    /**
     * 状态栏高度（系统的 status_bar_height），没有时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the name is not found, so any positive id is a real resource.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
