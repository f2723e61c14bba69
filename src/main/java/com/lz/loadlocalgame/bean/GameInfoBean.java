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
    private String delaysubmitsec;
    private String ad_status_bn;
    private String cut_award;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public String getGurl() {
        return gurl;
    }

    public void setGurl(String gurl) {
        this.gurl = gurl;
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

    public void setAd_status_bn(String ad_status_bn) {
        this.ad_status_bn = ad_status_bn;
    }

    public String getCut_award() {
        return cut_award;
    }

    public void setCut_award(String cut_award) {
        this.cut_award = cut_award;
    }
}
