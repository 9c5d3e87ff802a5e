/*
 * Queues analytics records in AnalyticsDb and sends them to the server in batches. init must run
 * first: it stores the activity and app key, resolves the device id and channel, and opens the
 * database that recordEvent, recordLaunch and uploadEvents all use. recordEvent only inserts a
 * row. recordLaunch fetches the advertising id on its own thread, inserts a launch row, then calls
 * uploadEvents with this object as the callback. uploadEvents is throttled by a process-wide
 * timestamp, reads all queued rows, signs them and sends them in one POST, and onRequestComplete
 * trims the sent rows when the reply's error_code is 0.
 */
package com.drateno.plugin.dmp.drateno.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.ApiResponse;
import com.drateno.android.ops.net.HttpManager;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.OnRequestCompleteListener;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.OnlineConfigClient;
import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;
import com.drateno.plugin.dmp.drateno.db.AnalyticsDb;
import com.drateno.sdk.kit.AppUtils;
import com.drateno.sdk.kit.CommonUtils;
import com.drateno.sdk.kit.DeviceUtils;
import com.drateno.sdk.kit.Logger;
import com.drateno.sdk.kit.Md5Utils;
import com.drateno.sdk.kit.NetworkUtils;
import com.drateno.sdk.kit.SdkUtils;
import com.drateno.sdk.kit.SharedPrefs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores launch and custom events in the local database and uploads them in one gzipped batch; the
 * rows sent are deleted only after the server reports success.
 */
public class AnalyticsReporter implements OnRequestCompleteListener {

    private Activity activity;
    private String appKey;
    private String channelCode;
    private AnalyticsDb db;
    /**
     * Static, so every instance in the process shares the throttle; it starts at 0, so the first
     * upload call is never throttled.
     */
    private static long lastUploadTime;
    private String deviceId;
    /**
     * Written by the launch thread; it keeps its previous value, "" before any lookup succeeds,
     * when the advertising-id lookup throws.
     */
    private String gaid = "";
    // The number of rows in the last upload.
    private int uploadedCount;

    /**
     * appKey starts empty, so uploadEvents returns early until init supplies a key.
     */
    public AnalyticsReporter() {
        appKey = "";
        channelCode = "";
    }

