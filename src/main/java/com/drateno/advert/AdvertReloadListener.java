/*
 * Answer of an adapter's load call, one method per outcome.
 */
package com.drateno.advert;

public interface AdvertReloadListener {
    void onLoaded(String advertCode);

    void onLoadFailed(int reqAdErrorCode, int errorCode, String errorMessage, String advertCode);
}
