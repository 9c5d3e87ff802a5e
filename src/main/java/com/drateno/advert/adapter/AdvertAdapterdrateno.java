/*
 * Implements every ad type of AdvertAdapter with views built at show time. Full-screen types go
 * into a non-cancelable Dialog. Banner and native views are added to the activity's content
 * FrameLayout and kept in fields, so a new show or a remove takes the old view down first. Init
 * and load calls answer through their callbacks synchronously. placeholder builds the shared view
 * and routes the Close tap to a Runnable given by each ad type.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertListener;
import com.drateno.advert.AdvertLoadCallback;
import com.drateno.advert.AdvertReloadListener;

/**
 * The SDK's own test channel, used in test mode and as a configured channel like any other. Every
 * ad type inits at once and is ready once initialized. A show puts a plain placeholder on screen
 * with a "Close" button: it reports display (4), a tap on it click (2), and Close close (0), after
 * finish (5) for a rewarded video.
 */
public class AdvertAdapterdrateno extends AdvertAdapter {
    private boolean bannerInitialized;
    private boolean nativeInitialized;
    /**
     * Defaults to bottom, centred; used by each later showBanner and changed by
     * setBannerAlignment.
     */
    private int bannerAlignment = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * banner and nativeAd are the views on screen, null when none is shown.
     */
    private View banner;
    private View nativeAd;

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getPlatformName() {
        return "drateno";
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
        // Init calls answer synchronously on the caller's thread, before they return.
        setSdkInitialized(true);
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initInterstitial(Activity activity, AdvertLoadCallback callback) {
        setInterstitialInitialized(true);
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initRewardVideo(Activity activity, AdvertLoadCallback callback) {
        setVideoInitialized(true);
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initBanner(Activity activity, AdvertLoadCallback callback) {
        bannerInitialized = true;
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initNative(Activity activity, AdvertLoadCallback callback) {
        nativeInitialized = true;
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void loadInterstitial(Activity activity, AdvertReloadListener listener) {
        // Loads change no state: readiness comes from the init flags alone, so a load before init
        // still reports loaded while isInterstitialReady stays false.
        listener.onLoaded(getPlatformName());
    }

    @Override
    public void loadRewardVideo(Activity activity, AdvertReloadListener listener) {
        listener.onLoaded(getPlatformName());
    }

    @Override
    public void loadNative(Activity activity, AdvertReloadListener listener) {
        listener.onLoaded(getPlatformName());
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        return isInterstitialInitialized();
    }

    @Override
    public boolean isRewardVideoReady(Activity activity) {
        return isVideoInitialized();
    }

    @Override
    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    @Override
    public boolean hasBannerAdCached() {
        // Reports a cached banner as soon as initBanner has run, before any show.
        return bannerInitialized;
    }

    @Override
    public boolean isNativeAdCached(Activity activity) {
        return nativeInitialized;
    }

    @Override
    public void showInterstitial(Activity activity, AdvertListener listener) {
        showFullScreen(activity, "Test interstitial", 0xFF1565C0, false, listener);
    }

    @Override
    public void showRewardVideo(Activity activity, AdvertListener listener) {
        showFullScreen(activity, "Test rewarded video", 0xFF2E7D32, true, listener);
    }

    @Override
    public void showSplash(Activity activity, AdvertListener listener) {
        showFullScreen(activity, "Test splash", 0xFF6A1B9A, false, listener);
    }

    @Override
    public void showBanner(final Activity activity, final AdvertListener listener) {
        // Removing first keeps at most one banner on screen; a second show replaces the first.
        removeBanner(activity);
        banner = placeholder(activity, "Test banner", 0xFF37474F, listener, new Runnable() {
            @Override
            public void run() {
                // Close takes the view down before reporting close (0).
                removeBanner(activity);
                listener.onEvent(0, getPlatformName());
            }
        });
        // FrameLayout.LayoutParams here is what lets setBannerAlignment cast them later.
        content(activity).addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, bannerAlignment));
        listener.onEvent(4, getPlatformName());
    }

    /**
     * Places the banner by an android.view.Gravity value.
     */
    @Override
    public void setBannerAlignment(Activity activity, int align) {
        // Stored even with no banner shown, so the next showBanner uses it.
        bannerAlignment = align;
        if (banner != null) {
            ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity = align;
            // requestLayout makes the new gravity take effect on the next layout pass.
            banner.requestLayout();
        }
    }

    @Override
    public void hideBannerView(Activity activity) {
        removeBanner(activity);
    }

    @Override
    public void removeBanner(Activity activity) {
        remove(banner);
        // Cleared so later alignment changes only store the value and a second remove does
        // nothing.
        banner = null;
    }

    @Override
    public void showNative(final Activity activity, float width, float height, float startY, float maxHeight, final AdvertListener listener) {
        releaseNative(activity);
        nativeAd = placeholder(activity, "Test native", 0xFF00695C, listener, new Runnable() {
            @Override
            public void run() {
                releaseNative(activity);
                listener.onEvent(0, getPlatformName());
            }
        });
        // Height is capped by maxHeight and both sizes are truncated to ints: width 320.7, height
        // 500 and maxHeight 300 give a 320 by 300 px view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) Math.min(height, maxHeight), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With TOP gravity, the margin places the view startY pixels below the top of the content
        // view.
        params.topMargin = (int) startY;
        content(activity).addView(nativeAd, params);
        listener.onEvent(4, getPlatformName());
    }

    @Override
    public void releaseNative(Activity activity) {
        remove(nativeAd);
        nativeAd = null;
    }

    private void showFullScreen(Activity activity, String words, int color, final boolean rewarded, final AdvertListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Not cancelable, so the back key cannot dismiss it and close is reported only from the
        // Close button.
        dialog.setCancelable(false);
        dialog.setContentView(placeholder(activity, words, color, listener, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (rewarded) {
                    // For a rewarded video, finish (5) is reported before close (0).
                    listener.onEvent(5, getPlatformName());
                }
                listener.onEvent(0, getPlatformName());
            }
        }));
        dialog.show();
        listener.onEvent(4, getPlatformName());
    }

    /**
     * A solid-coloured view whose words name the ad, with a "Close" button.
     */
    private View placeholder(Context context, String words, int color, final AdvertListener listener, final Runnable close) {
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(words);
        text.setTextColor(Color.WHITE);
        view.addView(text);
        Button closeButton = new Button(context);
        closeButton.setText("Close");
        view.addView(closeButton);
        // Taps on the coloured area report click (2); the Close button handles its own taps, so
        // pressing it reports no click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent(2, getPlatformName());
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        return view;
    }

    private static FrameLayout content(Activity activity) {
        // Casts the window's content view to FrameLayout, as banner and native views need
        // FrameLayout.LayoutParams.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private static void remove(View view) {
        // Does nothing for a null view or one with no parent, so removing twice is harmless.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
