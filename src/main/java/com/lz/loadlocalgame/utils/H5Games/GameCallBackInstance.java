/*
 * Lazily creates one process-wide holder for an IGamePlayTimeCallback, so one part of the app can
 * store the callback and another can fetch it without passing it along.
 */
package com.lz.loadlocalgame.utils.H5Games;

import com.lz.loadlocalgame.interfac.IGamePlayTimeCallback;

public class GameCallBackInstance {
    private static GameCallBackInstance instance;
    private IGamePlayTimeCallback callback;
    public IGamePlayTimeCallback getCallback() {
        return callback;
    }

    public void setCallback(IGamePlayTimeCallback callback) {
        this.callback = callback;
    }

    private GameCallBackInstance() {

    }
    public static GameCallBackInstance getInstance() {
        if (instance == null) {
            instance = new GameCallBackInstance();
        }
        return instance;
    }
    /**
     * Clears only the static reference: anyone still holding the old holder keeps its callback,
     * and the next getInstance() builds a new holder with no callback.
     */
    public void onCallBackDestory(){
        instance = null;
    }
}
