/*
 * Stand-in for the Mintegral ad SDK, which no registry serves: the members that the Mintegral
 * adapter calls. Init keeps the app id and key; the handlers load ads only once it has them. The
 * privacy calls keep the statuses given.
 */
package com.mintegral.msdk;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private String appId = "";
    private String appKey = "";
    // What the app last allowed: 1 for yes, 0 for no.
    private final Map<String, Integer> privateInfoStatus = new HashMap<String, Integer>();
    private int consentStatus;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<String, String>();
        configuration.put("appId", appId);
        configuration.put("appKey", appKey);
        return configuration;
    }

    public void init(Map<String, String> configuration, Application application) {
        appId = configuration.get("appId");
        appKey = configuration.get("appKey");
    }

    public boolean hasCredentials() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    public void setUserPrivateInfoType(Context context, String type, int status) {
        privateInfoStatus.put(type, status);
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }
}
