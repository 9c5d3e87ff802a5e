/*
 * Holds the per-channel state that AdvertHelper and the adapters share, all through plain getters
 * and setters. That state is privacy settings, init flags for the SDK, interstitial and video, and
 * the show and reload listeners of those two types. Subclasses must implement the lifecycle hooks
 * and the init, load, ready and show methods for interstitials and rewarded videos. Init reports
 * through AdvertLoadCallback, load through AdvertReloadListener, and shows through AdvertListener.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.kit.AdvertSettings;

/**
 * One ad network's channel. A channel without banner, native or splash ads keeps the defaults
 * below, which answer as such a channel does, so that AdvertHelper falls through to the next one.
 */
public abstract class AdvertAdapter {
    /**
     * Null until setPrivacy is called.
     */
    private AdvertSettings privacy;
    private boolean sdkInitialized;
    /**
     * These flags are false until their setters are called; the test channel sets them in its init
     * methods.
     */
    private boolean interstitialInitialized;
    private boolean videoInitialized;
    /**
     * The listener fields are only stored and returned here; the base class never calls them
     * itself.
     */
    private AdvertListener interstitialListener;
    private AdvertListener videoListener;
    private AdvertReloadListener interstitialReloadListener;
    private AdvertReloadListener videoReloadListener;

    public abstract void onAppCreate(Application application);

    public abstract String getSdkVersion();

    public abstract String getPlatformName();

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    public abstract void initSdk(Activity activity, AdvertLoadCallback callback);

    public abstract void initInterstitial(Activity activity, AdvertLoadCallback callback);

    public abstract void initRewardVideo(Activity activity, AdvertLoadCallback callback);

    public abstract void loadInterstitial(Activity activity, AdvertReloadListener listener);

    public abstract void loadRewardVideo(Activity activity, AdvertReloadListener listener);

    public abstract boolean isInterstitialReady(Activity activity);

    public abstract boolean isRewardVideoReady(Activity activity);

    public abstract void showInterstitial(Activity activity, AdvertListener listener);

    public abstract void showRewardVideo(Activity activity, AdvertListener listener);

    /**
     * The base keeps only the settings and ignores activity; a subclass may override this to pass
     * them on to its network.
     */
    public void setPrivacy(AdvertSettings privacy, Activity activity) {
        this.privacy = privacy;
    }

    public AdvertSettings getPrivacy() {
        return privacy;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    public boolean isInterstitialInitialized() {
        return interstitialInitialized;
    }

    public void setInterstitialInitialized(boolean interstitialInitialized) {
        this.interstitialInitialized = interstitialInitialized;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public AdvertListener getInterstitialListener() {
        return interstitialListener;
    }

    public void setInterstitialListener(AdvertListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public AdvertListener getVideoListener() {
        return videoListener;
    }

    public void setVideoListener(AdvertListener videoListener) {
        this.videoListener = videoListener;
    }

    public AdvertReloadListener getInterstitialReloadListener() {
        return interstitialReloadListener;
    }

    public void setInterstitialReloadListener(AdvertReloadListener interstitialReloadListener) {
        this.interstitialReloadListener = interstitialReloadListener;
    }

    public AdvertReloadListener getVideoReloadListener() {
        return videoReloadListener;
    }

    public void setVideoReloadListener(AdvertReloadListener videoReloadListener) {
        this.videoReloadListener = videoReloadListener;
    }

    /**
     * Does nothing and never calls callback, so code waiting on it for a channel without banners
     * gets no answer.
     */
    public void initBanner(Activity activity, AdvertLoadCallback callback) {
    }

    /**
     * False here and in hasBannerAdCached and isNativeAdCached, so readiness checks pass over this
     * channel.
     */
    public boolean isBannerInitialized() {
        return false;
    }

    public boolean hasBannerAdCached() {
        return false;
    }

    public void setBannerAlignment(Activity activity, int align) {
    }

    /**
     * Fails at once with error code 0 and this channel's platform name; listener must not be null,
     * since it is called unguarded.
     */
    public void showBanner(Activity activity, AdvertListener listener) {
        listener.onError(0, "no banner ads on this channel", getPlatformName());
    }

    public void hideBannerView(Activity activity) {
    }

    public void removeBanner(Activity activity) {
    }

    public void initNative(Activity activity, AdvertLoadCallback callback) {
    }

    /**
     * Never calls listener, like initBanner and initNative here.
     */
    public void loadNative(Activity activity, AdvertReloadListener listener) {
    }

    public boolean isNativeAdCached(Activity activity) {
        return false;
    }

    public void showNative(Activity activity, float width, float height, float startY, float maxHeight, AdvertListener listener) {
        listener.onError(0, "no native ads on this channel", getPlatformName());
    }

    public void releaseNative(Activity activity) {
    }

    public void showSplash(Activity activity, AdvertListener listener) {
        listener.onError(0, "no splash ads on this channel", getPlatformName());
    }
}
