/*
 * Holds one uri string with a getter and a setter; it is null until set.
 */
package com.melnelin.snf.mvic.bean;

/**
 * 更多应用横幅的一张图片
 */
public class ProBean {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
