package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.AdvertListener;

/**
 * A second channel for the helper's tests: its interstitial is ready while ready is set, and its
 * shows display (and the interstitial closes) at once, counted.
 */
public class AdvertAdaptertest_channel extends AdvertAdapterdrateno {
    /**
     * Starts true, so the interstitial counts as ready unless a test clears it.
     */
    public boolean ready = true;
    public int shows;
    public int bannerShows;

    @Override
    public String getPlatformName() {
        return "test_channel";
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        return ready;
    }

    @Override
    public void showInterstitial(Activity activity, AdvertListener listener) {
        shows++;
        // Both events are sent before show returns, so a test sees them without waiting.
        listener.onEvent(4, getPlatformName());
        listener.onEvent(0, getPlatformName());
    }

    @Override
    public void showBanner(Activity activity, AdvertListener listener) {
        // Only the first of the interstitial's two events is sent.
        bannerShows++;
        listener.onEvent(4, getPlatformName());
    }
}
