/*
 * Plain holder for one int resource id, with a getter and a setter.
 */
package com.melnelin.snf.mvic.bean;

public class CameraSkillBean {
    private int resouceId;

    public int getResouceId() {
        return resouceId;
    }

    public void setResouceId(int resouceId) {
        this.resouceId = resouceId;
    }
}
