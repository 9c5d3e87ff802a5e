/*
 * Stand-in for the Mintegral ad SDK, which no registry serves. A show while ready plays the ad to
 * the end and closes it with the reward.
 */
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.StandInVideoAd;

public class MTGRewardVideoHandler extends StandInVideoAd {
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(String message) {
        listener.onVideoLoadFail(message);
    }

    @Override
    protected void onLoaded() {
        listener.onLoadSuccess(unitId);
        listener.onVideoLoadSuccess(unitId);
    }

    public void show(String userId) {
        if (!useUp()) {
            listener.onShowFail("no ad is ready");
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete(unitId);
        // A fixed reward here; the SDK reports the configured one.
        listener.onAdClose(true, "reward", 1f);
    }
}
