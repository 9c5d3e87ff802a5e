package com.drateno.advert.open;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.sdk.kit.AdvertSettings;

/**
 * The SDK's open class for the app's choices.
 */
public class Yodo1Advert {
    /**
     * Lets rewarded videos load on mobile data too; off, they load on wifi only.
     */
    public static boolean loadAdForTypeMobile = false;
    /**
     * This default object stands until setPrivacy replaces it.
     */
    private static AdvertSettings privacy = new AdvertSettings();

    public static AdvertSettings getPrivacy() {
        return privacy;
    }

    /**
     * Keeps the settings and hands the same object to AdvertHelper, which applies it to each
     * adapter before its SDK starts.
     */
    public static void setPrivacy(AdvertSettings settings) {
        // Stores the caller's object itself, not a copy.
        privacy = settings;
        AdvertHelper.getInstance().setAdvertSettings(settings);
    }
}
