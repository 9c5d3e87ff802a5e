/*
 * Stand-in for the Mintegral ad SDK, which no registry serves: what its two video handlers share.
 * load() fails while the SDK has no app id and key, else the ad becomes ready; both answers come
 * from the main looper. A show while ready uses the ad up.
 */
package com.mintegral.msdk;

import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.out.MIntegralSDKFactory;

public abstract class StandInVideoAd {
    protected final String unitId;
    private boolean ready;

    protected StandInVideoAd(String unitId) {
        this.unitId = unitId;
    }

    protected abstract void onLoadFailed(String message);

    protected abstract void onLoaded();

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MIntegralSDKFactory.getMIntegralSDK().hasCredentials()) {
                    onLoadFailed("the SDK has no app id and key");
                    return;
                }
                ready = true;
                onLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Whether an ad was ready; it is not any more.
     */
    protected boolean useUp() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }
}
