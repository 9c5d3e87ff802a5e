package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.sdk.kit.SharedPrefs;

/**
 * Gives a test device whose source is "PA" the PA material channel, read by the analytics
 * reporter before the app's channel.
 */
public class AdvertPaHelper {

    /**
     * Overwrites any ChannelCode stored before with "PA".
     */
    public static void setupPaChannel(Activity activity) {
        SharedPrefs.putString(activity, "ChannelCode", "PA");
    }
}
