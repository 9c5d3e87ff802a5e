/*
 * Returns the SDK version and type held in static fields on OnlineConfigClient.
 */
package com.drateno.sdk.kit;

import android.content.Context;

import com.drateno.onlineconfig.OnlineConfigClient;

public class SdkUtils {

    public static String getSdkVersion(Context context) {
        return OnlineConfigClient.sdkVersion;
    }

    public static String getSdkType(Context context) {
        return OnlineConfigClient.sdkType;
    }
}
