package com.drateno.advert.onlineconfig;

/**
 * One channel of an ad type's config, its values as the config gives them.
 */
public class AdvertPlatformConfig {
    /**
     * Values stay as strings and are not parsed. optString turns a missing key into "".
     */
    private final String advertCode;
    private final String ratio;
    private final String maxPlayCount;

    public AdvertPlatformConfig(String advertCode, String ratio, String maxPlayCount) {
        this.advertCode = advertCode;
        this.ratio = ratio;
        this.maxPlayCount = maxPlayCount;
    }

    public String getAdvertCode() {
        return advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public String getMaxPlayCount() {
        return maxPlayCount;
    }
}
