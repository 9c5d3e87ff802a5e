/*
 * Stand-in for the Mintegral ad SDK, which no registry serves. load() fails while the SDK has no
 * app id and key, else the ad becomes ready; both answers come from the main looper. A show while
 * ready plays the ad to the end, closes it with the reward and uses it up.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MIntegralSDKFactory.getMIntegralSDK().hasCredentials()) {
                    listener.onVideoLoadFail("the SDK has no app id and key");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        if (!ready) {
            listener.onShowFail("no ad is ready");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onVideoComplete(unitId);
        listener.onAdClose(true, "reward", 1f);
    }
}
