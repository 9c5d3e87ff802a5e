package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertListener;
import com.drateno.advert.AdvertLoadCallback;
import com.drateno.advert.AdvertReloadListener;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.onlineconfig.AdvertPlatformConfig;
import com.drateno.advert.onlineconfig.OnlineConfig;
import com.drateno.advert.onlineconfig.OnlineConfig.AdvertPlatformType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AdvertReporter;
import com.drateno.advert.utils.OnlineConfigUtils;
import com.drateno.onlineconfig.OnlineConfigClient;
import com.drateno.onlineconfig.OnlineConfigListener;
import com.drateno.plugin.dmp.drateno.open.DmpEventLogger;
import com.drateno.sdk.kit.AdvertSettings;
import com.drateno.sdk.kit.Logger;
import com.drateno.sdk.kit.NetworkUtils;
import com.drateno.sdk.kit.PermissionHelper;
import com.drateno.sdk.kit.SharedPrefs;
import com.drateno.sensor.SensorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All playlists, counters and banner flags live in this single instance and are read and written
 * from adapter callbacks, UI-thread runnables and delayed Handler ticks alike; no method here
 * synchronizes on them.
 */
public class AdvertHelper {
	/**
	 * Interstitial playlist: the order show attempts walk, head first. recordAdShown clears and
	 * refills this same object through sortAdvertList, so the field itself is never reassigned and
	 * every reader sees the newest order.
	 */
	private ArrayList<String> interstitialAdCodes = new ArrayList<String>();
	/**
	 * One entry per configured interstitial code that has an adapter, holding its weight share,
	 * play cap and show count; filled once by initAdvertList and used only as input for
	 * re-sorting.
	 */
	private ArrayList<AdvertItem> interstitialAds = new ArrayList<AdvertItem>();
	/**
	 * Interstitial shows counted by recordAdShown since initPlayLists reset it; this is the
	 * denominator of each code's played share, and it is incremented before every sort, so it is
	 * at least 1 there.
	 */
	private int interstitialPlayCount = 0;
	/**
	 * Wall-clock millis of the last interstitial display event; starting at 0 lets the first show
	 * pass any interval shorter than the current epoch time.
	 */
	private long lastInterstitialShowTime = 0;

	/**
	 * Rewarded video playlist, walked head first by showVideoAd and re-sorted in place after each
	 * finished video.
	 */
	ArrayList<String> videoAdCodes = new ArrayList<String>();
	private ArrayList<AdvertItem> videoAds = new ArrayList<AdvertItem>();
	/**
	 * Finished-video count, incremented on event 5 rather than on close.
	 */
	private int videoPlayCount = 0;

	private ArrayList<String> bannerAdCodes = new ArrayList<String>();
	private ArrayList<AdvertItem> bannerAds = new ArrayList<AdvertItem>();
	/**
	 * Banner displays counted on each adapter display event, including every rotation.
	 */
	private int bannerPlayCount = 0;

	private ArrayList<String> nativeAdCodes = new ArrayList<String>();
	private ArrayList<AdvertItem> nativeAds = new ArrayList<AdvertItem>();
	private int nativePlayCount = 0;
	/**
	 * Wall-clock millis of the last native display, compared with the configured native interval.
	 */
	private long lastNativeShowTime = 0;

	/**
	 * Splash order built once by sortSplashAds, with under-share codes first; nothing re-sorts it
	 * after a show.
	 */
	private ArrayList<String> splashAdCodes = new ArrayList<String>();
	/**
	 * Persisted total of splash displays as read in sortSplashAds; showSplashAd writes this loaded
	 * value plus one back to SharedPrefs.
	 */
	private int splashShowAllTimes = 0;

	/**
	 * Makes initPlayLists run its body at most once for this instance, so adapters are created and
	 * lists filled a single time.
	 */
	private boolean adListLoaded = false;

	/**
	 * Set as soon as initialize gets a non-null activity and a non-empty app key, before the
	 * online config arrives, so a repeated call returns early even while the request is still
	 * pending.
	 */
	private boolean coreInitialized = false;

	/**
	 * Privacy and DMP options; setAdvertSettings replaces the object outright, and both readers
	 * skip their work when it is null.
	 */
	private AdvertSettings advertSettings = new AdvertSettings();

	/**
	 * Set by the banner close event, suspendBanner and suspendBannerAd, and cleared only by
	 * showBannerAd; a pending rotation tick that sees it set stops cycling.
	 */
	private boolean bannerClosed = false;
	// Counts showBannerAd calls, so a rotation tick of an earlier call can tell it has been replaced.
	private int bannerRounds = 0;

	private AdvertHelper() {
	}

