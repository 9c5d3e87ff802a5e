/*
 * Stand-in for the Mintegral ad SDK, which no registry serves. A show while ready plays the ad to
 * the end and closes it.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.StandInVideoAd;

public class MTGInterstitialVideoHandler extends StandInVideoAd {
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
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

    public void show() {
        if (!useUp()) {
            listener.onShowFail("no ad is ready");
            return;
        }
        // Events fire at once here; the real SDK plays first.
        listener.onAdShow();
        listener.onVideoComplete(unitId);
        listener.onAdClose(true);
    }
}
