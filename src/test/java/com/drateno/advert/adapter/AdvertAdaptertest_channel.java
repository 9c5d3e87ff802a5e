package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertListener;
import com.drateno.advert.AdvertLoadCallback;
import com.drateno.advert.AdvertReloadListener;

/**
 * A second channel for the helper's tests: its interstitial is ready while ready is set, and a
 * show displays and closes at once.
 */
public class AdvertAdaptertest_channel extends AdvertAdapter {
    public boolean ready = true;
    public int shows;

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public String getSdkVersion() {
        return "1";
    }

    @Override
    public String getPlatformName() {
        return "test_channel";
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void initSdk(Activity activity, AdvertLoadCallback callback) {
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initInterstitial(Activity activity, AdvertLoadCallback callback) {
        setInterstitialInitialized(true);
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initRewardVideo(Activity activity, AdvertLoadCallback callback) {
    }

    @Override
    public void loadInterstitial(Activity activity, AdvertReloadListener listener) {
    }

    @Override
    public void loadRewardVideo(Activity activity, AdvertReloadListener listener) {
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        return ready;
    }

    @Override
    public boolean isRewardVideoReady(Activity activity) {
        return false;
    }

    @Override
    public void showInterstitial(Activity activity, AdvertListener listener) {
        shows++;
        listener.onEvent(4, getPlatformName());
        listener.onEvent(0, getPlatformName());
    }

    @Override
    public void showRewardVideo(Activity activity, AdvertListener listener) {
    }
}
