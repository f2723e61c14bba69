/*
 * Receives the saved image path; SDCardUtil calls it once for each screenshot it saves.
 */
package com.lz.loadlocalgame.interfac;

public interface IOnScreenShot {
    void onScreenShot(String path);
}
