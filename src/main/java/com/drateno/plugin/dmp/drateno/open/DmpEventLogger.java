/*
 * Turns app launches and ad steps into analytics rows through one shared reporter. start builds
 * and initializes the reporter, makes a new session id and records the launch. Every later
 * logEvent row carries that session id, so start must run first.
 */
package com.drateno.plugin.dmp.drateno.open;

import android.app.Activity;

import com.drateno.plugin.dmp.drateno.helper.AnalyticsReporter;
import com.drateno.sdk.kit.CommonUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Records the launch and the ad steps as analytics rows. Before start, logEvent does nothing.
 */
public class DmpEventLogger {
    private static AnalyticsReporter reporter;
    private static String sessionId;

    public static void start(Activity activity, String appKey) {
        reporter = new AnalyticsReporter();
        reporter.init(activity, appKey);
        sessionId = UUID.randomUUID().toString();
        // The launch row gets the current time as a decimal string, and the session id goes in two
        // places.
        reporter.recordLaunch(activity, CommonUtils.currentTimeMillis() + "", sessionId, sessionId, "0");
    }

    public static void logEvent(String eventId, String advertCode, String result) {
        // TestSupport sets reporter back to null, which puts logging back into this dropped state.
        if (reporter == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("advertCode", advertCode);
        params.put("result", result);
        reporter.recordEvent(sessionId, eventId, params);
    }
}
