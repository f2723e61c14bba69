/*
 * Read-only holder for a version check reply. Every field except status is a string, forceupdate
 * included, so callers compare text; all of them stay null unless filled by reflection-based
 * parsing.
 */
package com.lz.loadlocalgame.bean;

/**
 * 版本检查（versionCheck 的返回）
 */
public class VersionCheckBean {
    private int status;
    private String versionname;
    private String forceupdate;
    private String note;
    private String url;
    private String dloadtype;

    public int getStatus() {
        return status;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public String getDloadtype() {
        return dloadtype;
    }
}
