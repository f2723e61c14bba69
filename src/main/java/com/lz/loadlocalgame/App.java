/*
 * Runs once per process before any activity. It records the application context for static lookup
 * and builds the shared preferences store first, so later readers find it ready. It then copies
 * the bundled game's settings from string resources into that store and sets up the HTTP helper
 * and the download library.
 */
package com.lz.loadlocalgame;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.lz.loadlocalgame.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.loadlocalgame.utils.HTTPUtils.HttpUtil;

/**
 * 应用入口：在任何 Activity 创建之前准备好 SharedPreferencesUtil（H5GamesWebView 的字段初始化要用），
 * 写入包内自带游戏的设置，初始化 HttpUtil 和 FileDownloader。
 */
public class App extends Application {
    /**
     * Set in onCreate and null before it runs.
     */
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        SharedPreferencesUtil.init(this);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        sp.setGameid(getString(R.string.game_id));
        sp.setGameDirection(getString(R.string.game_direction));
        sp.setGameFolder(getString(R.string.game_folder));
        sp.setGameVer(getString(R.string.game_version));
        sp.setCSJAppid(getString(R.string.csj_appid));
        sp.setAppName(getString(R.string.app_name));
        HttpUtil.getInstance().init(this);
        FileDownloader.setup(this);
    }
}
