/*
 * Mutable row holder with getters and setters; until set, imageSrc and type are 0 and mood is
 * null, so a fresh row is neither type 1 nor type 2.
 */
package com.melnelin.snf.mvic.bean;

/**
 * 记录列表的一项：图标与文字（type 1），或备注（type 2）
 */
public class MoodListBean {
    private int imageSrc;
    private String mood;
    private int type;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
