/*
 * Base for the app's activities: each one adds itself to the shared AppManager list when created
 * and removes itself when destroyed, so appExit can finish whatever is still open; subclasses also
 * get a Gson instance and an AntiShake helper.
 */
package com.lz.loadlocalgame.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lz.loadlocalgame.utils.AppManager;
import com.lz.loadlocalgame.utils.ShakeUtils.AntiShake;

/**
 * Activity 基类：Gson、防重复点击，并登记到 AppManager
 */
public class BaseActivity extends Activity {
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
