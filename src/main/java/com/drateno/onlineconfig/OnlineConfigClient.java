/*
 * Keeps one shared client. setup stores the application context and app key. requestOnlineConfig
 * posts those as JSON together with the device id, channel, SDK type and version, and a successful
 * answer replaces params, which getConfigParam reads. Until an answer with error_code 0 arrives,
 * params is empty and every lookup returns its default.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.HttpManager;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.StringRequest;
import com.drateno.sdk.kit.DeviceUtils;
import com.drateno.sdk.kit.Logger;
import com.drateno.sdk.kit.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app key's online config and keeps its params.
 */
public class OnlineConfigClient {
    /**
     * The app's channel; the app may set it.
     */
    public static String channelCode = "";
    /**
     * sdkType, sdkVersion and channelCode are read when a request body is built, so changes apply
     * from the next request on.
     */
    public static String sdkType = "drateno_advert";
    public static String sdkVersion = "1.0.0";

    private static final String CONFIG_URL = "https://config.online.example/config";
    private static OnlineConfigClient instance = new OnlineConfigClient();

    private Context context;
    private String appKey;
    private JSONObject params = new JSONObject();

    private OnlineConfigClient() {
    }

    public static OnlineConfigClient getInstance() {
        return instance;
    }

    /**
     * Must run before requestOnlineConfig, whose body and stored prefs need context and appKey;
     * only the application context is kept, so no activity is held.
     */
    public void setup(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        SharedPrefs.putString(context, "game_appkey", appKey);
    }

    public void requestOnlineConfig(final OnlineConfigListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("game_appkey", appKey);
            body.put("device_id", DeviceUtils.getDeviceId(context));
            body.put("channel", channelCode);
            body.put("sdk_type", sdkType);
            body.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = NoHttp.createStringRequest(CONFIG_URL, RequestMethod.POST);
        request.setDefineRequestBody(body.toString(), "application/json");
        // HttpManager answers on the Looper of the calling thread, the main one for the app.
        HttpManager.getInstance().request(102, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                int code = -1;
                String result = "";
                try {
                    JSONObject answer = new JSONObject(response.get());
                    code = answer.optInt("error_code", -1);
                    // With any other error_code, params and the test-device prefs stay as they
                    // were; a missing "data" object throws here and turns the result into code -1.
                    if (code == 0) {
                        params = answer.getJSONObject("data");
                        SharedPrefs.putBoolean(context, "OnlineConfigParams_TestDevice", answer.optBoolean("test_device"));
                        SharedPrefs.putString(context, "OnlineConfigParams_TestDeviceSource", answer.optString("test_device_source"));
                        result = params.toString();
                    }
                } catch (JSONException e) {
                    Logger.error("[OnlineConfigClient] Unreadable online config: " + e.getMessage());
                    code = -1;
                }
                // onResult gets the error_code with the params text, or the code with ""
                // otherwise; for example, error_code 3 gives (3, "").
                listener.onResult(code, result);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Logger.error("[OnlineConfigClient] Online config request failed");
                // Passes the HTTP status, such as 503, or -1 when no response came back.
                listener.onResult(response == null ? -1 : response.responseCode(), "");
            }
        }, false);
    }

    /**
     * The param's text, or defaultValue when the config does not hold the key.
     */
    public String getConfigParam(String key, String defaultValue) {
        // A key whose value is not a string, such as a nested object, comes back as its JSON text.
        return params.has(key) ? params.optString(key) : defaultValue;
    }
}
