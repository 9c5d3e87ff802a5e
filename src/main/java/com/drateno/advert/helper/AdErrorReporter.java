/*
 * Collects ad request failures as JSON entries in a stored array and later uploads them in one
 * signed POST. recordAdError builds an entry per failure, skips repeats of the same code and ad
 * type within this singleton's lifetime, and appends the entry to the array kept in SharedPrefs.
 * reportAdErrors checks the privacy and online switches, then starts a thread with its own Looper,
 * wraps the stored array with app and device fields, and passes it to sendErrorReport. On success
 * the sent entries are cut from the front of the stored array; both HTTP outcomes quit the Looper
 * so the thread ends.
 */
package com.drateno.advert.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.OnlineConfigUtils;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.HttpManager;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.StringRequest;
import com.drateno.onlineconfig.OnlineConfigClient;
import com.drateno.sdk.kit.AppUtils;
import com.drateno.sdk.kit.DeviceUtils;
import com.drateno.sdk.kit.Logger;
import com.drateno.sdk.kit.Md5Utils;
import com.drateno.sdk.kit.NetworkUtils;
import com.drateno.sdk.kit.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdErrorReporter {
    /**
     * Held in memory only, so duplicate checks reset with each process. Keys look like
     * "abc&Video". A key is added before its entry is built, so an entry that throws JSONException
     * is still treated as reported.
     */
    private List<String> reportedKeys = new ArrayList<>();
    /**
     * Reloaded from the stored value on each record, so errors left from an earlier run are kept
     * and errors already sent and cleared are not written back.
     */
    private static JSONArray errorMsgs = new JSONArray();

    private AdErrorReporter() {
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, which creates the single
     * instance.
     */
    private static class Holder {
        private final static AdErrorReporter INSTANCE = new AdErrorReporter();
    }

    static AdErrorReporter getInstance() {
        return Holder.INSTANCE;
    }

    public void recordAdError(Context context, String code, int reqAdErrorCode, int adErrorCode, String adErrorMessage, AdvertType advertType) {
        Logger.log("[Yodo1ErrorUpdataHelper] AdvertCode:" + code + ", advertType: " + advertType + ", adErrorCode: " + adErrorCode + ", adErrorMessage: " + adErrorMessage);
        // advertType must not be null, because name() is called on it.
        String recordKey = code + "&" + advertType.name();
        if (reportedKeys.contains(recordKey)) {
            Logger.log("[Yodo1ErrorUpdataHelper] 当前上报信息中已经包含此异常信息，重复信息将不再保存");
            return;
        }

        reportedKeys.add(recordKey);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("target", code);
            jsonObject.put("time", System.currentTimeMillis());
            // Only these five types set the step fields; any other type leaves step_id and
            // step_des absent.
            if (advertType == AdvertType.Interstitial) {
                jsonObject.put("step_id", "requestInterstitialAD");
                jsonObject.put("step_des", "请求插屏广告");
            } else if (advertType == AdvertType.Video) {
                jsonObject.put("step_id", "requestVideoAD");
                jsonObject.put("step_des", "请求视频广告");
            } else if (advertType == AdvertType.Banner) {
                jsonObject.put("step_id", "requestBannerAD");
                jsonObject.put("step_des", "展示Banner广告");
            } else if (advertType == AdvertType.Splash) {
                jsonObject.put("step_id", "requestSplashAD");
                jsonObject.put("step_des", "展示开屏广告");
            } else if (advertType == AdvertType.Native) {
                jsonObject.put("step_id", "requestNativeAD");
                jsonObject.put("step_des", "请求原生广告");
            }

            // 6: the ad request failed, 5: the configuration is missing parameters
            if (reqAdErrorCode == 6) {
                // Worked cases: code 0 with message "timeout" gives type_id "1003"; code 7 with no
                // message gives type_id 7 and the generic text; code 0 with no message falls to
                // the last branch and stores 0 with an empty message.
                if (adErrorCode == 0 & !TextUtils.isEmpty(adErrorMessage)) {
                    jsonObject.put("type_id", "1003");
                    jsonObject.put("type_des", adErrorMessage);
                } else if (adErrorCode != 0 & TextUtils.isEmpty(adErrorMessage)) {
                    jsonObject.put("type_id", adErrorCode);
                    jsonObject.put("type_des", "广告请求失败");
                } else {
                    jsonObject.put("type_id", adErrorCode);
                    jsonObject.put("type_des", adErrorMessage);
                }
                jsonObject.put("advice_solver", "it");
            } else if (reqAdErrorCode == 5) {
                jsonObject.put("type_id", "1000");
                jsonObject.put("type_des", "缺少参数");
                jsonObject.put("advice_solver", "ops");
            }


            // Reads the stored array, appends, and writes it back, so errors recorded in any
            // earlier run stay queued until a report succeeds.
            String stored = SharedPrefs.getString(context, "Yodo1ErrorUpdataMsg");
            errorMsgs = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
            errorMsgs.put(jsonObject);
            SharedPrefs.putString(context, "Yodo1ErrorUpdataMsg", errorMsgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdErrors(Context context, String appKey) {
        // Each early return here happens before any thread is started, and the cached errors stay
        // stored.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }

        boolean isReportData = Yodo1Advert.getPrivacy().isReportData();
        if (!isReportData) {
            Logger.log("[Yodo1ErrorUpdataHelper] Stop report ad errors, privacy isReportData: " + isReportData);
            return;
        }
        if (!OnlineConfigUtils.isFeedbackOn()) {
            Logger.log("[Yodo1ErrorUpdataHelper] Stop report ad errors, the report switch is off");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread needs a Looper for the HTTP callback path. The answer quits
                // it, so loop() returns and the thread ends. The early return on an empty cache
                // skips loop().
                Looper.prepare();

                String advertErrorInfo = SharedPrefs.getString(context, "Yodo1ErrorUpdataMsg");
                if (TextUtils.isEmpty(advertErrorInfo)) {
                    Logger.log("[Yodo1ErrorUpdataHelper] Stop report ad errors, no cached ad errors.");
                    return;
                }

                // Maps the network type code to a label: 1 is "wifi", 2 is "4g", 3 is "2g", and
                // any other value keeps "net_error".
                String connection = "net_error";
                int networkType = NetworkUtils.getNetworkType(context);
                if (networkType == 1) {
                    connection = "wifi";
                } else if (networkType == 2) {
                    connection = "4g";
                } else if (networkType == 3) {
                    connection = "2g";
                }

                // Stays empty when the advertising ID lookup throws.
                String gaid = "";
                try {
                    gaid = DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject params = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    // If the stored string is not a valid JSON array, the catch below quits the
                    // Looper and nothing is sent.
                    JSONArray inserErrorInfo = new JSONArray(advertErrorInfo);
                    data.put("game_appkey", appKey);
                    data.put("game_version", AppUtils.getVersionName(context));
                    data.put("channel", OnlineConfigClient.channelCode);
                    data.put("sdk_type", OnlineConfigClient.sdkType);
                    data.put("sdk_version", OnlineConfigClient.sdkVersion);
                    data.put("os", "android");
                    data.put("os_version", DeviceUtils.getOsVersion());
                    data.put("device_id", DeviceUtils.getDeviceId(context));
                    data.put("device_name", DeviceUtils.getDeviceName());
                    data.put("device_country_code", DeviceUtils.getCountryCode(context));
                    data.put("device_language_code", DeviceUtils.getLanguageCode(context));
                    data.put("android_gaid", gaid);
                    data.put("android_id", DeviceUtils.getAndroidId(context));
                    data.put("android_imei", DeviceUtils.getImei(context));
                    data.put("network", connection);
                    data.put("error", inserErrorInfo);

                    final String reCode = "client_ad";
                    final long timestamp = System.currentTimeMillis();
                    // The same timestamp goes both into this signed string and into params, and
                    // the signature is the MD5 of the record code, the timestamp and a fixed salt.
                    String signMD5 = reCode + timestamp + "YOUR_SIGN_SALT";

                    params.put("record", "client_ad");
                    params.put("sign", Md5Utils.md5(signMD5));
                    params.put("timestamp", timestamp);
                    params.put("data", data);

                    sendErrorReport(context, params);
                } catch (JSONException e) {
                    Logger.log("[Yodo1ErrorUpdataHelper] Report ad errors exception...");
                    e.printStackTrace();
                    Looper.myLooper().quit();
                }
                // Blocks this thread until one of the HTTP callbacks or the catch above calls
                // quit.
                Looper.loop();
            }
        }).start();
    }

    private void sendErrorReport(final Context context, final JSONObject oData) {
        if (context == null) {
            return;
        }
        if (oData == null || TextUtils.isEmpty(oData.toString())) {
            return;
        }
        String url = "https://reports.example/feedback";

        final StringRequest request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The whole params object is sent as a plain-text UTF-8 body.
        request.setDefineRequestBody(oData.toString(), "text/plain;charset=UTF-8");

        Logger.log("[Yodo1ErrorUpdataHelper] Request body: " + oData.toString());
        Logger.log("[Yodo1ErrorUpdataHelper] Sending POST request to " + request.url());

        HttpManager.getInstance().request(100, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Logger.log("[Yodo1ErrorUpdataHelper] Connect onSucceed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
                // The sent errors are removed only on success, so on failure the same errors are
                // sent again on the next report call. Errors recorded meanwhile stay stored.
                try {
                    JSONArray errors = new JSONArray(SharedPrefs.getString(context, "Yodo1ErrorUpdataMsg"));
                    // Removes as many leading entries as were sent. For example, 3 sent while 1
                    // more was recorded gives 4 stored; 3 are removed and 1 is left.
                    for (int i = oData.getJSONObject("data").getJSONArray("error").length(); i > 0; i--) {
                        errors.remove(0);
                    }
                    // An emptied array is stored as "", so the next report call finds no cached
                    // errors and returns early.
                    SharedPrefs.putString(context, "Yodo1ErrorUpdataMsg", errors.length() == 0 ? "" : errors.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quit();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Logger.log("[Yodo1ErrorUpdataHelper] Connect onFailed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
                Looper.myLooper().quit();
            }
        }, false);
    }
}
