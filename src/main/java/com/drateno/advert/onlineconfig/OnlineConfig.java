package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.OnlineConfigClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad config out of the online config params. Each ad type's param (such as
 * "Platform_VideoAd") is a JSON object with "switch", "interval" and a "platforms" array; each
 * platform holds "advertCode", "ratio", "maxPlayCount" and the channel's own keys, such as
 * "ad_mintegral_gp_appid".
 */
public class OnlineConfig {

    public enum AdvertPlatformType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd, Platform_NativeAd, Platform_SplashAd
    }

    /**
     * The param is parsed again on every call. An unreadable param reads as an empty object, so
     * getters give "" or empty lists.
     */
    private static JSONObject typeConfig(AdvertPlatformType type) {
        try {
            return new JSONObject(OnlineConfigClient.getInstance().getConfigParam(type.name(), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONArray platforms(AdvertPlatformType type) {
        // A missing or non-array "platforms" reads as empty.
        JSONArray platforms = typeConfig(type).optJSONArray("platforms");
        return platforms == null ? new JSONArray() : platforms;
    }

    public static String getSwitch(AdvertPlatformType type) {
        // A missing "switch" gives "".
        return typeConfig(type).optString("switch");
    }

    public static String getInterval(AdvertPlatformType type) {
        return typeConfig(type).optString("interval");
    }

    /**
     * Reads the same "interval" key; there is no separate banner key.
     */
    public static String getBannerInterval(AdvertPlatformType type) {
        return getInterval(type);
    }

    /**
     * The type's first platform, or null when the type has no config.
     */
    public static AdvertPlatformConfig getPlatformConfig(AdvertPlatformType type) {
        List<AdvertPlatformConfig> configs = getPlatformConfigs(type);
        return configs.isEmpty() ? null : configs.get(0);
    }

    /**
     * A new list on each call, in config order.
     */
    public static List<AdvertPlatformConfig> getPlatformConfigs(AdvertPlatformType type) {
        JSONArray platforms = platforms(type);
        List<AdvertPlatformConfig> configs = new ArrayList<AdvertPlatformConfig>();
        for (int i = 0; i < platforms.length(); i++) {
            // Entries that are not objects are skipped, so list positions can differ from array
            // positions.
            JSONObject platform = platforms.optJSONObject(i);
            if (platform != null) {
                configs.add(new AdvertPlatformConfig(platform.optString("advertCode"), platform.optString("ratio"), platform.optString("maxPlayCount")));
            }
        }
        return configs;
    }

    /**
     * A channel's value under the type, "" when missing.
     */
    public static String getConfigValue(AdvertPlatformType type, String advertCode, String key) {
        JSONArray platforms = platforms(type);
        for (int i = 0; i < platforms.length(); i++) {
            JSONObject platform = platforms.optJSONObject(i);
            // When a code repeats, the first matching entry wins. advertCode must not be null.
            if (platform != null && advertCode.equals(platform.optString("advertCode"))) {
                return platform.optString(key);
            }
        }
        return "";
    }
}