	/**
	 * Initialization-on-demand holder: the instance is built when SingletonHolder is first loaded
	 * by this call, and JVM class initialization guarantees only one is created even with
	 * concurrent first calls.
	 */
	public static AdvertHelper getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static AdvertHelper instance = new AdvertHelper();
	}

	/**
	 * Adapters receive these settings only when initializeAllAdapters runs in the online config
	 * callback, so a change made after that point does not reach adapters already set up.
	 */
	public void setAdvertSettings(AdvertSettings advertSettings) {
		this.advertSettings = advertSettings;
	}

	public void initSplashAds(Context context) {
		// sortSplashAds drops every code the adapter factory does not hold, so if the factory has
		// no adapters yet the splash list ends up empty and showSplashAd reports
		// ADVERT_ERROR_NO_ADLIST.
		sortSplashAds(context);
	}

	public void initialize(final Activity activity, final String appKey) {
		if (coreInitialized) {
			Logger.debug("[Yodo1AdvertHelper] Drateno Ad core has been initialized");
			return;
		} else {
			// A null activity or empty app key logs an error and leaves coreInitialized false, so
			// a later call with valid arguments can still start initialization.
			if (activity != null && !TextUtils.isEmpty(appKey)) {
				coreInitialized = true;
			} else {
				Logger.error("[Yodo1AdvertHelper] Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
				return;
			}
		}
		// 保存当前调用类的类名
		SharedPrefs.putString(activity, "DRATENO_MAIN_CLASS", activity.getClass().getName());

		// 获取在线参数
		OnlineConfigClient.getInstance().setup(activity, appKey);
		// The callback runs its steps in a fixed order: report the result, stop on empty params or
		// the region switch, request permissions, start DMP, report stored errors, set up the PA
		// channel, then build playlists before initializing adapters. initPlayLists must precede
		// initializeAllAdapters because it creates the adapters that loop iterates and fills the
		// code lists attachAdCallbacks checks.
		OnlineConfigClient.getInstance().requestOnlineConfig(new OnlineConfigListener() {

			@Override
			public void onResult(int code, String params) {
				Logger.debug("[Yodo1AdvertHelper] getOnlineConfig code: " + code);
				// The result code is reported before the empty-params check, so a failed request
				// is still tracked even though nothing else runs.
				reportOnlineConfigResult(code);
				if (TextUtils.isEmpty(params)) {
					Logger.debug("[Yodo1AdvertHelper] 在线参数没拿到");
					return;
				}
				// When this switch check returns true, the callback stops here: no permissions,
				// playlists or adapters are set up, and every show method later fails with an
				// empty list.
				if (OnlineConfigUtils.isAdSwitchEnabledOutsideChina(activity)) {
					Logger.warn("[Yodo1AdvertHelper] Drateno ad have been configured for simplified Chinese users only.");
					return;
				}

				// 申请广告需要的权限
				if (OnlineConfigUtils.isRequestPermissionOn()) {
					Logger.warn("[Yodo1AdvertHelper] Drateno Ad will request the necessary permissions");
					PermissionHelper.requestPermissions(activity);
				}

				// 按设置启动DMP
				reportAdConfig(activity, appKey);

				// 记录广告错误信息
				AdErrorReporter.getInstance().reportAdErrors(activity, appKey);

				// 分配PA素材渠道
				if (OnlineConfigUtils.isTestDevice(activity) && "PA".equals(OnlineConfigUtils.getTestDeviceSource(activity))) {
					// Runs only on a test device whose configured source equals the string PA, and
					// before the playlists are built.
					AdvertPaHelper.setupPaChannel(activity);
				}
				// 生成播放列表
				initPlayLists(activity);
				// 初始化广告渠道
				initializeAllAdapters(activity, appKey);
			}
		});

	}

	/**
	 * DmpEventLogger is started only when settings exist and have DMP enabled; otherwise DMP
	 * events logged elsewhere are handed to a logger that was never started here.
	 */
	private void reportAdConfig(Activity activity, String appKey) {
		AdvertSettings settings = advertSettings;
		if (settings != null && settings.isDmpEnabled()) {
			DmpEventLogger.start(activity, appKey);
		}
	}

	/**
	 * Iterates every adapter the factory holds, not just those in a playlist; each adapter gets
	 * privacy settings first and then initSdk, and its success callback wires up the ad types that
	 * adapter serves.
	 */
	private void initializeAllAdapters(final Activity activity, final String appKey) {
		for (final Map.Entry<String, AdvertAdapter> entry : AdapterFactory.getInstance().getAdapters().entrySet()) {
			// The try sits inside the loop, so an exception from one adapter's setup is logged and
			// the remaining adapters still get initialized.
			try {
				if (entry.getValue() != null) {

					if (this.advertSettings != null) {
						// Privacy is applied before initSdk so the network SDK starts with the
						// consent settings already in place.
						entry.getValue().setPrivacy(this.advertSettings, activity);
					}
					entry.getValue().initSdk(activity, new AdvertLoadCallback() {
						@Override
						public void onInitSuccess(String ad) {
							// The code passed back by the adapter, not the map key, decides which
							// ad types are initialized.
							attachAdCallbacks(activity, entry.getValue(), ad);
						}

						@Override
						public void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode) {

						}
					});

				}
			} catch (Exception e) {
				Logger.warn("[Yodo1AdvertHelper] initializeAllSdks exception, ad code: " + entry.getKey() + ", " + e);
			}
		}
	}

	// 渠道SDK初始化完成后，按广告类型初始化对应广告
	private void attachAdCallbacks(final Activity activity, final AdvertAdapter adapter, String advertCode) {
		// The contains check uses the lowercased code, so it only matches playlist entries stored
		// in lowercase; one adapter can match several lists and then initializes each type
		// independently.
		if (interstitialAdCodes.contains(advertCode.toLowerCase())) {
			DmpEventLogger.logEvent("InterstitialAdInitChannel", advertCode, "");
			adapter.initInterstitial(activity, new AdvertLoadCallback() {
				@Override
				public void onInitSuccess(String advertCode1) {
					// A successful type initialization immediately triggers a preload through the
					// same reload path used after every show.
					reloadInterstitialAd(adapter, activity, advertCode1);
				}

				@Override
				public void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode) {
					AdErrorReporter.getInstance().recordAdError(activity, adCode, reqAdErrorCode, adErrorCode, errorMessage, AdvertType.Interstitial);
				}
			});
		}
		if (videoAdCodes.contains(advertCode.toLowerCase())) {
			DmpEventLogger.logEvent("VideoAdInitChannel", advertCode, "");
			adapter.initRewardVideo(activity, new AdvertLoadCallback() {
				@Override
				public void onInitSuccess(String advertCode1) {
					reloadVideoAd(adapter, activity, advertCode1);
				}

				@Override
				public void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode) {
					AdErrorReporter.getInstance().recordAdError(activity, adCode, reqAdErrorCode, adErrorCode, errorMessage, AdvertType.Video);
				}
			});
		}
		if (nativeAdCodes.contains(advertCode.toLowerCase())) {
			DmpEventLogger.logEvent("NativeAdInitChannel", advertCode, "");
			adapter.initNative(activity, new AdvertLoadCallback() {
				@Override
				public void onInitSuccess(String advertCode1) {
					reloadNativeAd(adapter, activity, advertCode1);
				}

				@Override
				public void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode) {
					AdErrorReporter.getInstance().recordAdError(activity, adCode, reqAdErrorCode, adErrorCode, errorMessage, AdvertType.Native);
				}
			});
		}
		if (bannerAdCodes.contains(advertCode.toLowerCase())) {
			DmpEventLogger.logEvent("BannerAdInitChannel", advertCode, "");
			// The banner success callback starts no load; showBannerAdByChannel later only asks
			// the adapter whether it already holds a cached banner.
			adapter.initBanner(activity, new AdvertLoadCallback() {
				@Override
				public void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode) {
					AdErrorReporter.getInstance().recordAdError(activity, adCode, reqAdErrorCode, adErrorCode, errorMessage, AdvertType.Banner);
				}

				@Override
				public void onInitSuccess(String advertCode1) {
				}
			});
		}
	}

	/**
	 * Creates the adapters and then builds the four non-splash playlists; the play counters are
	 * zeroed first so percentages start from a fresh total.
	 */
	private void initPlayLists(Context context) {
		if (adListLoaded) {
			Logger.debug("[Yodo1AdvertHelper] Drateno Ad list have been loaded");
			return;
		}
		adListLoaded = true;

		Logger.debug("[Yodo1AdvertHelper] Initialize play list...");
		// 创建 广告资源类
		AdapterFactory.getInstance().createAdapters(context);

		// 初始化4种广告排序算法
		interstitialPlayCount = 0;
		videoPlayCount = 0;
		bannerPlayCount = 0;
		nativePlayCount = 0;
		// Each call fills both the weight list and the playlist for its type, and returns early
		// without touching them when that type's switch is off.
		initAdvertList(context, AdvertPlatformType.Platform_InterstitialAd);
		initAdvertList(context, AdvertPlatformType.Platform_VideoAd);
		initAdvertList(context, AdvertPlatformType.Platform_BannerAd);
		initAdvertList(context, AdvertPlatformType.Platform_NativeAd);
	}

	/**
	 * Splash ordering uses persisted counts instead of session counters because a splash is shown
	 * at most a few times per launch; the method also persists a launch counter that delays
	 * splashes until a configured launch number.
	 */
	private void sortSplashAds(Context context) {
		if (OnlineConfigUtils.isSwitchOn(AdvertPlatformType.Platform_SplashAd)) {
			List<AdvertPlatformConfig> splashAdControl = OnlineConfig.getPlatformConfigs(AdvertPlatformType.Platform_SplashAd);
			// 过滤剔除没有对应适配器的广告方SDK
			for (int i = splashAdControl.size() - 1; i >= 0; i--) {
				// Walking backwards lets remove(i) drop an entry without skipping the one that
				// shifts into index i.
				String advertCode = splashAdControl.get(i).getAdvertCode();
				AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
				if (adapter == null) {
					splashAdControl.remove(i);
				}
			}
			if (splashAdControl.size() == 0) {
				Logger.debug("[Yodo1AdvertHelper] Init splash ad failed, SplashAdControl is empty.");
				return;
			}

			// Launch counter: with the config value 3, the first launch stores 1 and the second
			// stores 2, and both return because 3 is greater; the third launch stores 3 and
			// proceeds. The default value 1 lets the first launch proceed.
			int showCount = SharedPrefs.getInt(context, "Platform_SplashAdShowFirstTimes");
			showCount++;
			int afterShow = Integer.valueOf(OnlineConfigClient.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes", "1"));

			// The incremented count is stored before the threshold check, so skipped launches
			// still advance it.
			SharedPrefs.putInt(context, "Platform_SplashAdShowFirstTimes", showCount);
			if (afterShow > showCount) {
				Logger.debug("[Yodo1AdvertHelper] 第" + afterShow + "次启动开始展示开屏广告");
				return;
			}

			// 展示比例未达标的渠道
			List<String> noShowAdList = new ArrayList<String>();
			// 展示比例已达标的渠道
			List<String> showedAdList = new ArrayList<String>();
			// 获取展示总次数
			splashShowAllTimes = SharedPrefs.getInt(context, "Platform_SplashAdShowAllTimes");

			// Splash ratios are parsed with Integer.valueOf and summed, whereas initAdvertList
			// parses ratios as floats and skips "-1".
			int total = 0;// 权重之和
			// 获取权重之和
			for (int f = 0; f < splashAdControl.size(); f++) {
				total += Integer.valueOf(splashAdControl.get(f).getRatio());
			}

			// 展示比例未达标的渠道优先展示
			for (int i = 0; i < splashAdControl.size(); i++) {
				// With no recorded displays, no share can be computed, so every code goes into the
				// first group in config order.
				if (splashShowAllTimes == 0) {
					noShowAdList.add(splashAdControl.get(i).getAdvertCode());
				} else {
					String splashAdCode = splashAdControl.get(i).getAdvertCode();
					float nowShowed = SharedPrefs.getInt(context, splashAdControl.get(i).getAdvertCode().toLowerCase());
					// Both operands are floats, so the share is fractional: ratios 2 and 1 give
					// targets 0.667 and 0.333; after 6 displays with 3 each, the first code (0.5 <
					// 0.667) goes first and the second (0.5 ≥ 0.333) goes after it.
					float nowShowedPercentage = nowShowed / splashShowAllTimes;
					// 配置的渠道百分比
					float realPercentage = (float) Integer.valueOf(splashAdControl.get(i).getRatio()) / total;
					if (nowShowedPercentage < realPercentage) {
						noShowAdList.add(splashAdCode);
					} else {
						showedAdList.add(splashAdCode);
					}
				}
			}

			// Under-share codes are appended before the others; this list is not cleared first, so
			// each call appends to what is already there.
			splashAdCodes.addAll(noShowAdList);
			splashAdCodes.addAll(showedAdList);
			Logger.debug("[Yodo1AdvertHelper] The Splash ads list: " + splashAdCodes.toString());
		} else {
			Logger.debug("[Yodo1AdvertHelper] Init splash ad failed, the switch is trun off.");
		}
	}

	/**
	 * Sends a SensorReporter event whose result is success only for codes 0 and 10; any other
	 * code, including negatives, is reported as fail alongside the raw code.
	 */
	private void reportOnlineConfigResult(int code) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("errorCode", code);
			if (code == 0 || code == 10) {
				jsonObj.put("result", "success");
			} else {
				jsonObj.put("result", "fail");
			}
			SensorReporter.track("onlineParameter", jsonObj);
		} catch (JSONException e) {
			Logger.debug("[Yodo1AdvertHelper] getOnlineConfig upload sensor : " + e.getMessage());
		}
	}

	/**
	 * Returns true at the first code whose adapter is initialized and has a video ready; every
	 * initialized adapter passed over before that gets a reload, so the check also refills the
	 * cache. Uninitialized adapters and missing adapters are skipped without a reload.
	 */
	public boolean isVideoAdLoaded(final Activity activity) {
		Logger.debug("[Yodo1AdvertHelper] videoAdIsLoaded call ...");
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] No cached rewarded video ads, the network is unavailable.");
			return false;
		}

		if (videoAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] No cached rewarded video ads, ad list is empty.");
			return false;
		}

		boolean adLoaded = false;
		for (int i = 0; i < videoAdCodes.size(); i++) {
			final String advertCode = videoAdCodes.get(i);
			Logger.debug("[Yodo1AdvertHelper] adverts_video advertCode :  " + advertCode);

			final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
			if (adapter == null) {
				Logger.debug("[Yodo1AdvertHelper] Try to load [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
			} else {
				if (adapter.isVideoInitialized()) {
					if (adapter.isRewardVideoReady(activity)) {
						adLoaded = true;
						Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] rewarded video ad has been loaded");
						break;
					} else {
						Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] rewarded video ad preloading failed, will reload it again.");
						reloadVideoAd(adapter, activity, advertCode);
					}
				}
			}
		}
		return adLoaded;
	}

	/**
	 * Returns true as soon as an attempt starts; whether a video actually plays is reported only
	 * through the callback, which may fire after this method has returned.
	 */
	public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
		DmpEventLogger.logEvent("VideoAdShow", "", "");
		Logger.debug("[Yodo1AdvertHelper] showVideoAd call ...");
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Show rewarded video ad failed, the network is unavailable.");
			DmpEventLogger.logEvent("VideoAdShow", "", "fail");
			callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
			return false;
		}

		if (videoAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] Show rewarded video ad failed, ads list is empty.");
			DmpEventLogger.logEvent("VideoAdShow", "", "fail");
			callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			return false;
		}

		// The attempt always starts at the current head, which recordAdShown keeps ordered by
		// under-played share.
		final String advertCode = videoAdCodes.get(0);
		Logger.debug("[Yodo1AdvertHelper] The rewarded video ads list: " + videoAdCodes.toString() + ", first ad code: " + advertCode);

		// This listener instance is reused for every fallback attempt, so adIndex and finished
		// persist across channels within one show call.
		showVideoAdByChannel(activity, advertCode, new AdvertListener() {
			private int adIndex = 0;
			// 视频是否完整播放
			boolean finished = false;

			@Override
			public void onEvent(int eventCode, final String advertCode1) {
				Logger.debug("[Yodo1AdvertHelper] showVideoAd onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
				// Event codes follow the labels on each case; codes other than these four are
				// ignored here.
				switch (eventCode) {
					case 5: // FINISH
						finished = true;
						break;
					case 4: // DISPLAY
						Logger.debug("[Yodo1AdvertHelper] Display [" + advertCode1 + "] rewarded video ad successfully");
						logAdEvent(activity, "DisPlay", advertCode1);
						callback.onVideoShow();
						break;
					case 0: // CLOSE
						// 延迟回调关闭，等待完成事件
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The close handler waits 500 ms because the finish event can
								// arrive after close; finished then decides between
								// onVideoClosed(true) and onVideoClosed(false). The Handler binds
								// to the looper of the thread delivering the close event.
								if (finished) {
									Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] rewarded video ad completely");
									callback.onVideoClosed(true);
									logAdEvent(activity, "Finish", advertCode1);
									DmpEventLogger.logEvent("VideoAdShow", "", "finish");
									AdvertReporter.trackAdEvent(activity, "Ad_Monetized", advertCode1, "finish", "video");
								} else {
									Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] rewarded video ad incompletely, the ad is skiped");
									callback.onVideoClosed(false);
									logAdEvent(activity, "Close", advertCode1);
									DmpEventLogger.logEvent("VideoAdShow", "", "close");
									AdvertReporter.trackAdEvent(activity, "Ad_Monetized", advertCode1, "close", "video");
								}
							}
						}, 500);
						break;
					case 2: // CLICK
						logAdEvent(activity, "Click", advertCode1);
						callback.onVideoClicked();
						break;
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String advertCode1) {
				logAdEvent(activity, "ShowFailed", advertCode1);

				// Fallback walk: with codes [a, b, c], an error on a moves adIndex to 1 and tries
				// b, an error on b tries c, and an error on c reports ADVERT_ERROR_LOADED_FAILED
				// to the callback.
				if (adIndex < videoAdCodes.size() - 1) {
					adIndex++;
					String showNext = videoAdCodes.get(adIndex);
					Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] rewarded video ad failed, will try to play [" + showNext + "] rewarded video ad.");
					showVideoAdByChannel(activity, showNext, this);
				} else {
					Logger.info("[Yodo1AdvertHelper] No cached rewarded video ads successfully");
					DmpEventLogger.logEvent("VideoAdShow", "", "fail");
					if (callback != null) {
						callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
					}
				}
			}
		});
		return true;
	}

	// 播放视频广告
	private void showVideoAdByChannel(final Activity activity, final String advertCode, final AdvertListener listener) {
		// Tries one channel; the three failure checks call the listener synchronously with error
		// 11, so fallback recursion can happen on the caller's thread, while the actual show is
		// posted to the UI thread.
		Logger.debug("[Yodo1AdvertHelper] showVideoAdByChannel call ...");
		final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

		if (adapter == null) {
			Logger.debug("[Yodo1AdvertHelper] Try to show [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
			listener.onError(11, "the network adapter is not exist", advertCode);

		} else {
			if (!adapter.isVideoInitialized()) {
				listener.onError(11, "The video ad initialization is not complete", advertCode);
			} else if (!adapter.isRewardVideoReady(activity)) {
				listener.onError(11, "The video ad has not been cached", advertCode);
			} else {
				// The adapter's show call is posted to the UI thread; the outer listener's events
				// therefore arrive on whatever thread the adapter uses for them.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						DmpEventLogger.logEvent("VideoAdShowChannel", advertCode, "");
						adapter.showRewardVideo(activity, new AdvertListener() {
							public void onEvent(int eventCode, String advertCode1) {
								Logger.debug("[Yodo1AdvertHelper] showVideoAdByChannel onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
								// The event reaches the outer listener before the local
								// bookkeeping, so the caller's callbacks run before the re-sort
								// and the reload.
								listener.onEvent(eventCode, advertCode1);

								// A video counts as shown only on finish (5); a skipped video that
								// closes early never reaches recordAdShown.
								if (eventCode == 5) {
									DmpEventLogger.logEvent("VideoAdShowResultChannel", advertCode1, "finish");
									recordAdShown(AdvertType.Video, advertCode1);
								} else if (eventCode == 0) {
									DmpEventLogger.logEvent("VideoAdShowResultChannel", advertCode1, "close");
									Logger.debug("[Yodo1AdvertHelper] [" + advertCode1 + "] rewarded video ad has been shown, will preloading it again.");
									// Closing, finished or not, starts a preload so this channel
									// is ready for the next call.
									reloadVideoAd(adapter, activity, advertCode1);
								} else if (eventCode == 2) {
									DmpEventLogger.logEvent("VideoAdShowResultChannel", advertCode1, "click");
								}
							}

							public void onError(int errorCode, String errorMessage, String advertCode1) {
								Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
								listener.onError(errorCode, errorMessage, advertCode1);
								// 播放失败也统计
								DmpEventLogger.logEvent("VideoAdShowResultChannel", advertCode1, "fail");
								// A failed show also triggers a reload of the same channel, after
								// the outer listener has already moved on to the next code.
								reloadVideoAd(adapter, activity, advertCode1);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Preloads only when the network is up and either the loadAdForTypeMobile flag is set or the
	 * network type equals 1; otherwise it logs and returns without loading.
	 */
	public void reloadVideoAd(final AdvertAdapter adapter, final Activity activity, final String advertCode) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Load rewarded video ad failed, the network is unavailable.");
			return;
		}
		if (Yodo1Advert.loadAdForTypeMobile || NetworkUtils.getNetworkType(activity) == 1) {

			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Runs on the UI thread; an adapter whose video is not initialized is silently
					// skipped, and a load starts only when no video is already ready.
					if (!adapter.isVideoInitialized()) {
						return;
					}
					if (!adapter.isRewardVideoReady(activity)) {
						DmpEventLogger.logEvent("VideoAdReloadChannel", advertCode, "");
						adapter.loadRewardVideo(activity, new AdvertReloadListener() {
							public void onLoaded(String advertCode) {
								Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode + "] rewarded video ad successfully");
								DmpEventLogger.logEvent("VideoAdReloadResultChannel", advertCode, "success");
							}

							public void onLoadFailed(int reqAdErrorCode, int errorCode, String errorMessage, String advertCode) {
								Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
								DmpEventLogger.logEvent("VideoAdReloadResultChannel", advertCode, "fail");
								// Load failures are stored through AdErrorReporter, which
								// initialize asks to report on the next start.
								AdErrorReporter.getInstance().recordAdError(activity, advertCode, reqAdErrorCode, errorCode, errorMessage, AdvertType.Video);
							}
						});
					} else {
						Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] rewarded video ad has been loaded, don't need to reload it again.");
					}
				}
			});
		} else {
			Logger.warn("[Yodo1AdvertHelper] Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
			return;
		}
	}

	/**
	 * Same scan as isVideoAdLoaded but with no network check: stops at the first initialized,
	 * ready adapter and reloads each initialized adapter found not ready before it.
	 */
	public boolean isInterstitialAdLoaded(final Activity activity) {
		boolean adLoaded = false;
		if (interstitialAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] No cached interstitial ads, ad list is empty.");
			return adLoaded;
		}
		for (int i = 0; i < interstitialAdCodes.size(); i++) {
			final String advertCode = interstitialAdCodes.get(i);
			final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

			if (adapter == null) {
				Logger.debug("[Yodo1AdvertHelper] Try to load [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
			} else {
				if (adapter.isInterstitialInitialized()) { // SDK初始化完成
					if (adapter.isInterstitialReady(activity)) { // 可以播放广告
						adLoaded = true;
						Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] interstitial ad has been loaded");
						break;
					} else {
						Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] interstitial ad preloading failed, will reload it again.");
						reloadInterstitialAd(adapter, activity, advertCode);
					}
				}
			}
		}
		return adLoaded;
	}

	// 播放插屏广告
	private void showInterstitialAdByChannel(final Activity activity, final String advertCode, final AdvertListener listener) {
		// Unlike the video and banner paths, the adapter's show call runs on the caller's thread
		// rather than being posted to the UI thread.
		Logger.debug("[Yodo1AdvertHelper] showInterstitialAdByChannel call ... advertCode:" + advertCode);
		final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

		if (adapter == null) {
			Logger.warn("[Yodo1AdvertHelper] Try to show [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
			listener.onError(11, "the network adapter is not exist", advertCode);
		} else {
			if (!adapter.isInterstitialInitialized()) {
				listener.onError(11, "The interstitial ad initialization is not complete", advertCode);
			} else if (!adapter.isInterstitialReady(activity)) {
				listener.onError(11, "The interstitial ad has not been cached", advertCode);
			} else {
				// Any exception thrown by showInterstitial is turned into error 11 so the outer
				// listener still falls through to the next code.
				try {
					DmpEventLogger.logEvent("InterstitialAdShowChannel", advertCode, "");
					adapter.showInterstitial(activity, new AdvertListener() {
						public void onEvent(int eventCode, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] showInterstitialAdByChannel onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
							listener.onEvent(eventCode, advertCode1);

							// 上传播放结果
							if (eventCode == 0) {
								// Interstitials are counted and preloaded on close (0), not on
								// display, so an ad that never closes is not counted.
								Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] interstitial ad successfully, will preloading it again");
								DmpEventLogger.logEvent("InterstitialAdShowResultChannel", advertCode1, "close");
								// 插屏统计
								recordAdShown(AdvertType.Interstitial, advertCode1);
								// 重新加载插屏广告
								reloadInterstitialAd(adapter, activity, advertCode1);
							} else if (eventCode == 2) {
								DmpEventLogger.logEvent("InterstitialAdShowResultChannel", advertCode1, "click");
							}
						}

						public void onError(int errorCode, String errorMessage, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] showInterstitialAdByChannel onAdError, [" + advertCode1 + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
							listener.onError(errorCode, errorMessage, advertCode1);

							// 播放失败也统计
							DmpEventLogger.logEvent("InterstitialAdShowResultChannel", advertCode1, "fail");

							// 重新加载插屏
							reloadInterstitialAd(adapter, activity, advertCode1);
						}
					});
				} catch (Exception e) {
					listener.onError(11, "try catch", advertCode);
				}

			}
		}
	}

	/**
	 * Preload path for interstitials: needs network, runs on the UI thread, skips adapters that
	 * are not initialized and loads only when nothing is ready. There is no Wi-Fi rule here,
	 * unlike reloadVideoAd.
	 */
	public void reloadInterstitialAd(final AdvertAdapter adapter, final Activity activity, final String advertCode) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Load interstitial ad failed, the network is unavailable.");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!adapter.isInterstitialInitialized()) {
					return;
				} else if (!adapter.isInterstitialReady(activity)) {
					Logger.debug("[Yodo1AdvertHelper] loading [" + advertCode + "] interstitial ad");
					DmpEventLogger.logEvent("InterstitialAdReloadChannel", advertCode, "");
					adapter.loadInterstitial(activity, new AdvertReloadListener() {
						public void onLoaded(String advertCode) {
							DmpEventLogger.logEvent("InterstitialAdReloadResultChannel", advertCode, "success");
							Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode + "] interstitial ad successfully");
						}

						public void onLoadFailed(int reqAdErrorCode, int errorCode, String errorMessage, String advertCode) {
							Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
							DmpEventLogger.logEvent("InterstitialAdReloadResultChannel", advertCode, "fail");
							AdErrorReporter.getInstance().recordAdError(activity, advertCode, reqAdErrorCode, errorCode, errorMessage, AdvertType.Interstitial);
						}
					});
				} else { // 广告已加载，无需重新加载
					Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] interstitial ad has been loaded, don't need to reload it again.");
				}
			}
		});
	}

	// 当前不做处理
	private void logAdEvent(Context context, String eventName, String adCode) {
	}

	/**
	 * Checks network, list and interval in that order, each failure reporting a distinct error
	 * code; then walks the playlist like showVideoAd and returns true once an attempt has started.
	 */
	public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
		Logger.debug("[Yodo1AdvertHelper] showInterstitialAd call ...");
		DmpEventLogger.logEvent("InterstitialAdShow", "", "");
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Show interstitial ad failed, the network is unavailable.");
			DmpEventLogger.logEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
			return false;
		}

		if (interstitialAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] Show interstitial ad failed, ad list is empty");
			DmpEventLogger.logEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			return false;
		}

		long interval = OnlineConfigUtils.getInterstitialAdInterval();
		// Interval is compared in milliseconds: with 30000 and a display 10 s ago, 10000 < 30000
		// rejects the call with ADVERT_ERROR_MISS_INTERVAL.
		if ((System.currentTimeMillis() - lastInterstitialShowTime) < interval) {
			Logger.warn("[Yodo1AdvertHelper] Show interstitial ad failed, ad interval not completed.");
			DmpEventLogger.logEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
			return false;
		}

		final String advertCode = interstitialAdCodes.get(0);
		Logger.debug("[Yodo1AdvertHelper] The interstitial ads list: " + interstitialAdCodes.toString() + ", first ad code: " + advertCode);

		showInterstitialAdByChannel(activity, advertCode, new AdvertListener() {
			private int adIndex = 0;

			@Override
			public void onError(int errorCode, String errorMessage, String advertCode1) {
				logAdEvent(activity, "ShowFailed", advertCode1);

				// Fallback walks the live list by index; when the last code fails the callback
				// gets ADVERT_ERROR_LOADED_FAILED.
				if (adIndex < interstitialAdCodes.size() - 1) {
					adIndex++;
					String showNext = interstitialAdCodes.get(adIndex);
					Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] interstitial ad failed, error code:"
							+ errorCode + ", error message: " + errorMessage
							+ ", will try to play [" + showNext + "] interstitial ad.");
					showInterstitialAdByChannel(activity, showNext, this);
				} else {
					Logger.info("[Yodo1AdvertHelper] No cached interstitial ads successfully");
					DmpEventLogger.logEvent("InterstitialAdShow", "", "fail");
					if (callback != null) {
						callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
					}
				}
			}

			@Override
			public void onEvent(int eventCode, String advertCode) {
				Logger.debug("[Yodo1AdvertHelper] showInterstitialAd onEvent, event code: " + eventCode + ", advert code: " + advertCode);
				switch (eventCode) {
					case 4: // Display
						Logger.debug("[Yodo1AdvertHelper] Display [" + advertCode + "] interstitial ad successfully");
						// The interval clock restarts on display, not on close, so an ad left open
						// for its whole duration still counts from when it appeared.
						lastInterstitialShowTime = System.currentTimeMillis();
						callback.onInterstitialShowSucceeded();
						logAdEvent(activity, "DisPlay", advertCode);
						break;
					case 0: // Close
						logAdEvent(activity, "Close", advertCode);
						callback.onInterstitialClosed();

						DmpEventLogger.logEvent("InterstitialAdShow", "", "close");
						AdvertReporter.trackAdEvent(activity, "Ad_Monetized", advertCode, "close", "interstitial");
						break;
					case 2: // Click
						logAdEvent(activity, "Click", advertCode);
						callback.onInterstitialClicked();
						break;
				}
			}
		});
		return true;
	}

	/**
	 * Alignment goes to every initialized banner adapter in the playlist, not just the one
	 * showing, so a later rotation uses the same alignment.
	 */
	public void setBannerAlign(final Activity activity, final int align) {
		Logger.debug("[Yodo1AdvertHelper] Yodo1AdvertHelper, SetBannerAlign call ...");
		for (int i = 0; i < bannerAdCodes.size(); i++) {
			String advertCode = bannerAdCodes.get(i);
			final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
			if (adapter == null) {
				Logger.debug("[Yodo1AdvertHelper] Try to set [" + advertCode + "] banner ad align failed, the network adapter is not exist.");
			} else if (adapter.isBannerInitialized()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setBannerAlignment(activity, align);
					}
				});
			}
		}
	}

	/**
	 * Starts a banner chain from the head of the list, with fallback on errors and timed rotation
	 * on success; failures before any display are reported once through onBannerShowFailed.
	 */
	public void showBannerAd(final Activity activity, final BannerCallback callback) {
		Logger.debug("[Yodo1AdvertHelper] Yodo1AdvertHelper, showBannerAd call ...");
		// Hiding every banner first clears any view left by an earlier chain before this one shows
		// its own.
		hideBanner(activity);
		DmpEventLogger.logEvent("BannerAdShow", "", "");
		// Cleared so that rotation, which stops once suspend or close sets this flag, can run again.
		bannerClosed = false;
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Show banner ad failed, the network is unavailable.");
			DmpEventLogger.logEvent("BannerAdShow", "", "fail");
			callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
			return;
		}

		if (bannerAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] Show banner ad failed, ad list is empty.");
			DmpEventLogger.logEvent("BannerAdShow", "", "fail");
			callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			return;
		}

		final long interval = OnlineConfigUtils.getBannerAdInterval();
		// Each call takes a new round number: the first gets 1, and a second call raises
		// bannerRounds to 2, so ticks still pending from round 1 stop at the check below.
		final int bannerRound = ++bannerRounds;
		final String advertCode = bannerAdCodes.get(0);
		Logger.debug("[Yodo1AdvertHelper] The banner ads list: " + bannerAdCodes.toString() + ", first ad code: " + advertCode);

		// The listener holds adIndex, showTime and rotated for the whole chain; rotation and
		// fallback both pass this same instance back into showBannerAdByChannel.
		showBannerAdByChannel(activity, advertCode, interval, new AdvertListener() {
			private int adIndex = 0;
			private long showTime = 0;
			// 是否已进入轮播
			private boolean rotated = false;

			@Override
			public void onEvent(int eventCode, String advertCode1) {
				Logger.debug("[Yodo1AdvertHelper] ShowBanne onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
				switch (eventCode) {
					// Event 6 is the translated display from showBannerAdByChannel, marking a
					// banner actually on screen.
					case 6: // Show success
						Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] banner ad successfully");
						DmpEventLogger.logEvent("BannerAdShow", "", "success");
						showTime = System.currentTimeMillis();
						Logger.debug("[Yodo1AdvertHelper] Time1 == " + showTime + "   " + advertCode1);
						callback.onBannerShow();
						logAdEvent(activity, "DisPlay", advertCode1);
						break;
					// Event 4 here is the delayed tick posted after a display, not a display
					// itself.
					case 4: // Switch interval reached
						if (bannerClosed || bannerRound != bannerRounds) {
							Logger.debug("[Yodo1AdvertHelper] Banner广告隐藏或者关闭  中止循环");
							return;
						}
						// A one-code list never rotates; the banner just stays as it is.
						if (bannerAdCodes.size() <= 1) {
							Logger.debug("[Yodo1AdvertHelper] Banner列表唯一  中止循环");
							return;
						}
						rotated = true;
						Logger.debug("[Yodo1AdvertHelper] Time2 == " + System.currentTimeMillis() + "   " + advertCode1);
						Logger.debug("[Yodo1AdvertHelper] Time3 == " + (System.currentTimeMillis() - showTime) + "   " + advertCode1);
						Logger.debug("[Yodo1AdvertHelper] Banner正常播放  advertCode == " + advertCode1);
						String showNext;
						// Rotation wraps around: with [a, b, c] and c showing at index 2, the tick
						// resets adIndex to 0 and shows a again.
						if (adIndex < bannerAdCodes.size() - 1) {
							adIndex++;
							showNext = bannerAdCodes.get(adIndex);
							Logger.debug("[Yodo1AdvertHelper] [" + advertCode1 + "] banner ad has been shown, will try to play [" + showNext + "] banner ad.");
						} else {
							adIndex = 0;
							showNext = bannerAdCodes.get(adIndex);
							Logger.debug("[Yodo1AdvertHelper] All banner ads are played finish, in one loop, the ad code: " + showNext);
						}
						// The current banner is hidden before the next one is requested, so two
						// adapters' views are not shown together.
						hideBanner(activity);
						showBannerAdByChannel(activity, showNext, interval, this);
						break;
					case 2: // Click
						callback.onBannerClicked();
						logAdEvent(activity, "Click", advertCode1);
						break;
					// Close sets bannerClosed before hiding, so the tick already posted for this
					// banner stops instead of rotating.
					case 0: // Close
						bannerClosed = true;
						callback.onBannerClosed();
						hideBanner(activity);
						logAdEvent(activity, "Close", advertCode1);
						break;
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String advertCode1) {
				// Each failed channel is recorded with its error code and a zero second code.
				logAdEvent(activity, "ShowFailed", advertCode1);
				AdErrorReporter.getInstance().recordAdError(activity, advertCode1, errorCode, 0, errorMessage, AdvertType.Banner);

				// While codes remain, the next one is tried; the index is shared with rotation, so
				// a failure during rotation continues from the rotated position.
				if (adIndex < bannerAdCodes.size() - 1) {
					adIndex++;
					String showNext = bannerAdCodes.get(adIndex);
					Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] banner ad failed, will try to play [" + showNext + "] banner ad.");
					showBannerAdByChannel(activity, showNext, interval, this);
				} else {
					Logger.debug("[Yodo1AdvertHelper] Show all banner ads failed...");
					// After at least one rotation, reaching the end restarts once from index 0;
					// rotated is cleared first, so if that whole pass fails too, the failure
					// callback fires.
					if (rotated) {
						rotated = false;
						adIndex = 0;
						String showNext = bannerAdCodes.get(adIndex);
						hideBanner(activity);
						Logger.debug("[Yodo1AdvertHelper] Will try to play [" + showNext + "] banner ad.");
						showBannerAdByChannel(activity, showNext, interval, this);
					} else {
						DmpEventLogger.logEvent("BannerAdShow", "", "fail");
						callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
					}
				}
			}
		});
	}

	/**
	 * Tries one banner channel; a missing adapter, an uninitialized banner or no cached banner
	 * each call onError synchronously with code 0. Otherwise the show runs on the UI thread and
	 * adapter events are translated for the outer listener.
	 */
	private void showBannerAdByChannel(final Activity activity, final String advertCode, final long interval, final AdvertListener listener) {
		Logger.debug("[Yodo1AdvertHelper] showBannerAdByChannel call ..." + advertCode);
		DmpEventLogger.logEvent("BannerAdShowChannel", advertCode, "");
		final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

		if (adapter == null) {
			Logger.debug("[Yodo1AdvertHelper] Try to show [" + advertCode + "] banner ad failed, the network adapter is not exist.");
			DmpEventLogger.logEvent("BannerAdShowChannel", advertCode, "fail");
			listener.onError(0, "the network adapter is not exist", advertCode);
		} else if (!adapter.isBannerInitialized()) {
			listener.onError(0, "The banner ad initialization is not complete", advertCode);
		} else if (!isBannerAdLoaded(advertCode)) {
			Logger.debug("[Yodo1AdvertHelper] Try to show [" + advertCode + "] banner ad failed, no cached ads.");
			DmpEventLogger.logEvent("BannerAdShowChannel", advertCode, "fail");
			listener.onError(0, "no cached banner ads", advertCode);
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					adapter.showBanner(activity, new AdvertListener() {
						public void onEvent(int eventCode, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
							switch (eventCode) {
								// The adapter's display (4) is counted, re-sorted and forwarded as
								// 6, and a tick that arrives later as 4 is scheduled after
								// interval milliseconds.
								case 4: // Display
									recordAdShown(AdvertType.Banner, advertCode1);
									DmpEventLogger.logEvent("BannerAdShowChannel", advertCode1, "success");
									listener.onEvent(6, advertCode1);
									// 到达切换时间后通知轮播下一个广告
									Logger.debug("[Yodo1AdvertHelper] showBannerAdByChannel 切换时间 = " + interval);
									// Each display posts one delayed tick. Hiding or closing the
									// banner does not cancel it, so the outer listener checks
									// bannerClosed and whether a later show call replaced it.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											listener.onEvent(4, advertCode1);
										}
									}, interval);
									break;
								case 0: // Close
									// Close and click keep their codes when forwarded; other
									// adapter codes are dropped.
									listener.onEvent(0, advertCode1);
									break;
								case 2: // Click
									DmpEventLogger.logEvent("BannerAdShowChannel", advertCode1, "click");
									listener.onEvent(2, advertCode1);
									break;
							}

						}

						public void onError(int errorCode, String errorMessage, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] banner ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
							DmpEventLogger.logEvent("BannerAdShowChannel", advertCode1, "fail");
							// The adapter's error code is replaced with 0 when forwarded; only the
							// message carries through.
							listener.onError(0, errorMessage, advertCode1);
						}
					});
				}
			});
		}
	}

	/**
	 * Stops rotation and hides the views, leaving them in place for a later showBannerAd.
	 */
	public void suspendBanner(Activity activity) {
		this.bannerClosed = true;
		hideBanner(activity);
	}

	/**
	 * Calls removeBanner on every banner adapter in the playlist, since which one is showing is
	 * not tracked here; it does not set bannerClosed, so a pending tick can still rotate.
	 */
	public void removeBannerAd(Activity activity) {
		Logger.debug("[Yodo1AdvertHelper] removeBannerAd call ...");

		for (int i = 0; i < bannerAdCodes.size(); i++) {
			String advertCode = bannerAdCodes.get(i);
			final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
			if (adapter != null) {
				adapter.removeBanner(activity);
			}
		}
	}

	/**
	 * Like suspendBanner but removes the banners instead of hiding them, after setting
	 * bannerClosed so pending ticks stop.
	 */
	public void suspendBannerAd(Activity activity) {
		this.bannerClosed = true;
		removeBannerAd(activity);
	}

	/**
	 * Hides every banner adapter's view in the playlist, because no field records which channel is
	 * currently displayed.
	 */
	public void hideBanner(Activity activity) {
		Logger.debug("[Yodo1AdvertHelper] HideBanner call ...");
		for (int i = 0; i < bannerAdCodes.size(); i++) {
			String advertCode = bannerAdCodes.get(i);
			final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
			if (adapter != null) {
				adapter.hideBannerView(activity);
			}
		}

	}

	/**
	 * Returns false for an unknown code; otherwise it only asks the adapter for a cached banner
	 * and starts no load.
	 */
	public boolean isBannerAdLoaded(String advertCode) {
		AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
		if (adapter != null) {
			return adapter.hasBannerAdCached();
		}
		return false;
	}

	/**
	 * Unlike the video and interstitial checks, this scans every code without stopping or checking
	 * initialization, and reloads each adapter without a cached native ad, so it can return true
	 * while still starting loads.
	 */
	public boolean isNativeAdLoaded(final Activity activity) {
		int adsCount = nativeAdCodes.size();
		boolean adLoaded = false;

		if (adsCount == 0) {
			Logger.warn("[Yodo1AdvertHelper] No cached native ads, ad list is empty.");
			return false;
		}
		for (int i = 0; i < adsCount; i++) {
			final String advertCode = nativeAdCodes.get(i);
			AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

			if (adapter != null) {
				if (adapter.isNativeAdCached(activity)) {
					adLoaded = true;
					Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] native(原生广告) ad has been loaded, don't need to reload it again.");
				} else {
					Logger.debug("[Yodo1AdvertHelper] [" + advertCode + "] native(原生广告) ad preloading failed, will reload it again.");
					reloadNativeAd(adapter, activity, advertCode);
				}
			}
		}
		return adLoaded;
	}

	/**
	 * Size and position values pass through unchanged to the chosen adapter's showNative; checks
	 * and fallback follow the same order as showInterstitialAd, using the native interval.
	 */
	public boolean showNativeAd(final Activity activity, final float width, final float height, final float startY, final float maxHeight, final NativeCallback callback) {
		Logger.debug("[Yodo1AdvertHelper] showNative call ...");
		DmpEventLogger.logEvent("NativeAdShow", "", "");
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.warn("[Yodo1AdvertHelper] Show native ad failed, the network is unavailable.");
			DmpEventLogger.logEvent("NativeAdShow", "", "fail");
			callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
			return false;
		}

		if (nativeAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] Show native ad failed, native ad list is null.");
			DmpEventLogger.logEvent("NativeAdShow", "", "fail");
			callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			return false;
		}

		// Interval in milliseconds since the last native display, measured the same way as for
		// interstitials.
		long interval = OnlineConfigUtils.getNativeAdInterval();
		if ((System.currentTimeMillis() - lastNativeShowTime) < interval) {
			Logger.warn("Show native ad failed, ad interval not completed.");
			DmpEventLogger.logEvent("NativeAdShow", "", "fail");
			callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
			return false;
		}

		final String advertCode = nativeAdCodes.get(0);
		Logger.debug("[Yodo1AdvertHelper] The native ads list: " + nativeAdCodes.toString() + ", first ad code: " + advertCode);

		// The listener is reused across fallback attempts, so adIndex advances through
		// nativeAdCodes on each error.
		showNativeByChannel(activity, advertCode, width, height, startY, maxHeight, new AdvertListener() {
			private int adIndex = 0;

			@Override
			public void onEvent(int eventCode, String advertCode1) {
				Logger.debug("showNativeAd onEvent, event code: " + eventCode + ", advert code: " + advertCode1);
				switch (eventCode) {
					case 4: // DISPLAY
						// The native interval clock restarts on display.
						lastNativeShowTime = System.currentTimeMillis();
						callback.onNativeShow();
						Logger.debug("[Yodo1AdvertHelper] Display [" + advertCode1 + "] native(原生广告) ad successfully");
						logAdEvent(activity, "DisPlay", advertCode1);
						break;
					case 0: // CLOSE
						logAdEvent(activity, "Close", advertCode1);
						callback.onNativeClosed();
						DmpEventLogger.logEvent("NativeAdShow", "", "close");
						break;
					case 2: // CLICK
						logAdEvent(activity, "Click", advertCode1);
						callback.onNativeClicked();
						DmpEventLogger.logEvent("NativeAdShow", "", "click");
						break;
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String advertCode1) {
				logAdEvent(activity, "ShowFailed", advertCode1);

				// Fallback walk: each error moves to the next code, and after the last one
				// ADVERT_ERROR_LOADED_FAILED goes to the callback.
				if (adIndex < nativeAdCodes.size() - 1) {
					adIndex++;
					String showNext = nativeAdCodes.get(adIndex);
					Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] native(原生广告) ad failed, will try to play [" + showNext + "] native ad.");
					showNativeByChannel(activity, showNext, width, height, startY, maxHeight, this);
				} else {
					Logger.info("[Yodo1AdvertHelper] No cached native ads successfully");
					DmpEventLogger.logEvent("NativeAdShowChannel", "", "fail");
					if (callback != null) {
						callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
					}
				}
			}
		});
		return true;
	}

	/**
	 * Releases native resources on every native adapter in the playlist, whether or not it showed
	 * anything.
	 */
	public void releaseNativeAds(Activity activity) {
		for (int i = 0; i < nativeAdCodes.size(); i++) {
			String advertCode = nativeAdCodes.get(i);
			AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

			if (adapter != null) {
				adapter.releaseNative(activity);
			}
		}
	}

	/**
	 * Only checks that an adapter exists; initialization and cache state are left to the adapter,
	 * whose errors come back forwarded with code 2.
	 */
	private void showNativeByChannel(final Activity activity, final String advertCode, final float width, final float height, final float startY, final float maxHeight,
			final AdvertListener listener) {
		final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

		if (adapter == null) {
			Logger.debug("[Yodo1AdvertHelper] Try to show [" + advertCode + "] native ad failed, the network adapter is not exist.");
			listener.onError(2, "the network adapter is not exist", advertCode);
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					DmpEventLogger.logEvent("NativeAdShowChannel", advertCode, "");
					adapter.showNative(activity, width, height, startY, maxHeight, new AdvertListener() {
						public void onEvent(int eventCode, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] showNativeByChannel onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
							switch (eventCode) {
								// Natives are counted and reloaded on close, after the outer
								// listener has been told.
								case 0: // CLOSE
									DmpEventLogger.logEvent("NativeAdShowResultChannel", advertCode1, "close");
									listener.onEvent(0, advertCode1);
									// 播放原生统计
									recordAdShown(AdvertType.Native, advertCode1);
									// 重新加载广告
									reloadNativeAd(adapter, activity, advertCode1);
									break;
								case 2: // CLICK
									DmpEventLogger.logEvent("NativeAdShowResultChannel", advertCode1, "click");
									listener.onEvent(2, advertCode1);
									break;
								case 4: // DISPLAY
									listener.onEvent(4, advertCode1);
									break;
							}
						}

						public void onError(int errorCode, String errorMessage, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] native(原生广告) ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
							DmpEventLogger.logEvent("NativeAdShowResultChannel", advertCode1, "fail");
							// The outer listener moves to the next code before this channel's
							// reload is requested.
							listener.onError(2, errorMessage, advertCode1);
							// 重新加载广告
							reloadNativeAd(adapter, activity, advertCode1);
						}
					});
				}
			});
		}
	}

	/**
	 * Requests a native load on the UI thread unconditionally, with no network, initialization or
	 * cached check, so callers such as isNativeAdLoaded decide when it runs.
	 */
	public void reloadNativeAd(final AdvertAdapter adapter, final Activity activity, final String advertCode) {
		DmpEventLogger.logEvent("NativeAdReloadResultChannel", advertCode, "");
		Logger.debug("[Yodo1AdvertHelper] reloadNativeAdvert: " + advertCode);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				adapter.loadNative(activity, new AdvertReloadListener() {
					@Override
					public void onLoaded(String advertCode1) {
						Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode1 + "] native ad successfully");
						DmpEventLogger.logEvent("NativeAdReloadResultChannel", advertCode1, "success");
					}

					@Override
					public void onLoadFailed(int reqAdErrorCode, int errorCode, String errorMessage, String advertCode1) {
						Logger.debug("[Yodo1AdvertHelper] Load [" + advertCode1 + "] native ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
						DmpEventLogger.logEvent("NativeAdReloadResultChannel", advertCode1, "fail");
						AdErrorReporter.getInstance().recordAdError(activity, advertCode1, reqAdErrorCode, errorCode, errorMessage, AdvertType.Native);
					}
				});
			}
		});
	}

	/**
	 * Walks splashAdCodes with the same index fallback as the other types; returns false only when
	 * the list is empty, and otherwise true with results through the callback.
	 */
	public boolean showSplashAd(final Activity activity, final SplashCallback callback) {
		Logger.debug("[Yodo1AdvertHelper] showSplashAd call ...");
		if (splashAdCodes.size() == 0) {
			Logger.warn("[Yodo1AdvertHelper] Show splash ads is failed, ad list is empty.");
			callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			return false;
		}
		final String advertCode = splashAdCodes.get(0);
		Logger.debug("[Yodo1AdvertHelper] showSplashAdByChannel: " + advertCode);
		showSplashByChannel(activity, advertCode, new AdvertListener() {
			private int adIndex = 0;

			@Override
			public void onEvent(int eventCode, String advertCode) {
				switch (eventCode) {
					case 4: // DISPLAY
						Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode + "] Splash ad successfully");
						callback.onSplashShow();
						// Per-code counts are stored under the lowercased code, the same key
						// sortSplashAds reads on the next launch.
						int num = SharedPrefs.getInt(activity, advertCode.toLowerCase());
						SharedPrefs.putInt(activity, advertCode.toLowerCase(), num + 1);
						SharedPrefs.putInt(activity, "Platform_SplashAdShowAllTimes", splashShowAllTimes + 1);
						break;
					case 0: // CLOSE
						callback.onSplashClosed();
						break;
					case 2: // CLICK
						callback.onSplashClicked();
						break;
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String advertCode) {
				AdErrorReporter.getInstance().recordAdError(activity, advertCode, errorCode, 0, errorMessage, AdvertType.Splash);

				// Fallback moves to the next splash code; after the last failure the callback gets
				// ADVERT_ERROR_LOADED_FAILED.
				if (adIndex < splashAdCodes.size() - 1) {
					adIndex++;
					String showNext = splashAdCodes.get(adIndex);
					Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode + "] Splash ad failed, will try to play [" + showNext + "] interstitial ad.");
					showSplashByChannel(activity, showNext, this);
				} else {
					Logger.debug("[Yodo1AdvertHelper] Show all Splash ads failed...");
					callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
				}
			}
		});
		return true;
	}

	// 播放开屏广告
	private void showSplashByChannel(final Activity activity, final String advertCode, final AdvertListener listener) {
		// Tries one splash channel; a missing adapter reports error 11 synchronously, and
		// otherwise the show runs on the UI thread with events and errors passed through
		// unchanged.
		Logger.debug("[Yodo1AdvertHelper] showInterstitialAdByChannel call ...");
		final AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);

		if (adapter == null) {
			Logger.debug("[Yodo1AdvertHelper] Try to show [" + advertCode + "] splash ad failed, the network adapter is not exist.");
			listener.onError(11, "the network adapter is not exist", advertCode);
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					adapter.showSplash(activity, new AdvertListener() {
						public void onEvent(int eventCode, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] showSplashAdByChannel onEvent, event code: " + eventCode + ", ad code: " + advertCode1);
							listener.onEvent(eventCode, advertCode1);
						}

						public void onError(int errorCode, String errorMessage, String advertCode1) {
							Logger.debug("[Yodo1AdvertHelper] Show [" + advertCode1 + "] splash ad failed, ErrorCode " + errorCode + ", ErrorMessage: " + errorMessage);
							listener.onError(errorCode, errorMessage, advertCode1);
						}
					});
				}
			});
		}
	}

	/**
	 * Counts one show for the given type and code, then rebuilds that type's playlist; splash has
	 * no branch here because its counts are persisted in showSplashAd instead.
	 */
	private void recordAdShown(AdvertType advertType, String advertCode) {
		Logger.debug("[Yodo1AdvertHelper] showEnd call ...");
		// Lowercased before matching, so counts only reach entries whose code is stored in
		// lowercase.
		advertCode = advertCode.toLowerCase();
		if (advertType == AdvertType.Interstitial) {
			interstitialPlayCount++;
			Logger.debug("[Yodo1AdvertHelper] Interstitial总共播放了" + interstitialPlayCount + "次");
			for (int i = 0; i < interstitialAds.size(); i++) {
				if (!TextUtils.isEmpty(interstitialAds.get(i).advertCode) && interstitialAds.get(i).advertCode.equals(advertCode)) {
					interstitialAds.get(i).playedCount++;
					Logger.debug("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + interstitialAds.get(i).playedCount + "次");
				}
			}
			sortAdvertList(interstitialAds, interstitialAdCodes, interstitialPlayCount);
		} else if (advertType == AdvertType.Video) {
			videoPlayCount++;
			Logger.debug("[Yodo1AdvertHelper] Video总共播放了" + videoPlayCount + "次");
			for (int i = 0; i < videoAds.size(); i++) {
				if (!TextUtils.isEmpty(videoAds.get(i).advertCode) && videoAds.get(i).advertCode.equals(advertCode)) {
					videoAds.get(i).playedCount++;
					Logger.debug("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + videoAds.get(i).playedCount + "次");
				}
			}
			sortAdvertList(videoAds, videoAdCodes, videoPlayCount);
		} else if (advertType == AdvertType.Banner) {
			bannerPlayCount++;
			Logger.debug("[Yodo1AdvertHelper] Banner总共播放了" + bannerPlayCount + "次");
			for (int i = 0; i < bannerAds.size(); i++) {
				if (bannerAds.get(i).advertCode.equals(advertCode)) {
					bannerAds.get(i).playedCount++;
					Logger.debug("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + bannerAds.get(i).playedCount + "次");
				}
			}
			sortAdvertList(bannerAds, bannerAdCodes, bannerPlayCount);
		} else if (advertType == AdvertType.Native) {
			nativePlayCount++;
			Logger.debug("[Yodo1AdvertHelper] Native总共播放了" + nativePlayCount + "次");
			for (int i = 0; i < nativeAds.size(); i++) {
				if (nativeAds.get(i).advertCode.equals(advertCode)) {
					nativeAds.get(i).playedCount++;
					Logger.debug("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + nativeAds.get(i).playedCount + "次");
				}
			}
			sortAdvertList(nativeAds, nativeAdCodes, nativePlayCount);
		}
	}

	/**
	 * Per-code state for the weighted sort: codes come from the online config, and one item exists
	 * per configured code with an adapter.
	 */
	public class AdvertItem {
		String advertCode;
		/**
		 * -1 means no cap; otherwise the code leaves the playlist once playedCount reaches this
		 * value.
		 */
		int maxPlayCount;
		int playedCount = 0;
		/**
		 * Share of the total weight, such as 0.25; 0 puts the code at the head of each sort and -1
		 * (ratio "-1") places it after every under-share code.
		 */
		float percentage;
	}

	/**
	 * Rebuilds playlist in place in three groups: zero-weight codes in list order, then codes
	 * whose played share is below their target, then codes at or above target. Codes that hit
	 * maxPlayCount are logged and left out.
	 */
	private void sortAdvertList(ArrayList<AdvertItem> lists, ArrayList<String> playlist, int allShowed) {
		Logger.debug("[Yodo1AdvertHelper] sortAdvert call ...");
		// Clearing the list passed in, not a copy, is what makes the new order visible to the show
		// methods through the field.
		if (playlist != null) {
			playlist.clear();
		} else {
			playlist = new ArrayList<String>();
		}

		// 已达到播放比例的放在后面
		List<String> playListNoShow = new ArrayList<String>();
		List<String> exceed = new ArrayList<String>();

		// 待排序的集合
		List<AdvertItem> unSortBeans = new ArrayList<AdvertItem>();

		// 按最大播放次数和百分比分组
		for (int i = 0; i < lists.size(); i++) {
			AdvertItem bean = lists.get(i);
			Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + "   播放次数为 : " + bean.playedCount);
			Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + "   最大播放次数为 : " + bean.maxPlayCount);
			int maxPlayCount = bean.maxPlayCount;
			// A code stays eligible when uncapped (-1) or still under its cap; with maxPlayCount 2
			// and playedCount 2 it moves to exceed and is omitted.
			if (maxPlayCount == -1 || bean.playedCount < maxPlayCount) {
				if (bean.percentage == 0) {
					playlist.add(bean.advertCode);
					Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + " 放入对首 ");
				} else {
					Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + " 需进入排序队列 ");
					unSortBeans.add(bean);
				}
			} else {
				exceed.add(bean.advertCode);
				Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + " 已播放至最大播放次数  播放次数为 : " + bean.maxPlayCount);
			}
		}

		// 按已播放比例排序
		for (int i = 0; i < unSortBeans.size(); i++) {
			AdvertItem bean = unSortBeans.get(i);
			// Example with allShowed 2: weight 0.75 played once gives 0.5 < 0.75 and goes in
			// front; weight 0.25 played once gives 0.5 ≥ 0.25 and goes after. A -1 weight always
			// lands in the second group because a share is never negative.
			float percentage_played = (float) bean.playedCount / allShowed;
			Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + " percentage_played : " + percentage_played);
			Logger.debug("[Yodo1AdvertHelper] " + bean.advertCode + " bean.percentage : " + bean.percentage);
			if (percentage_played < bean.percentage) {
				playlist.add(bean.advertCode);
			} else {
				playListNoShow.add(bean.advertCode);
			}
		}

		// Final order example: a zero-weight code c plus the two above give [c, 0.75-code,
		// 0.25-code].
		if (playListNoShow.size() > 0) {
			playlist.addAll(playListNoShow);
		}

		if (exceed.size() > 0) {
			Logger.debug("[Yodo1AdvertHelper] 超过最大播放次数的广告列表 : " + exceed.toString());
		}

		Logger.debug("[Yodo1AdvertHelper] 排序后 playList : " + playlist.toString());
	}

	/**
	 * Fills the weight list and playlist for one type from the online config, keeping config order
	 * for the initial playlist; both lists are appended to, never cleared, so this relies on
	 * initPlayLists running it once.
	 */
	private void initAdvertList(Context context, AdvertPlatformType advertType) {
		Logger.debug("[Yodo1AdvertHelper] initAdvertList call ...");
		// 检测开关
		if (!OnlineConfigUtils.isSwitchOn(advertType)) {
			Logger.warn("[Yodo1AdvertHelper] Initialize " + (advertType + "").replace("Platform_", "") + " failed, the switch is turn off.");
			return;
		}

		List<AdvertPlatformConfig> cloudList4AdType = OnlineConfig.getPlatformConfigs(advertType);
		// 过滤剔除没有对应适配器的广告方SDK
		for (int i = cloudList4AdType.size() - 1; i >= 0; i--) {
			String advertCode = cloudList4AdType.get(i).getAdvertCode();
			AdvertAdapter adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
			if (adapter == null) {
				cloudList4AdType.remove(i);
			}
		}

		// 初始化4大广告数据
		ArrayList<AdvertItem> adList;
		ArrayList<String> playList;
		// Only the four non-splash types map to lists here; splash ordering is done in
		// sortSplashAds.
		switch (advertType) {
			case Platform_InterstitialAd:
				adList = interstitialAds;
				playList = interstitialAdCodes;
				break;
			case Platform_VideoAd:
				adList = videoAds;
				playList = videoAdCodes;
				break;
			case Platform_BannerAd:
				adList = bannerAds;
				playList = bannerAdCodes;
				break;
			case Platform_NativeAd:
				adList = nativeAds;
				playList = nativeAdCodes;
				break;
			default:
				Logger.warn("[Yodo1AdvertHelper] 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
				return;
		}

		// 测试广告
		if (OnlineConfigUtils.isTestDevice(context) && OnlineConfigUtils.isAdConfigEmpty()) {
			AdvertItem bean = new AdvertItem();
			bean.advertCode = "drateno";
			bean.maxPlayCount = -1;// 最大可播次数
			playList.add(bean.advertCode);
			Logger.debug("[Yodo1AdvertHelper] 初始化 Test Mode [" + advertType + "]播放列表：" + playList.toString());
			adList.add(bean);
			return;
		}

		// 获取广告播放列表总权重
		float total = 0f;
		// Weights "-1" and empty strings are left out of the total: ratios 3, 1 and -1 give a
		// total of 4.
		for (int i = 0; i < cloudList4AdType.size(); i++) {
			String ratio = cloudList4AdType.get(i).getRatio();
			if (TextUtils.isEmpty(ratio) || "-1".equals(ratio)) {
				continue;
			}
			total += Float.valueOf(ratio);
		}

		// 初始化AdvertItem
		for (int i = 0; i < cloudList4AdType.size(); i++) {
			AdvertItem bean = new AdvertItem();
			bean.advertCode = cloudList4AdType.get(i).getAdvertCode();// advertCode
			bean.maxPlayCount = Integer.valueOf(cloudList4AdType.get(i).getMaxPlayCount());// 最大播放次数
			float ratio = Float.valueOf(cloudList4AdType.get(i).getRatio());
			// Continuing the example: 3/4 = 0.75 and 1/4 = 0.25, while the -1 entry keeps
			// percentage -1 instead of a share.
			if (ratio != -1) {
				bean.percentage = ratio / total;
				Logger.debug("[Yodo1AdvertHelper] ratio: " + ratio + ", total: " + total);
			} else {
				bean.percentage = -1;
			}
			Logger.debug("[Yodo1AdvertHelper] bean: " + bean.advertCode + ", percentage: " + bean.percentage);
			adList.add(bean);
			// Reading back adList.get(i) assumes adList was empty before this loop, so index i is
			// the item just added.
			playList.add(adList.get(i).advertCode);
			Logger.debug("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表, 序列" + (i + 1) + ":" + playList.get(i));
		}
		Logger.debug("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表：" + playList.toString());
	}

}
