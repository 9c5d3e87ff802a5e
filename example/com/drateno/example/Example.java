/*
 * Runs the README's app flow as one Robolectric test. It starts a StandInServer from
 * stubs/config.json and sets the nohttp.baseUrl property to its port. It then sets privacy and
 * mobile-data loading, initializes AdvertHelper with an app key and pumps the main Looper until
 * interstitial and video ads report loaded. Both ads are shown with callbacks that print each
 * event, and after a pause it prints what the server recorded. The server is stopped before
 * showCarousel runs twice with no network use, printing the snap gravity SnapCarouselView picks
 * for two item widths.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.AdvertSettings;
import com.drateno.standin.StandInServer;
import com.my.target.CarouselAdapter;
import com.my.target.SnapCarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * README's example: an app's use of the SDK, run under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Port 0 is passed and the port actually in use is read back through server.port(), so
        // nothing here assumes a fixed port.
        StandInServer server = new StandInServer(0, new File("stubs/config.json"));
        // Set before helper.initialize starts the SDK's work, so requests begun there already see
        // this property.
        System.setProperty("nohttp.baseUrl", "http://127.0.0.1:" + server.port());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // These settings come before initialize: setPrivacy hands them to AdvertHelper, which
        // applies them to each adapter before its SDK starts.
        AdvertSettings privacy = new AdvertSettings();
        privacy.setUserConsent(true);
        Yodo1Advert.setPrivacy(privacy);
        Yodo1Advert.loadAdForTypeMobile = true;
        AdvertHelper helper = AdvertHelper.getInstance();
        helper.initialize(activity, "demo_app_key");
        // At most 1000 rounds of idling the main Looper plus a 10 ms sleep, so the wait is capped
        // near 10 seconds of real time; it ends as soon as both ad types report loaded.
        for (int i = 0; i < 1000 && !(helper.isInterstitialAdLoaded(activity) && helper.isVideoAdLoaded(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Printed whether or not the loop timed out, so a failed load shows up here as false.
        System.out.println("Interstitial loaded: " + helper.isInterstitialAdLoaded(activity) + ", video loaded: " + helper.isVideoAdLoaded(activity));

        helper.showInterstitialAd(activity, new InterstitialCallback() {
            public void onInterstitialShowSucceeded() { System.out.println("onInterstitialShowSucceeded"); }
            public void onInterstitialShowFailed(AdErrorCode errorCode) { System.out.println("onInterstitialShowFailed(" + errorCode + ")"); }
            public void onInterstitialClicked() { System.out.println("onInterstitialClicked"); }
            public void onInterstitialClosed() { System.out.println("onInterstitialClosed"); }
        });
        helper.showVideoAd(activity, new VideoCallback() {
            public void onVideoShow() { System.out.println("onVideoShow"); }
            public void onVideoShowFailed(AdErrorCode errorCode) { System.out.println("onVideoShowFailed(" + errorCode + ")"); }
            public void onVideoClicked() { System.out.println("onVideoClicked"); }
            public void onVideoClosed(boolean finished) { System.out.println("onVideoClosed(" + finished + ")"); }
        });
        // idleFor runs main-Looper tasks due within the next second of Robolectric time; the real
        // sleep gives work on other threads time before the server's counts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        System.out.println("Stand-in server received " + server.events().size() + " analytics batch(es) and " + server.feedback().size() + " error report(s):");
        for (String body : server.events()) {
            System.out.println("  /log/event " + body);
        }
        server.stop();

        showCarousel(activity, 600);
        showCarousel(activity, 300);
    }

    /**
     * Builds a five-item carousel and lays it out at exactly 1000 by 200 pixels. It then calls
     * updateGravity and reads the private snapHelper field by reflection to print the chosen
     * gravity. If that field is renamed, getDeclaredField throws and run fails.
     */
    private static void showCarousel(Activity activity, final int itemWidth) throws Exception {
        SnapCarouselView carousel = new SnapCarouselView(activity);
        carousel.setListener(positions -> System.out.println("Carousel of " + itemWidth + "px items, visible positions: " + Arrays.toString(positions)));
        carousel.setAdapter(new CarouselAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, 200));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Five items give 5 × 600 = 3000 px or 5 × 300 = 1500 px in all, both wider than
                // the 1000 px carousel.
                return 5;
            }
        });
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 1000, 200);
        carousel.updateGravity();
        Field snapHelper = SnapCarouselView.class.getDeclaredField("snapHelper");
        snapHelper.setAccessible(true);
        int gravity = ((com.github.rubensousa.gravitysnaphelper.GravitySnapHelper) snapHelper.get(carousel)).getGravity();
        // Any gravity other than Gravity.CENTER is printed as START.
        System.out.println("Carousel of " + itemWidth + "px items in 1000px snaps to " + (gravity == android.view.Gravity.CENTER ? "CENTER" : "START"));
    }
}
