/*
 * Reads device, locale and id values for reports. Build fields come straight from
 * android.os.Build. The install id is kept in SharedPrefs, and the IMEI read is gated on the
 * phone-state permission. The advertising id is a blocking Play services call whose checked
 * failures reach the caller.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads device values. A value that the device refuses reads as "" instead of throwing.
 */
public class DeviceUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the manufacturer string, not a version number.
     */
    public static String getPhoneVersion() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * An id made on first use and kept for the install.
     */
    public static String getDeviceId(Context context) {
        // SharedPrefs reads a missing key as "", which marks the first use; a stored empty string
        // would also be replaced by a new id.
        String deviceId = SharedPrefs.getString(context, "DeviceId");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SharedPrefs.putString(context, "DeviceId", deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getImei(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getCountryCode(Context context) {
        return locale(context).getCountry();
    }

    public static String getLanguageCode(Context context) {
        return locale(context).getLanguage();
    }

    private static Locale locale(Context context) {
        // Takes the first of the configured locales; getCountry gives "" when that locale has no
        // region.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Asks Play services for the advertising id; must not run on the main thread.
     */
    public static String getGoogleAdId(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
