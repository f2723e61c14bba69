/*
 * Wraps the system connectivity service so a caller gets one boolean callback each time the
 * default network comes up or goes away. unregisterNetworkCallback does nothing until register has
 * stored a callback, and it clears the stored callback afterward, so calling it again is harmless.
 */
package com.lz.loadlocalgame.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.lz.loadlocalgame.App;

/**
 * 监听默认网络的连上/断开
 */
public class NetworkChangeListenHelper {
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    public NetworkChangeListenHelper() {
        // Uses the context that App stored, so this must not be constructed before App.onCreate
        // has run.
        mConnectivityManager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 回调不在主线程
     */
    public void registerNetworkCallback(final NetworkChangeListener listener) {
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onNetworkChange(true);
            }

            @Override
            public void onLost(Network network) {
                listener.onNetworkChange(false);
            }
        };
        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
    }

    public void unRegisterNetworkCallback() {
        if (mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChange(boolean connected);
    }
}
