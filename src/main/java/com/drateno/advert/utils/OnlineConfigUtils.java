/*
 * Reads advertising settings from the online config, plus a few values from shared preferences,
 * and turns each raw string into a boolean or a millisecond delay. Every switch counts as on only
 * when its string is non-empty and, after trimming and lowercasing with the default locale, equals
 * "on". So " On " is on, while "yes", "1" or a missing value are off. Interval values are whole
 * seconds: the text is parsed with Long.parseLong and multiplied by 1000, and a blank or
 * unparsable value falls back to a default instead of throwing. No state is kept, so each call
 * reads the config as it currently is.
 */
package com.drateno.advert.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.OnlineConfig;
import com.drateno.onlineconfig.OnlineConfigClient;
import com.drateno.sdk.kit.Logger;
import com.drateno.sdk.kit.SharedPrefs;

import java.util.Locale;

/**
 * 在线参数读取工具
 */
public class OnlineConfigUtils {

    /**
     * TextUtils.isEmpty guards the trim, so a null value returns false instead of throwing; a
     * value of "ON " for this platform returns true.
     */
    public static boolean isSwitchOn(OnlineConfig.AdvertPlatformType advertPlatformType) {
        String value = OnlineConfig.getSwitch(advertPlatformType);
        if (!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()))){
            return true;
        }
        return false;
    }

    /**
     * 获取插屏间隔
     */
    public static long getInterstitialAdInterval() {
        // Example: "20" gives 20000 ms, while an empty value or "2.5", which parseLong rejects,
        // gives 0.
        String interval = OnlineConfig.getInterval(OnlineConfig.AdvertPlatformType.Platform_InterstitialAd);
        long result = 0;
        if (!TextUtils.isEmpty(interval)) {
            try {
                result = Long.parseLong(interval);
            } catch (NumberFormatException e) {
                Logger.error("[YOnlineConfigUtils] 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 0;
            }

            return result * 1000;
        }
        return 0;
    }

    /**
     * 获取原生广告间隔
     */
    public static long getNativeAdInterval() {
        // Parsed the same way as the interstitial interval but read for the native platform: "15"
        // gives 15000, and a blank or non-numeric value gives 0.
        String interval = OnlineConfig.getInterval(OnlineConfig.AdvertPlatformType.Platform_NativeAd);
        long result = 0;
        if (!TextUtils.isEmpty(interval)) {
            try {
                result = Long.parseLong(interval);
            } catch (NumberFormatException e) {
                Logger.error("[YOnlineConfigUtils] 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 0;
            }

            return result * 1000;
        }
        return 0;
    }
    /**
     * 获取横幅广告间隔
     */
    public static long getBannerAdInterval() {
        String interval = OnlineConfig.getBannerInterval(OnlineConfig.AdvertPlatformType.Platform_BannerAd);
        // The 30000 default is already in milliseconds and is returned unscaled when the value is
        // blank, whereas a parsed value is in seconds and is multiplied below; "60" gives 60000
        // and "x" gives 30000.
        long result = 30*1000;
        if (!TextUtils.isEmpty(interval)) {
            try {
                result = Long.parseLong(interval);
            } catch (NumberFormatException e) {
                Logger.error("[YOnlineConfigUtils] 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 30*1000;
            }

            return result * 1000;
        }
        return result ;
    }
    /**
     * 是否为测试设备
     */
    public static boolean isTestDevice(Context context) {
        return SharedPrefs.getBoolean(context, "OnlineConfigParams_TestDevice");
    }

    /**
     * 获取测试设备来源
     */
    public static String getTestDeviceSource(Context context) {
        return SharedPrefs.getString(context, "OnlineConfigParams_TestDeviceSource");
    }

    /**
     * 中文广告开关
     * @param context 上下文
     * @return 开关打开且当前地区不是中国时返回true
     */
    public static boolean isAdSwitchEnabledOutsideChina(Context context) {
        // A missing parameter defaults to "off", so the result stays false until the config says
        // "on".
        String switchValue = OnlineConfigClient.getInstance().getConfigParam("Platform_AdSwitchInChinese", "off");

        boolean result = false;

        if (!TextUtils.isEmpty(switchValue) && "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            // The country comes from the app's resource configuration: a locale reporting "CN"
            // gives false even with the switch on, and an empty country code counts as outside and
            // gives true.
            String countryCode = context.getResources().getConfiguration().locale.getCountry();
            if (!"CN".equals(countryCode)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 获取appKey
     * @param context 上下文
     */
    public static String getAppKey(Context context) {
        return SharedPrefs.getString(context, "game_appkey");
    }

    /**
     * 权限请求开关
     */
    public static boolean isRequestPermissionOn() {
        // As with the other switches, an absent parameter reads as "off"; the raw value is logged
        // before it is compared.
        String permissionSwitch = OnlineConfigClient.getInstance().getConfigParam("Platform_RequestPermisson", "off");
        Logger.debug("[YOnlineConfigUtils] 权限请求开关: " + permissionSwitch);
        if (!TextUtils.isEmpty(permissionSwitch) && "on".equals(permissionSwitch.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 错误信息收集开关
     */
    public static boolean isFeedbackOn() {
        String permissionSwitch = OnlineConfigClient.getInstance().getConfigParam("Platform_Feedback_SwitchAd", "off");
        Logger.debug("[YOnlineConfigUtils] 错误信息收集: " + permissionSwitch);
        if (!TextUtils.isEmpty(permissionSwitch) && "on".equals(permissionSwitch.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * True only when none of the five platforms (banner, interstitial, native, splash, video) has
     * a config object; a single non-null config is enough to return false.
     */
    public static boolean isAdConfigEmpty() {
        return OnlineConfig.getPlatformConfig(OnlineConfig.AdvertPlatformType.Platform_BannerAd) == null && OnlineConfig.getPlatformConfig(OnlineConfig.AdvertPlatformType.Platform_InterstitialAd) == null
                && OnlineConfig.getPlatformConfig(OnlineConfig.AdvertPlatformType.Platform_NativeAd) == null && OnlineConfig.getPlatformConfig(OnlineConfig.AdvertPlatformType.Platform_SplashAd) == null
                && OnlineConfig.getPlatformConfig(OnlineConfig.AdvertPlatformType.Platform_VideoAd) == null;
    }
}
