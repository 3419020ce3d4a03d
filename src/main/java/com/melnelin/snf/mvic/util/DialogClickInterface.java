/*
 * Callback pair for a two-button prompt: onKnow for the accept button and onRefused for the other.
 */
package com.melnelin.snf.mvic.util;

/**
 * 提示弹窗的两个按钮：同意（知道了）与拒绝
 */
public interface DialogClickInterface {
    void onKnow();

    void onRefused();
}
