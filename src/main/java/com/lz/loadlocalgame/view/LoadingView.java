/*
 * Loading dialog built with a caller-supplied theme from the view_loading layout; touching outside
 * it does not close it.
 */
package com.lz.loadlocalgame.view;

import android.app.Dialog;
import android.content.Context;

import com.lz.loadlocalgame.R;

/**
 * 加载中弹窗：一个转圈的进度条和“加载中...”，用 show()/dismiss() 显示和关闭。
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_loading);
        setCanceledOnTouchOutside(false);
    }
}
