/*
 * Holder for one card: an int resource id, a title, a skinNum string and three flags (isOwn, isUse
 * and isUnlock).
 */
package com.melnelin.snf.mvic.bean;

public class CardItem {
    private int resouceId;
    private String title;
    private boolean isOwn;
    private boolean isUse;
    private String skinNum;
    private boolean isUnlock;

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public String getSkinNum() {
        return skinNum;
    }

    public void setSkinNum(String skinNum) {
        this.skinNum = skinNum;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets every field through its setter. The argument order differs from the field order, so
     * skinNum comes third, before the flags: new CardItem(id, "t", "2", true, false, true) stores
     * isOwn=true, isUse=false and isUnlock=true.
     */
    public CardItem(int resouceId, String title, String skinNum,boolean isOwn,boolean isUse,boolean isUnlock) {
        setResouceId(resouceId);
        setTitle(title);
        setSkinNum(skinNum);
        setOwn(isOwn);
        setUse(isUse);
        setUnlock(isUnlock);
    }

    public int getResouceId() {
        return resouceId;
    }

    public void setResouceId(int resouceId) {
        this.resouceId = resouceId;
    }
}
