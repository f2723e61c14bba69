/*
 * Ad events keyed by slot id; clicks arrive as one total, before the close.
 */
package com.lz.loadlocalgame.interfac;

public interface IonShowAdStatus {
    void onTimeOut(String codeid);

    void onAdError(String codeid);

    void onAdShow(String codeid);

    void onAdClose(String codeid);

    void onAdClick(String codeid, int clickTimes);
}
