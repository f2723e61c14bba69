package com.lz.loadlocalgame.utils.JsBridge;

import android.app.Activity;
import android.content.Context;

/**
 * 承载 JS 桥的页面（Activity）：插件通过它拿到 Activity 和 Context
 */
public interface LDJSActivityInterface {
    Activity getActivity();

    Context getContext();
}
