/*
 * LitePal model, through DataSupport, that stores a skinNum string with the isOwn, isUse and
 * isUnlock flags, the same fields CardItem carries apart from its image id and title. It is also
 * Serializable.
 */
package com.melnelin.snf.mvic.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SkinInfo extends DataSupport implements Serializable {
    private String skinNum;
    /**
     * All three flags default to false, so a newly constructed record is not owned, in use or
     * unlocked until its setters are called.
     */
    private boolean isOwn;
    private boolean isUse;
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
}
