// Stand-in for the maker's ad SDK callback (not rebuilt).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo();
    void onCloseRewardVideo(boolean isComplete);
    void onErrorRewardVideo(boolean hasError, String who, int type, boolean isLoadError);
    void onGetReward(boolean isSuccess, int rewardType, String rewardName, int rewardTotal, String error);
}
