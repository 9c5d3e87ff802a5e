/*
 * Drives the ad helper against configs served by the local server for several app keys. It checks
 * play lists, preloading, showing and fall-through to the next channel. Callbacks land in a
 * CallbackRecorder, so each test asserts one ordered string of events. The online config result is
 * checked through captured log lines. Waits use TestSupport.await, since loading finishes on later
 * main-looper tasks.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.CallbackRecorder;
import com.drateno.TestSupport;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.adapter.AdvertAdaptertest_channel;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.AdvertSettings;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertHelperTest {
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * calls is the recorder's own list, not a copy.
     */
    private final CallbackRecorder callbacks = new CallbackRecorder();
    private final List<String> calls = callbacks.calls;

    private AdvertHelper helper() {
        return AdvertHelper.getInstance();
    }

    /**
     * Whether the online config result went to the analytics service with these words.
     */
    private static boolean reported(String words) {
        // Depends on Logger's tag and on the logged text containing onlineParameter together with
        // the result JSON, such as "result":"success".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Drateno")) {
            if (item.msg.contains("onlineParameter") && item.msg.contains(words)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initializeBuildsPlayListsAndPreloadsWithTheAppSettings() throws Exception {
        AdvertSettings settings = new AdvertSettings();
        settings.setUserConsent(true);
        settings.setDoNotSell(true);
        Yodo1Advert.setPrivacy(settings);
        support.initialize("app_main");
        // Both ad types must finish preloading before the adapter's privacy and the SDK's fields
        // are read.
        TestSupport.await(() -> helper().isInterstitialAdLoaded(support.activity) && helper().isVideoAdLoaded(support.activity));

        AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get("mintegral_gp");
        // The adapter holds the very settings object given to setPrivacy, not a copy.
        assertSame(settings, adapter.getPrivacy());
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // Consent set to true reaches the SDK as 1. With do-not-sell set, the SDK's private-info
        // map holds authority_all_info=0.
        assertEquals(1, (int) ReflectionHelpers.getField(sdk, "consentStatus"));
        assertEquals("{authority_all_info=0}", ReflectionHelpers.getField(sdk, "privateInfoStatus").toString());
        assertTrue(reported("\"result\":\"success\""));
        assertEquals("[mintegral_gp]", helper().videoAdCodes.toString());
    }

    @Test
    public void interstitialShowsThenKeepsTheInterval() throws Exception {
        support.initialize("app_main");
        TestSupport.await(() -> helper().isInterstitialAdLoaded(support.activity));

        assertTrue(helper().showInterstitialAd(support.activity, callbacks));
        // Waiting for the reload makes the second failure come from the interval rather than from
        // a missing ad.
        TestSupport.await(() -> helper().isInterstitialAdLoaded(support.activity));
        assertFalse(helper().showInterstitialAd(support.activity, callbacks));
        assertEquals("[succeeded, closed, failed ADVERT_ERROR_MISS_INTERVAL]", calls.toString());
    }

    @Test
    public void rewardedVideoTellsAFinishedVideo() throws Exception {
        support.initialize("app_main");
        TestSupport.await(() -> helper().isVideoAdLoaded(support.activity));

        assertTrue(helper().showVideoAd(support.activity, callbacks));
        // Advancing the main looper clock by a second runs tasks posted with delays of up to a
        // second, including the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[show, closed true]", calls.toString());
    }

    @Test
    public void videosLoadOnMobileDataOnlyWhenTheAppAllowsIt() throws Exception {
        Yodo1Advert.loadAdForTypeMobile = false;
        support.initialize("app_main");
        // No video loads before the network changes. Switching the active network to connected
        // wifi, which NetworkUtils codes as 1, lets loading go ahead.
        assertFalse(helper().isVideoAdLoaded(support.activity));

        ConnectivityManager connectivity = (ConnectivityManager) support.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestSupport.await(() -> helper().isVideoAdLoaded(support.activity));
    }

    @Test
    public void unknownAppKeyLeavesTheListsEmpty() throws Exception {
        // support.initialize is not used here, because an unknown key never fills the adapter map
        // and its wait would time out.
        helper().initialize(support.activity, "unknown_key");
        TestSupport.await(() -> reported("\"result\":\"fail\""));
        assertFalse(helper().showVideoAd(support.activity, callbacks));
        assertEquals("[failed ADVERT_ERROR_NO_ADLIST]", calls.toString());
    }

    @Test
    public void showFallsThroughToTheNextChannel() throws Exception {
        // mintegral_gp has no interstitial unit id here, so its interstitial never initializes.
        support.initialize("app_no_unit");
        // The second channel is ready at once and fires its events synchronously, so no wait is
        // needed and its show count becomes 1.
        assertTrue(helper().showInterstitialAd(support.activity, callbacks));
        assertEquals("[succeeded, closed]", calls.toString());
        assertEquals(1, ((AdvertAdaptertest_channel) AdapterFactory.getInstance().getAdapters().get("test_channel")).shows);
    }

    @Test
    public void playSharesReorderTheChannels() throws Exception {
        support.initialize("app_two");
        TestSupport.await(() -> AdapterFactory.getInstance().getAdapters().get("mintegral_gp").isInterstitialReady(support.activity));
        AdvertAdaptertest_channel second = (AdvertAdaptertest_channel) AdapterFactory.getInstance().getAdapters().get("test_channel");

        // The first show goes to mintegral_gp and leaves the second channel's count at 0. After
        // mintegral_gp reloads, the next show goes to the second channel, so readiness alone does
        // not set the order.
        helper().showInterstitialAd(support.activity, callbacks);
        assertEquals(0, second.shows);
        TestSupport.await(() -> AdapterFactory.getInstance().getAdapters().get("mintegral_gp").isInterstitialReady(support.activity));
        helper().showInterstitialAd(support.activity, callbacks);
        assertEquals(1, second.shows);
    }

    @Test
    public void aSwitchedOffTypeGetsNoPlayList() throws Exception {
        support.initialize("app_two");
        // app_two switches video off, so no video play list exists and showing fails with the
        // no-list error.
        assertFalse(helper().isVideoAdLoaded(support.activity));
        assertFalse(helper().showVideoAd(support.activity, callbacks));
        assertEquals("[failed ADVERT_ERROR_NO_ADLIST]", calls.toString());
    }
}
