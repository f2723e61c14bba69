/*
 * Process-wide list of activities, filled and emptied by BaseActivity's onCreate and onDestroy;
 * adding the same activity twice leaves two entries, and each remove takes out one.
 */
package com.lz.loadlocalgame.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出应用时全部关闭
 */
public class AppManager {
    private static AppManager instance;

    private List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有还开着的 Activity（不结束进程）
     */
    public void appExit() {
        // Iterating over a copy keeps the loop valid even if removeActivity runs while it is
        // going.
        List<Activity> activities = new ArrayList<>(mActivities);
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared right away instead of waiting for each onDestroy; later removeActivity calls
        // then find nothing to remove.
        mActivities.clear();
    }
}
