/*
 * Collects every ad callback from all five ad types into one ordered list of short words. A test
 * can then compare the whole sequence as one string, such as "[succeeded, closed]". Show, click
 * and close use the same words across ad types. Failures append the error code's text, giving
 * entries like "failed ADVERT_ERROR_NO_ADLIST".
 */
package com.drateno;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes each ad callback, in order.
 */
public class CallbackRecorder implements InterstitialCallback, VideoCallback, BannerCallback, NativeCallback, SplashCallback {
    /**
     * Public and never cleared here. AdvertHelperTest still starts each test with an empty list,
     * because JUnit builds a new test object, and so a new recorder, for each method.
     */
    public final List<String> calls = new ArrayList<>();

    public void onInterstitialShowSucceeded() { calls.add("succeeded"); }
    public void onInterstitialShowFailed(AdErrorCode errorCode) { calls.add("failed " + errorCode); }
    public void onInterstitialClicked() { calls.add("clicked"); }
    public void onInterstitialClosed() { calls.add("closed"); }
    public void onVideoShow() { calls.add("show"); }
    public void onVideoShowFailed(AdErrorCode errorCode) { calls.add("failed " + errorCode); }
    public void onVideoClicked() { calls.add("clicked"); }
    /**
     * The flag tells whether the video played to its end, so the rewarded test expects "closed
     * true".
     */
    public void onVideoClosed(boolean finished) { calls.add("closed " + finished); }
    public void onBannerShow() { calls.add("show"); }
    public void onBannerShowFailed(AdErrorCode errorCode) { calls.add("failed " + errorCode); }
    public void onBannerClicked() { calls.add("clicked"); }
    public void onBannerClosed() { calls.add("closed"); }
    public void onNativeShow() { calls.add("show"); }
    public void onNativeShowFailed(AdErrorCode errorCode) { calls.add("failed " + errorCode); }
    public void onNativeClicked() { calls.add("clicked"); }
    public void onNativeClosed() { calls.add("closed"); }
    public void onSplashShow() { calls.add("show"); }
    public void onSplashShowFailed(AdErrorCode errorCode) { calls.add("failed " + errorCode); }
    public void onSplashClicked() { calls.add("clicked"); }
    public void onSplashClosed() { calls.add("closed"); }
}
