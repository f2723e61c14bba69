/*
 * Schedules a one-shot timeout on the main looper when the object is constructed, so counting
 * starts at once. cancelDog() only removes the pending runnable. The timed-out flag is never
 * reset, so each instance serves one wait.
 */
package com.lz.loadlocalgame.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 看门狗：创建时就开始计时，到时间没被 cancelDog() 就回调 onTimeOut()。
 * 回调前先记下已超时，之后 checkTimeout() 为 true，迟到的结果据此丢弃。
 */
public class DogUtil {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IOnTimeout mIOnTimeout;
    private boolean mBooleanTimeout;

    private Runnable mRunnableTimeout = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the callback runs, so checkTimeout() already returns true
            // inside onTimeOut() and in any result that arrives later.
            mBooleanTimeout = true;
            if (mIOnTimeout != null) {
                mIOnTimeout.onTimeOut();
            }
        }
    };

    public DogUtil(int ms, IOnTimeout iOnTimeout) {
        mIOnTimeout = iOnTimeout;
        mHandler.postDelayed(mRunnableTimeout, ms);
    }

    /**
     * 是否已经超时（onTimeOut 已经回调过）
     */
    public boolean checkTimeout() {
        return mBooleanTimeout;
    }

    /**
     * 停止计时，已超时的不受影响
     */
    public void cancelDog() {
        mHandler.removeCallbacks(mRunnableTimeout);
    }

    public interface IOnTimeout {
        void onTimeOut();
    }
}
