// Stand-in for the maker's ad SDK callback (not rebuilt).
package com.bfy.adlibrary.impl;

public interface HomePopAdCallback {
    void getPopAdSuccess();
    void onShowHomePopAd();
    void onClickClose();
    void onCompleteHomePopAd();
}
