package com.drateno.advert;

public interface AdvertLoadCallback {
    void onInitSuccess(String advertCode);

    /**
     * adType 5: the config misses parameters, 6: the ad request failed.
     */
    void onInitFailed(int adType, int adErrorCode, String errorMessage, String adCode);
}
