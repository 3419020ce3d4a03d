// Stand-in for the maker's ad SDK callback (not rebuilt).
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {
    void onShow();
    void onHide();
}
