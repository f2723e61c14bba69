/*
 * Wraps one private preferences file behind named getters and setters, held in a single static
 * instance. Every setter writes with apply, so reads through this instance see the change at once
 * while the disk write finishes in the background. Per-game values use one key per game id, built
 * as a fixed prefix plus the id. App.onCreate calls init and then writes the bundled game's
 * settings, so every reader after that sees them.
 */
package com.lz.loadlocalgame.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：一个 SharedPreferences 文件，保存设置、广告配置和每个游戏的数据。
 * 默认值：字符串 ""，int 0，boolean false。
 */
public class SharedPreferencesUtil {
    /**
     * Changing this name points every getter at a new empty file, so all saved values would read
     * back as defaults.
     */
    private static final String FILE_NAME = "lzgame_sp";

    /**
     * Replaced by init and created lazily by getInstance, with no locking.
     */
    private static SharedPreferencesUtil instance;

    private SharedPreferences mSharedPreferences;

    private SharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Application 启动时调用：总是用 ApplicationContext 重新创建实例
     */
    public static void init(Context context) {
        // Calling this twice drops the first instance; both instances wrap the same file, so
        // stored values are unaffected.
        instance = new SharedPreferencesUtil(context.getApplicationContext());
    }

    /**
     * 已有实例时不使用 context（Activity 字段初始化时还没有 base context）
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            // Reached only if init was never called; it then builds the instance from this
            // context's application context, which requires the context to be attached.
            instance = new SharedPreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    private String getString(String key) {
        // Missing keys read as the empty string.
        return mSharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply writes in the background and reports no failure, unlike commit.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    //包内游戏的设置
    public String getGameid() {
        return getString("gameid");
    }

    public void setGameid(String gameid) {
        putString("gameid", gameid);
    }

    public String getGameDirection() {
        return getString("game_direction");
    }

    public void setGameDirection(String direction) {
        putString("game_direction", direction);
    }

    public String getGameFolder() {
        return getString("game_folder");
    }

    public void setGameFolder(String folder) {
        putString("game_folder", folder);
    }

    public String getGameVer() {
        return getString("game_ver");
    }

    public void setGameVer(String ver) {
        putString("game_ver", ver);
    }

    public String getCSJAppid() {
        return getString("csj_appid");
    }

    public void setCSJAppid(String appid) {
        putString("csj_appid", appid);
    }

    public String getAppName() {
        return getString("app_name");
    }

    public void setAppName(String appName) {
        putString("app_name", appName);
    }

    //广告配置
    public String getAdShowConfig() {
        return getString("ad_show_config");
    }

    public void setAdShowConfig(String config) {
        putString("ad_show_config", config);
    }

    public String getAdShowIds() {
        return getString("ad_show_ids");
    }

    public void setAdShowIds(String ids) {
        putString("ad_show_ids", ids);
    }

    public String getAdShowJlConfigRelease() {
        return getString("ad_show_jl_config_release");
    }

    public void setAdShowJlConfigRelease(String config) {
        putString("ad_show_jl_config_release", config);
    }

    public String getAdShowKpConfigRelease() {
        return getString("ad_show_kp_config_release");
    }

    public void setAdShowKpConfigRelease(String config) {
        putString("ad_show_kp_config_release", config);
    }

    public String getAdShowQpConfigRelease() {
        return getString("ad_show_qp_config_release");
    }

    public void setAdShowQpConfigRelease(String config) {
        putString("ad_show_qp_config_release", config);
    }

    public String getAdShowCpConfigRelease() {
        return getString("ad_show_cp_config_release");
    }

    public void setAdShowCpConfigRelease(String config) {
        putString("ad_show_cp_config_release", config);
    }

    //用户、版本
    public boolean getHasUploadBaiduOcpc() {
        // Boolean flags default to false, so on first launch every flag reads as not yet done.
        return mSharedPreferences.getBoolean("has_upload_baidu_ocpc", false);
    }

    public void setHasUploadBaiduOcpc(boolean hasUpload) {
        mSharedPreferences.edit().putBoolean("has_upload_baidu_ocpc", hasUpload).apply();
    }

    //是否已同意隐私协议
    public boolean getHasShowysxy() {
        return mSharedPreferences.getBoolean("has_show_ysxy", false);
    }

    /**
     * The setter and getter names differ in case but use the same key.
     */
    public void setHasshowysxy(boolean hasShow) {
        mSharedPreferences.edit().putBoolean("has_show_ysxy", hasShow).apply();
    }

    //用户选择“暂不更新”的版本
    public String getNewVerison() {
        return getString("new_version");
    }

    /**
     * The method name keeps its spelling as it stands; the key itself is new_version.
     */
    public void setNewVerison(String version) {
        putString("new_version", version);
    }

    public String getFirstInTime() {
        return getString("first_in_time");
    }

    public void setFirstInTime(String time) {
        putString("first_in_time", time);
    }

    public int getLaunchTimes() {
        return mSharedPreferences.getInt("launch_times", 0);
    }

    public void setLaunchTimes(int times) {
        // Stores whatever count the caller computed; nothing here increments it.
        mSharedPreferences.edit().putInt("launch_times", times).apply();
    }

    //每个游戏的数据，按 gid 保存
    public String getGameData(String gid) {
        // Example: gid "12" reads the key game_data_12, and a null gid reads game_data_null,
        // because string concatenation turns null into that text.
        return getString("game_data_" + gid);
    }

    public void setGameData(String gid, String data) {
        putString("game_data_" + gid, data);
    }

    public String getZipFolder(String gid) {
        return getString("zip_folder_" + gid);
    }

    public void setZipFolder(String gid, String folder) {
        putString("zip_folder_" + gid, folder);
    }

    public String getZipVersion(String gid) {
        return getString("zip_version_" + gid);
    }

    public void setZipVersion(String gid, String version) {
        putString("zip_version_" + gid, version);
    }
}
