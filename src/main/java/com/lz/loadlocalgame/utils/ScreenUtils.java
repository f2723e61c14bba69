/*
 * Reads the screen size in pixels and converts between dp and px using the display density.
 */
package com.lz.loadlocalgame.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer. For
        // example, 10dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 28px at density 2.75 is about 10.18, plus 0.5 gives 10.68, which truncates
        // to 10.
        return (int) (px / density + 0.5f);
    }
}
