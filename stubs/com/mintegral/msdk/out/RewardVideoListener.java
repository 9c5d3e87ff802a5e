/*
 * Stand-in for the Mintegral ad SDK, which no registry serves: rewarded video events.
 */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String errorCode);

    void onAdShow();

    void onVideoComplete(String placementId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String errorCode);
}
