/*
 * Reports a game id, an extra string and a number of seconds.
 */
package com.lz.loadlocalgame.interfac;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gid, String extra, int seconds);
}
