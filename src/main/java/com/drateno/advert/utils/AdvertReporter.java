/*
 * Tracks one ad event through SensorReporter under the given event name, with advertCode, result
 * and adType as JSON properties. A JSONException while filling them is only logged at debug level,
 * and the event is still tracked with whatever was put.
 */
package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.sdk.kit.Logger;
import com.drateno.sensor.SensorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertReporter {

    public static void trackAdEvent(Context context, String event, String advertCode, String result, String adType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("advertCode", advertCode);
            properties.put("result", result);
            properties.put("adType", adType);
        } catch (JSONException e) {
            Logger.debug("[AdvertReporter] trackAdEvent: " + e.getMessage());
        }
        SensorReporter.track(event, properties);
    }
}
