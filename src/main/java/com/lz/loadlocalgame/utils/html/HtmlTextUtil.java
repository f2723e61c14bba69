/*
 * Turns an HTML string into styled text, using legacy mode on Android N and later and the
 * one-argument parser before it, and supplies a span that draws no underline.
 */
package com.lz.loadlocalgame.utils.html;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * html 文本：链接在 LinkMovementMethod 下可点击
 */
public class HtmlTextUtil {

    public static CharSequence getClickableSpan(Context context, String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * 不画下划线的 span
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
