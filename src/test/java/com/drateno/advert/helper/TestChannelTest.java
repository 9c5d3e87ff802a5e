/*
 * Robolectric tests that drive the AdvertHelper singleton against the config named by the app key
 * given to support.initialize. They check what each ad kind puts on screen and which callbacks
 * CallbackRecorder gets, in order. Ad views are located by their text with find, from the
 * activity's content view for banners and native ads or from the latest dialog's decor view for
 * interstitial, video and splash ads, and dialogs are dismissed by clicking their "Close" view.
 * Delayed work such as banner rotation runs only when a test advances the main looper with
 * idleFor, so timing assertions come after that step.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.CallbackRecorder;
import com.drateno.TestSupport;
import com.drateno.advert.adapter.AdvertAdaptertest_channel;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.sdk.kit.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestChannelTest {
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Collects each callback as a string in arrival order; JUnit makes a new test instance per
     * test, so every test starts with an empty list.
     */
    private final CallbackRecorder callbacks = new CallbackRecorder();

    private AdvertHelper helper() {
        return AdvertHelper.getInstance();
    }

    /**
     * android.R.id.content is the activity's content frame, where the banner and native tests look
     * for their ad views.
     */
    private View screen() {
        return support.activity.findViewById(android.R.id.content);
    }

    /**
     * The view under root whose text is words, or null.
     */
    private static View find(View root, String words) {
        // Depth-first and pre-order, so the first match in child order wins; contentEquals
        // compares any CharSequence, so styled text matches by its characters.
        if (root instanceof TextView && words.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a leaf view that is not a ViewGroup
        // skips the loop and the method returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Acts only on the latest dialog; if there is none, or it has no "Close" view, this throws and
     * the test fails.
     */
    private static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "Close").performClick();
    }

    @Test
    public void aTestDeviceWithoutAdConfigGetsTheTestAds() throws Exception {
        // The DeviceId is stored before initialize; the next assertion shows this device ends up
        // with ChannelCode "PA".
        SharedPrefs.putString(support.activity, "DeviceId", "pa-device");
        support.initialize("app_test_mode");
        assertEquals("PA", SharedPrefs.getString(support.activity, "ChannelCode"));
        // Ads load asynchronously, so this polls until both the interstitial and the video report
        // loaded before showing either.
        TestSupport.await(() -> helper().isInterstitialAdLoaded(support.activity) && helper().isVideoAdLoaded(support.activity));

        helper().showInterstitialAd(support.activity, callbacks);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Test interstitial"));
        closeDialog();
        helper().showVideoAd(support.activity, callbacks);
        closeDialog();
        // Advancing one second lets delayed posts from the video close reach the recorder; the
        // expected list is the interstitial's two calls followed by the video's two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[succeeded, closed, show, closed true]", callbacks.calls.toString());
    }

    @Test
    public void bannerShowsHidesAndCloses() throws Exception {
        SharedPrefs.putString(support.activity, "DeviceId", "pa-device");
        support.initialize("app_test_mode");
        // Set before showBannerAd, so the gravity is already in the banner's layout params when it
        // is added.
        helper().setBannerAlign(support.activity, Gravity.TOP);
        helper().showBannerAd(support.activity, callbacks);
        // The text view sits inside the banner container, so its parent is the view whose
        // FrameLayout params carry the gravity.
        View banner = (View) find(screen(), "Test banner").getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // hideBanner removes the banner without adding a call, which is why the final list has
        // only two shows and one close.
        helper().hideBanner(support.activity);
        assertNull(find(screen(), "Test banner"));
        helper().showBannerAd(support.activity, callbacks);
        find(screen(), "Close").performClick();
        assertNull(find(screen(), "Test banner"));
        assertEquals("[show, show, closed]", callbacks.calls.toString());
    }

    @Test
    public void bannerRotatesToTheNextChannelAfterTheInterval() throws Exception {
        support.initialize("app_banner");
        helper().showBannerAd(support.activity, callbacks);
        assertNotNull(find(screen(), "Test banner"));
        // 2100 ms takes the looper past the rotation interval that app_banner sets, so the test
        // banner must be gone by the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(find(screen(), "Test banner"));
        // The test channel's adapter counted exactly one banner show before rotation moved on.
        assertEquals(1, ((AdvertAdaptertest_channel) AdapterFactory.getInstance().getAdapters().get("test_channel")).bannerShows);
    }

    @Test
    public void aClosedBannerStaysClosed() throws Exception {
        support.initialize("app_banner");
        helper().showBannerAd(support.activity, callbacks);
        find(screen(), "Close").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Expects the counter at 0 after the same 2100 ms, where the rotation test above, without
        // the Close click, expects 1.
        assertEquals(0, ((AdvertAdaptertest_channel) AdapterFactory.getInstance().getAdapters().get("test_channel")).bannerShows);
    }

    @Test
    public void rotationStopsOnceEveryBannerHasReachedItsMaxPlays() throws Exception {
        support.initialize("app_banner_once");
        helper().showBannerAd(support.activity, callbacks);
        // After 1100 ms only the first show is recorded, since app_banner_once lets each banner
        // reach its play limit without a further show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[show]", callbacks.calls.toString());
    }

    @Test
    public void nativeShowsAtItsPlaceAndKeepsTheInterval() throws Exception {
        SharedPrefs.putString(support.activity, "DeviceId", "pa-device");
        support.initialize("app_test_mode");
        TestSupport.await(() -> helper().isNativeAdLoaded(support.activity));

        // With arguments 300, 200, 100, 150 the checked params are width 300 from the first, top
        // margin 100 from the third and height 150 from the fourth.
        helper().showNativeAd(support.activity, 300, 200, 100, 150, callbacks);
        View ad = (View) find(screen(), "Test native").getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals("300x150 at 100", params.width + "x" + params.height + " at " + params.topMargin);
        // A second show straight away records "failed ADVERT_ERROR_MISS_INTERVAL" in place of a
        // show, and releaseNativeAds then removes the view from the first.
        helper().showNativeAd(support.activity, 300, 200, 100, 150, callbacks);
        helper().releaseNativeAds(support.activity);
        assertNull(find(screen(), "Test native"));
        assertEquals("[show, failed ADVERT_ERROR_MISS_INTERVAL]", callbacks.calls.toString());
    }

    @Test
    public void splashShowsAndCountsItsDisplays() throws Exception {
        support.initialize("app_splash");
        // initSplashAds runs before showSplashAd; the shown splash is a dialog closed through its
        // Close view.
        helper().initSplashAds(support.activity);
        helper().showSplashAd(support.activity, callbacks);
        closeDialog();
        assertEquals("[show, closed]", callbacks.calls.toString());
        // One display raises both stored counters, under the keys "drateno" and
        // "Platform_SplashAdShowAllTimes", to 1.
        assertEquals(1, SharedPrefs.getInt(support.activity, "drateno"));
        assertEquals(1, SharedPrefs.getInt(support.activity, "Platform_SplashAdShowAllTimes"));
    }
}
