/*
 * Connects the shared advert adapter contract to the MIntegral SDK for interstitial video and
 * rewarded video ads. App credentials and unit IDs are read from OnlineConfig. initSdk starts the
 * SDK, and initInterstitial and initRewardVideo each create one handler wired to a listener field;
 * the load, ready and show calls then act on those handlers, so each format's init must run before
 * its load. The privacy settings held by the base class are pushed to the SDK before init and
 * before every load. SDK callbacks are turned into calls on the reload listener for load results
 * and on the advert listener for show events, using whichever listeners the latest load or show
 * stored.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertListener;
import com.drateno.advert.AdvertLoadCallback;
import com.drateno.advert.AdvertReloadListener;
import com.drateno.advert.onlineconfig.OnlineConfig;
import com.drateno.sdk.kit.AdvertSettings;
import com.drateno.sdk.kit.Logger;

import java.util.Map;

public class AdvertAdaptermintegral_gp extends AdvertAdapter {

    /**
     * Stays null until initInterstitial finds a unit ID. After that the initialized flag makes
     * later init calls return early, so the handler is built only once.
     */
    private MTGInterstitialVideoHandler interstitialVideoHandler;
    private MTGRewardVideoHandler rewardVideoHandler;

    /**
     * Nothing is set up at app creation; the SDK is started in initSdk.
     */
    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public String getSdkVersion() {
        return "13.0.41";
    }

    @Override
    public String getPlatformName() {
        return "mintegral_gp";
    }

    /**
     * Only stores and logs the settings. The SDK receives them later, when configurePrivacy runs
     * from initSdk or a load.
     */
    @Override
    public void setPrivacy(AdvertSettings privacy, Activity activity) {
        super.setPrivacy(privacy, activity);
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Set privacy, consent: " + privacy.getUserConsent() + ", is child: " + privacy.isAgeRestrictedUser());
    }

    /**
     * Pushes the stored settings to the SDK on each call, so a privacy change made between loads
     * takes effect at the next load. If no settings are stored, it only logs and leaves the SDK's
     * previous values in place.
     */
    private void configurePrivacy(Activity activity) {
        AdvertSettings privacy = getPrivacy();
        if (privacy != null) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] GDPR: " + privacy.getUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            MIntegralSDK mMIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            // All info may be used only with consent, and never for a child or a do-not-sell user.
            boolean allInfo = privacy.getUserConsent() && !privacy.isAgeRestrictedUser() && !privacy.isDoNotSell();
            // For example, consent true, child false and do-not-sell true gives all-info 0.
            mMIntegralSDK.setUserPrivateInfoType(activity, "authority_all_info", allInfo ? 1 : 0);
            // The consent status depends on the consent flag alone, so a consenting child user
            // gets consent 1 but all-info 0.
            mMIntegralSDK.setConsentStatus(activity, privacy.getUserConsent() ? 1 : 0);
        } else {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] Privacy Settings was not obtained");
        }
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
        // With no callback, the SDK is not started and the initialized flag stays unset.
        if (callback == null) {
            return;
        }
        String mintegral_gp_appid = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_VideoAd, getPlatformName(), "ad_mintegral_gp_appid");
        String mintegral_gp_appkey = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_VideoAd, getPlatformName(), "ad_mintegral_gp_appkey");

        // Fall back to the interstitial configuration when the video one has no credentials
        if (TextUtils.isEmpty(mintegral_gp_appid) && TextUtils.isEmpty(mintegral_gp_appkey)) {
            mintegral_gp_appid = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_InterstitialAd, getPlatformName(), "ad_mintegral_gp_appid");
            mintegral_gp_appkey = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_InterstitialAd, getPlatformName(), "ad_mintegral_gp_appkey");
        }

        // The fallback runs only when both video values are empty. If the video config has an app
        // ID but no key, the interstitial config is not consulted and init fails here.
        if (TextUtils.isEmpty(mintegral_gp_appid) || TextUtils.isEmpty(mintegral_gp_appkey)) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize sdk failure, AppID or AppKey is null");
            // Reports code 5 with an empty message; the SDK is not started.
            callback.onInitFailed(5, 0, "", getPlatformName());
            return;
        }
        MIntegralSDK mMIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        // Privacy is applied before init so the SDK starts with the current consent values.
        configurePrivacy(activity);
        Map<String, String> configurationMap = mMIntegralSDK.getMTGConfigurationMap(mintegral_gp_appid,
                mintegral_gp_appkey);
        mMIntegralSDK.init(configurationMap, activity.getApplication());

        // The flag is set before the success callback, so code run from that callback already sees
        // the SDK as initialized.
        setSdkInitialized(true);
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize sdk successful, AppID: " + mintegral_gp_appid);
        callback.onInitSuccess(getPlatformName());
    }

    @Override
    public void initInterstitial(Activity activity, AdvertLoadCallback callback) {
        if (callback == null) {
            return;
        }
        // A repeat call returns without invoking the callback, so the caller hears neither success
        // nor failure a second time.
        if (isInterstitialInitialized()) {
            return;
        }
        String mintegral_gp_interstitialUnitId = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_InterstitialAd, getPlatformName(), "ad_mintegral_gp_interstitialUnitId");
        if (TextUtils.isEmpty(mintegral_gp_interstitialUnitId)) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize interstitial video ad failure, interUnitId is null");
            callback.onInitFailed(5, 0, "interUnitId is null", getPlatformName());
            return;
        }
        // The handler is bound to the activity passed here, and the load and show calls use this
        // same handler later.
        interstitialVideoHandler = new MTGInterstitialVideoHandler(activity, mintegral_gp_interstitialUnitId);
        interstitialVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
        setInterstitialInitialized(true);

        Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize interstitial video ad successful, interUnitId: " +mintegral_gp_interstitialUnitId);
        callback.onInitSuccess(getPlatformName());

    }

    @Override
    public void initRewardVideo(Activity activity, AdvertLoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (isVideoInitialized()) {
            return;
        }
        String mintegral_gp_rewardUnitId = OnlineConfig.getConfigValue(OnlineConfig.AdvertPlatformType.Platform_VideoAd, getPlatformName(), "ad_mintegral_gp_rewardUnitId");
        if (TextUtils.isEmpty(mintegral_gp_rewardUnitId)) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize rewarded video ad failure, videoUnitId is null");
            callback.onInitFailed(5, 0, "videoUnitId is null", getPlatformName());
            return;
        }
        // Built in the same way as the interstitial handler, with the activity given at init.
        rewardVideoHandler = new MTGRewardVideoHandler(activity, mintegral_gp_rewardUnitId);
        rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        setVideoInitialized(true);

        Logger.log("[AdvertAdapter" + getPlatformName() + "] Initialize rewarded video ad successful, videoUnitId: " + mintegral_gp_rewardUnitId);
        callback.onInitSuccess(getPlatformName());

    }

    @Override
    public void loadInterstitial(Activity activity, AdvertReloadListener listener) {
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Loading interstitial video ad...");
        // The listener is stored before loading so the SDK's load callbacks reach it. If an ad is
        // already ready, no load starts and this call produces no onLoaded callback.
        setInterstitialReloadListener(listener);
        configurePrivacy(activity);
        if (!isInterstitialReady(activity)) {
            interstitialVideoHandler.load();
        }
    }

    @Override
    public void loadRewardVideo(Activity activity, AdvertReloadListener listener) {
        // Same flow as loadInterstitial: store the listener, apply privacy, then load only when
        // nothing is ready.
        setVideoReloadListener(listener);
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Loading rewarded video ad...");
        configurePrivacy(activity);
        if (!isRewardVideoReady(activity)) {
            rewardVideoHandler.load();
        }
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        // Returns false before initInterstitial has created the handler.
        return interstitialVideoHandler != null && interstitialVideoHandler.isReady();
    }

    @Override
    public boolean isRewardVideoReady(Activity activity) {
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public void showInterstitial(Activity activity, AdvertListener listener) {
        // If no ad is ready, nothing is shown and the listener receives no event or error from
        // this call.
        setInterstitialListener(listener);
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Showing interstitial video ad...");
        if (isInterstitialReady(activity)) {
            interstitialVideoHandler.show();
        }
    }

    @Override
    public void showRewardVideo(Activity activity, AdvertListener listener) {
        setVideoListener(listener);
        Logger.log("[AdvertAdapter" + getPlatformName() + "] Showing rewarded video ad...");
        if (isRewardVideoReady(activity)) {
            rewardVideoHandler.show("1");
        }
    }

    /**
     * Forwards load results to the video reload listener and show events to the video listener.
     * Both are looked up when each callback fires, and an event is dropped if its listener is
     * null.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        // Left empty, so the reload listener hears about a load only through onVideoLoadSuccess.
        public void onLoadSuccess(String placementId) {

        }

        public void onVideoLoadSuccess(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onVideoLoadSuccess");
            if (getVideoReloadListener() != null) {
                getVideoReloadListener().onLoaded(getPlatformName());
            }
        }

        @Override
        public void onVideoLoadFail(String errorCode) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onVideoLoadFail, message: " + errorCode);
            if (getVideoReloadListener() != null) {
                // Reports load failure code 6 and passes the SDK's error string through as the
                // message.
                getVideoReloadListener().onLoadFailed(6, 0, errorCode, getPlatformName());
            }
        }

        @Override
        public void onAdShow() {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onAdShow");
            if (getVideoListener() != null) {
                getVideoListener().onEvent(4, getPlatformName());
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onAdClose, isCompleteView:" + isCompleteView +
                    ", rewardName: " + rewardName + ", rewardAmount: " + rewardAmount);
            if (getVideoListener() != null) {
                getVideoListener().onEvent(0, getPlatformName());
            }
        }

        @Override
        public void onShowFail(String errorCode) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onShowFail, message: " + errorCode);
            if (getVideoListener() != null) {
                // Show failures go to the advert listener's onError with code 0, not to the reload
                // listener.
                getVideoListener().onError(0, errorCode, getPlatformName());
            }
        }

        public void onVideoAdClicked(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onVideoAdClicked");
            if (getVideoListener() != null) {
                getVideoListener().onEvent(2, getPlatformName());
            }
        }

        // The only place event 5 is sent. The interstitial listener's onVideoComplete only logs.
        public void onVideoComplete(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onVideoComplete, message: " + placementId);
            if (getVideoListener() != null) {
                getVideoListener().onEvent(5, getPlatformName());
            }
        }

        public void onEndcardShow(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] RewardVideo onEndcardShow");
        }
    };

    /**
     * Mirrors the rewarded listener, using the interstitial listeners. Here onVideoComplete,
     * onEndcardShow and onAdCloseWithIVReward only log, so no completion or reward event reaches
     * the caller.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        public void onVideoLoadSuccess(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onVideoLoadSuccess");
            if (getInterstitialReloadListener() != null) {
                getInterstitialReloadListener().onLoaded(getPlatformName());
            }
        }

        public void onLoadSuccess(String placementId) {

        }

        @Override
        public void onVideoLoadFail(String errorCode) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onInterstitialVideoLoadFail, message: " + errorCode);
            if (getInterstitialReloadListener() != null) {
                getInterstitialReloadListener().onLoadFailed(6, 0, errorCode, getPlatformName());
            }
        }

        @Override
        public void onAdShow() {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onAdShow");
            if (getInterstitialListener() != null) {
                getInterstitialListener().onEvent(4, getPlatformName());
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onAdClose, isCompleteView: " + isCompleteView);
            if (getInterstitialListener() != null) {
                getInterstitialListener().onEvent(0, getPlatformName());
            }
        }

        @Override
        public void onShowFail(String errorCode) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onShowFail, message: " + errorCode);
            if (getInterstitialListener() != null) {
                getInterstitialListener().onError(0, errorCode, getPlatformName());
            }
        }

        public void onVideoAdClicked(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onVideoAdClicked");
            if (getInterstitialListener() != null) {
                getInterstitialListener().onEvent(2, getPlatformName());
            }
        }

        public void onVideoComplete(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onVideoComplete");
        }

        public void onEndcardShow(String placementId) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onEndcardShow");
        }

        @Override
        public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAmout) {
            Logger.log("[AdvertAdapter" + getPlatformName() + "] InterstitialVideo onAdCloseWithIVReward");
        }
    };
}
