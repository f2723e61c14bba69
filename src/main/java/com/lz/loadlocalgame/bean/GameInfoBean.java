/*
 * Holder for one game's info. Some fields have setters, but status, zipurl, gurl, ad_status_bn and
 * cut_award have only getters, so they can be filled only by reflection-based parsing such as
 * Gson; otherwise they keep their defaults.
 */
package com.lz.loadlocalgame.bean;

/**
 * 游戏信息（getGameInfo 的返回）
 */
public class GameInfoBean {
    private int status;
    private String gid;
    private String direction;
    private String zipfolder;
    private String zipversion;
    private String zipurl;
    private String gurl;
    /**
     * Kept as a String like every field except status; any numeric use needs parsing by the
     * caller, which must also handle null.
     */
    private String delaysubmitsec;
    private String ad_status_bn;
    private String cut_award;

    public int getStatus() {
        return status;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getZipfolder() {
        return zipfolder;
    }

    public void setZipfolder(String zipfolder) {
        this.zipfolder = zipfolder;
    }

    public String getZipversion() {
        return zipversion;
    }

    public void setZipversion(String zipversion) {
        this.zipversion = zipversion;
    }

    public String getZipurl() {
        return zipurl;
    }

    public String getGurl() {
        return gurl;
    }

    public String getDelaysubmitsec() {
        return delaysubmitsec;
    }

    public void setDelaysubmitsec(String delaysubmitsec) {
        this.delaysubmitsec = delaysubmitsec;
    }

    public String getAd_status_bn() {
        return ad_status_bn;
    }

    public String getCut_award() {
        return cut_award;
    }
}
