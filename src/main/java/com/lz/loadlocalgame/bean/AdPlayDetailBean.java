/*
 * Plain mutable holder for one ad rotation entry, with a getter and setter per field and no logic
 * of its own; the counts start at 0 and the strings at null until set.
 */
package com.lz.loadlocalgame.bean;

/**
 * 广告轮播的一项配置：类型(jl/kp/qp/cp)、平台、已播次数、目标次数、方向
 */
public class AdPlayDetailBean {
    private String type;
    private String plat;
    /**
     * Starts at 0 and changes only through setHasPlayCount; nothing here compares it with
     * targetPlayCount.
     */
    private int hasPlayCount;
    private int targetPlayCount;
    private int oritation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public int getHasPlayCount() {
        return hasPlayCount;
    }

    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public int getTargetPlayCount() {
        return targetPlayCount;
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public int getOritation() {
        return oritation;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }
}
