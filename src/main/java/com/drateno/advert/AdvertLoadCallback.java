package com.drateno.advert;

public interface AdvertLoadCallback {
    /**
     * The drateno adapter passes its platform name as advertCode.
     */
    void onInitSuccess(String advertCode);

    /**
     * reqAdErrorCode 5: the config misses parameters, 6: the ad request failed.
     */
    void onInitFailed(int reqAdErrorCode, int adErrorCode, String errorMessage, String adCode);
}
