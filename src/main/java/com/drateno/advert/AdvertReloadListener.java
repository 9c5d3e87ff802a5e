package com.drateno.advert;

public interface AdvertReloadListener {
    void onLoaded(String advertCode);

    void onLoadFailed(int advertType, int errorCode, String errorMessage, String advertCode);
}
