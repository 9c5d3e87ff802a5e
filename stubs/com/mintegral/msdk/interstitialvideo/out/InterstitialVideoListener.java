/*
 * Stand-in for the Mintegral ad SDK, which no registry serves: interstitial video events.
 */
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String errorCode);

    void onAdShow();

    void onVideoComplete(String placementId);

    void onAdClose(boolean isCompleteView);

    void onAdCloseWithIVReward(boolean isCompleteView, int rewardAmount);

    void onShowFail(String errorCode);
}
