/*
 * Plain holder for a click action: method names what to do and the other three strings are its
 * arguments, any of which may be null when absent; there is no logic beyond getters and setters.
 */
package com.lz.loadlocalgame.bean;

/**
 * 点击事件：方法名和参数，ClickUtil 按方法名处理
 */
public class ClickBean {
    private String method;
    private String config;
    private String url;
    private String id;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
