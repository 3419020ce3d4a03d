/*
 * A callback with one hook that runs after a rewarded video plays successfully.
 */
package com.melnelin.snf.mvic.listener;

public interface RewardCallBack {

    //激励视频播放成功时执行的方法
    void onRewardSuccessShow();


}
