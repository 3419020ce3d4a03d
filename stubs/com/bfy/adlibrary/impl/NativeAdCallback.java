// Stand-in for the maker's ad SDK callback (not rebuilt).
package com.bfy.adlibrary.impl;

public interface NativeAdCallback {
    void OnShow();
    void OnError(boolean isConfigError, String msg, int code);
    void OnClick();
    void OnClickDislike();
}
