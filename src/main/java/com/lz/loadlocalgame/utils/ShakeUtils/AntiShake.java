/*
 * Remembers the last accepted click time for each View and reports a click as a repeat if it comes
 * within INTERVAL of that time.
 */
package com.lz.loadlocalgame.utils.ShakeUtils;

import android.os.SystemClock;
import android.view.View;

import java.util.WeakHashMap;

/**
 * 防止重复点击：同一个 View 在上次有效点击后 1000 毫秒内再点，算重复
 */
public class AntiShake {
    private static final long INTERVAL = 1000;

    /**
     * The keys are weak, so an entry goes away once its View is no longer strongly referenced
     * elsewhere.
     */
    private WeakHashMap<View, Long> mLastClickTimes = new WeakHashMap<>();

    /**
     * @return true 表示重复点击，应忽略
     */
    public boolean check(View view) {
        long now = SystemClock.uptimeMillis();
        Long last = mLastClickTimes.get(view);
        // Rejected clicks do not update the stored time, so the window is counted from the last
        // accepted click. For example, with clicks at 0, 900 and 1000, the clicks at 0 and 1000
        // are accepted and the one at 900 is rejected.
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        mLastClickTimes.put(view, now);
        return false;
    }
}
