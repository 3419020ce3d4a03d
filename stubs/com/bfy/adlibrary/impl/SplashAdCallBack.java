// Stand-in for the maker's ad SDK callback (not rebuilt).
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void skipNextPager();
    void OnError(boolean isError, String msg, int code);
    void OnClick();
    void OnShow();
}
