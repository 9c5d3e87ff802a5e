/*
 * Stand-in for the outside analytics service that takes the SDK's tracked events, which can't be
 * had here: it logs each event and its properties through Logger.
 */
package com.drateno.sensor;

import com.drateno.sdk.kit.Logger;

import org.json.JSONObject;

public class SensorReporter {

    public static void track(String event, JSONObject properties) {
        Logger.info("[SensorReporter] " + event + ": " + properties);
    }
}