    private void saveLaunchEvent(Context context, String timestamp, String sessionId, String og_terminal_uuid, String duration){
        try {
            //json组装
            JSONObject terminal = new JSONObject();
            // The terminal object keeps the launch's own uuid under sessionid, separate from the
            // row's sessionId, and is stored as JSON text for the upload to parse.
            terminal.put("sessionid",og_terminal_uuid);
            // TextUtils.isEmpty also covers null, so a null or empty duration becomes "0".
            if (duration == null || TextUtils.isEmpty(duration))
                duration = "0";
            terminal.put("duration",duration);

            //构造AnalyticsInfo数据，插入数据库
            AnalyticsInfo info = new AnalyticsInfo();
            info.setChannel(channelCode);
            info.setSessionId(sessionId);
            info.setTimestamp(timestamp);
            info.setOs("android");
            info.setNetwork(NetworkUtils.getNetworkType(context) + "");
            info.setDeviceId(deviceId);
            info.setOsVersion(DeviceUtils.getOsVersion());
            info.setPhoneVersion(DeviceUtils.getPhoneVersion());
            info.setDeviceName(DeviceUtils.getDeviceName());
            info.setBundleId(AppUtils.getPackageName(context));
            info.setClientVersion(AppUtils.getVersionName(context));
            info.setAndroidGaid(gaid);
            info.setAndroidId(DeviceUtils.getAndroidId(context));
            info.setAndroidImei(DeviceUtils.getImei(context));
            info.setTerminal(terminal.toString());
            info.setEventType("launch");
            Logger.debug("[Yodo1AnalyticsForDrateno] launch: " + info.toString());
            db.insert(info);
            // Launches try to upload right away and pass this object as the callback, so a success
            // deletes the rows sent.
            uploadEvents(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void init(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
        deviceId = DeviceUtils.getDeviceId(activity);
        // A channel saved in preferences takes priority; an empty one falls back to the online
        // config client's channel code.
        channelCode = SharedPrefs.getString(activity, "ChannelCode");//渠道号
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = OnlineConfigClient.channelCode;
        }

        // The database is opened only once, so a second init reuses it while replacing the
        // activity, key and device id.
        if (db == null) {
            db = new AnalyticsDb(activity);
        }
        long count = db.count();
        // 数据库超过一万条时清空
        if (count > 10000) {
            // Example: 10001 queued rows are all dropped and 10000 are kept; the queue is never
            // trimmed partially.
            db.deleteAll();
        }
    }

    public void close(Activity activity) {
        // Exceptions are swallowed, so calling close before init, while db is still null, returns
        // quietly.
        try {
            //关闭数据库
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies params into event_data, skipping null values; a JSONException stops the copying, but
     * the row is still stored with what was copied so far. Nothing is sent here, so the row goes
     * out with the next uploadEvents call.
     */
    public void recordEvent(String sessionId, String eventId, HashMap<String, Object> params){
        JSONObject event_data = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    event_data.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalyticsInfo info = new AnalyticsInfo();
        info.setChannel(channelCode);
        info.setSessionId(sessionId);
        // The timestamp is taken when the event is recorded, not when it is uploaded.
        info.setTimestamp(CommonUtils.currentTimeMillis()+"");
        info.setDeviceId(deviceId);
        info.setEventId(eventId);
        info.setEventData(event_data.toString());
        info.setClientVersion(AppUtils.getVersionName(activity));
        info.setEventType("event");
        Logger.debug("[Yodo1AnalyticsForDrateno] event: " + info.toString());
        db.insert(info);
    }

    public void recordLaunch(final Context context, final String timestamp, final String sessionId, final String og_terminal_uuid, final String duration){
        // The advertising-id lookup runs off the caller's thread; Looper.prepare gives this thread
        // a message loop, and Looper.loop blocks after the save, so the thread keeps running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    gaid = DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveLaunchEvent(context, timestamp,  sessionId, og_terminal_uuid, duration);
                Looper.loop();
            }
        }).start();
    }

    public void uploadEvents(final OnRequestCompleteListener callback){
        // Without an app key nothing is sent, and the queued rows stay as they are.
        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("[Yodo1AnalyticsForDrateno] appKey为空, 中止上报");
            return;
        }

        Logger.debug("[Yodo1AnalyticsForDrateno] 当前时间: " + CommonUtils.currentTimeMillis());
        Logger.debug("[Yodo1AnalyticsForDrateno] 上一次上传时间: " + lastUploadTime);
        // 距离上次上报超过5min 才可以上报
        if (CommonUtils.currentTimeMillis() - lastUploadTime < 1000 * 60 * 5 - 3000) {
            Logger.debug("[Yodo1AnalyticsForDrateno] 5min上报一次数据, 未满足上报时间, 中止上报");
            return;
        }
        // The window is 5 minutes minus 3 seconds, 297000 ms: with a last upload at 1000000, a
        // call at 1290000 is skipped and one at 1297000 goes ahead. The time is recorded here,
        // before the rows are read, so a call that finds the queue empty or whose request fails
        // still starts a new window.
        lastUploadTime = CommonUtils.currentTimeMillis();

        String timestamp = CommonUtils.currentTimeMillis()+"";
        // The signature is Md5Utils.md5 of the app key, this request's timestamp and "logupload"
        // joined together; the same timestamp string is also sent in the body.
        String signContext = appKey + timestamp + "logupload";
        String sign = Md5Utils.md5(signContext);
        //查询数据库当前存储的所有事件和启动数据，组装数据数组
        List<AnalyticsInfo> events = db.queryAll();
        // Saved before sending so that onRequestComplete deletes exactly this many of the
        // lowest-rowid rows.
        uploadedCount = events.size();

        String url = "https://da.analytics.example/log/event";

        if (events != null && events.size() != 0) {
            JSONObject root = new JSONObject();//总根目录
            try {
                JSONArray eArray = new JSONArray();//子数组
                for (int i = 0; i < events.size(); i++) {
                    JSONObject eRoot = new JSONObject();//一条事件或启动的json对象，放到数组中
                    JSONObject inner = new JSONObject();//eRoot下的第二层
                    AnalyticsInfo info = events.get(i);
                    // Any type other than "event" is encoded as a launch; event_data and terminal
                    // are parsed from their stored text, so they appear in the body as nested
                    // objects rather than strings.
                    if (info.getEventType().equals("event")) {
                        // 事件
                        inner.put("sessionid", info.getSessionId());
                        inner.put("timestamp", info.getTimestamp());
                        inner.put("device_id", info.getDeviceId());
                        inner.put("eventid", info.getEventId());
                        inner.put("event_data", new JSONObject(info.getEventData()));
                        inner.put("channel", info.getChannel());
                        inner.put("client_version", info.getClientVersion());
                        eRoot.put("event", inner);
                    }else{
                        // 启动
                        inner.put("sessionid", info.getSessionId());
                        inner.put("timestamp", info.getTimestamp());
                        inner.put("device_id", info.getDeviceId());
                        inner.put("os", info.getOs());
                        inner.put("os_version", info.getOsVersion());
                        inner.put("phone_version", info.getPhoneVersion());
                        inner.put("device_name", info.getDeviceName());
                        inner.put("client_version", info.getClientVersion());
                        inner.put("bundle_id", info.getBundleId());
                        inner.put("channel", info.getChannel());

                        inner.put("android_gaid", info.getAndroidGaid());
                        inner.put("android_imei", info.getAndroidImei());
                        inner.put("android_id", info.getAndroidId());
                        inner.put("terminal", new JSONObject(info.getTerminal()));
                        eRoot.put("launch", inner);
                    }
                    eArray.put(eRoot);
                }

                root.put("game_appkey", appKey);
                root.put("timestamp", timestamp);
                root.put("data", eArray);
                root.put("sdk_version", SdkUtils.getSdkVersion(activity));
                root.put("sdk_type", SdkUtils.getSdkType(activity));
                root.put("sign", sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String body = root.toString();
            Logger.debug("[Yodo1AnalyticsForDrateno] Request body: " + body);

            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            byte[] bodyBytes = null;
            try {
                // Content-Length is the compressed byte count, which matches the gzip
                // Content-Encoding header.
                bodyBytes = CommonUtils.gzip(body);
                request.addHeader("Content-Length", String.valueOf(bodyBytes.length));
                request.addHeader("Content-Encoding", "gzip");

            } catch (IOException e) {
                e.printStackTrace();
            }

            request.setDefineRequestBody(new ByteArrayInputStream(bodyBytes), "application/json");
            Logger.debug("[Yodo1AnalyticsForDrateno] Sending POST request to " + request.url());

            // Request id 101; success and failure both hand the parsed response to the callback,
            // which decides from the reply body whether to delete rows.
            HttpManager.getInstance().request(101, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Logger.debug("[Yodo1AnalyticsForDrateno] Connect onSucceed, what: " + what
                            + ", the response: " + (response == null ? "null" : response.get()));
                    ApiResponse apiResponse = HttpManager.getInstance().parseResponse(1, response);
                    callback.onRequestComplete(apiResponse);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    Logger.debug("[Yodo1AnalyticsForDrateno] Connect onFailed, what: " + what
                            + ", the response: " + (response == null ? "null" : response.get()));
                    ApiResponse apiResponse = HttpManager.getInstance().parseResponse(1, response);
                    callback.onRequestComplete(apiResponse);
                }
            }, false);
        } else {
            Logger.debug("[Yodo1AnalyticsForDrateno] 上报数据为空, 中止上报");
        }
    }

    @Override
    public void onRequestComplete(ApiResponse apiResponse) {
        // Runs after both network success and failure, and only a JSON body whose error_code reads
        // as 0 deletes rows. optInt returns 0 when error_code is absent, so a JSON reply without
        // that key also counts as success, while non-JSON text lands in the catch and keeps the
        // rows.
        String resMsg = apiResponse.getMessage();
        Logger.debug("[Yodo1AnalyticsForDrateno] acme游戏事件 上报结果： " + resMsg);
        if (!TextUtils.isEmpty(resMsg)) {
            try {
                JSONObject obj = new JSONObject(resMsg);
                // 只有是上报成功才删除数据库
                if (obj.optInt("error_code") == 0) {
                    Logger.debug("[Yodo1AnalyticsForDrateno] acme游戏事件 上报成功 ");
                    // Rows inserted between the upload query and this reply stay for the next upload.
                    db.deleteFirst(uploadedCount);
                }
            } catch (Exception e) {
                Logger.debug("[Yodo1AnalyticsForDrateno] onAcmeRequestComplete exception resMsg:" + resMsg);
            }
        } else {
            Logger.debug("[Yodo1AnalyticsForDrateno] acme游戏事件 上报失败  返回数据为空 ");
        }
    }
}
