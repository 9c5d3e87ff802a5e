package com.drateno.advert;

/**
 * Show events of an adapter: 0 close, 2 click, 4 display, 5 finish.
 */
public interface AdvertListener {
    void onEvent(int eventCode, String advertCode);

    /**
     * errorCode 0 is what AdvertAdapter's default shows send for a missing ad type.
     */
    void onError(int errorCode, String errorMessage, String advertCode);
}
