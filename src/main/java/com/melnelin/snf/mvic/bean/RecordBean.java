/*
 * Holder for one item: an int image resource id, a bottom caption and a selection flag. It is
 * neither persisted nor Serializable.
 */
package com.melnelin.snf.mvic.bean;

public class RecordBean {
    private int imageSrc;
    private String bottomText;
    /**
     * Defaults to false, so a new item starts unselected until setSelect(true) is called.
     */
    private boolean isSelect;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
