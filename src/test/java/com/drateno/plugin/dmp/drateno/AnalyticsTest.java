package com.drateno.plugin.dmp.drateno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.CallbackRecorder;
import com.drateno.TestSupport;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.android.ops.net.ApiResponse;
import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;
import com.drateno.plugin.dmp.drateno.db.AnalyticsDb;
import com.drateno.plugin.dmp.drateno.helper.AnalyticsReporter;
import com.drateno.sdk.kit.Md5Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private AnalyticsDb db;

    @Before
    public void setUp() {
        db = new AnalyticsDb(support.activity);
    }

    /**
     * The field is static, so reflection sets it with a null target and the reset affects every
     * reporter instance.
     */
    private static void allowUpload() throws Exception {
        Field lastUploadTime = AnalyticsReporter.class.getDeclaredField("lastUploadTime");
        lastUploadTime.setAccessible(true);
        lastUploadTime.set(null, 0L);
    }

    @Test
    public void launchAndAdStepsAreUploadedSignedAndThenCleared() throws Exception {
        support.initialize("app_main");
        // The main looper stays still from here, so no new row comes while the launch upload's
        // answer empties the table (rows that came after its query may stay).
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s for the first uploaded body; this loop and the next end quietly on
        // timeout, leaving the assertions below to fail.
        while (support.server.events().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        end = System.currentTimeMillis() + 1000;
        // Then waits up to 1 s for the launch upload's success answer to empty the table.
        while (db.count() != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        JSONObject launch = new JSONObject(support.server.events().get(0));
        assertEquals("app_main", launch.getString("game_appkey"));
        // The sign is recomputed from the body's own timestamp: MD5 of the app key, that timestamp
        // and "logupload" joined in that order.
        assertEquals(Md5Utils.md5("app_main" + launch.getString("timestamp") + "logupload"), launch.getString("sign"));
        assertTrue(launch.getJSONArray("data").toString().contains("\"launch\""));

        AdvertHelper.getInstance().showInterstitialAd(support.activity, new CallbackRecorder());
        // Runs what the interstitial show posted to the main looper, so its event row exists
        // before the reporter below queries the table.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh reporter set up with the same app key reads the same table, and it is passed as
        // its own callback so its answer clears the rows.
        AnalyticsReporter reporter = new AnalyticsReporter();
        reporter.init(support.activity, "app_main");
        allowUpload();
        reporter.uploadEvents(reporter);
        // Done once the server holds a second body and the table is empty again.
        TestSupport.await(() -> support.server.events().size() == 2 && db.count() == 0);
        assertTrue(support.server.events().get(1).contains("\"eventid\":\"InterstitialAdShow\""));
    }

    @Test
    public void rowsStayWhenTheServerRefusesTheUpload() throws Exception {
        AnalyticsReporter reporter = new AnalyticsReporter();
        reporter.init(support.activity, "app_main");
        reporter.recordEvent("s1", "e1", new HashMap<String, Object>());
        allowUpload();
        // The listener does nothing; the two onRequestComplete calls stand in for server answers
        // given by hand.
        reporter.uploadEvents(response -> { });
        // A refusal with error_code 3 keeps the row, and only the error_code 0 answer after it
        // deletes it.
        reporter.onRequestComplete(new ApiResponse("{\"error_code\":3}"));
        assertEquals(1, db.count());
        reporter.onRequestComplete(new ApiResponse("{\"error_code\":0}"));
        assertEquals(0, db.count());
    }

    @Test
    public void insertAndQueryAllKeepTheColumnOrder() {
        // Each field gets a distinct value from "1" to "18", so two swapped columns would change
        // the toString below.
        AnalyticsInfo info = new AnalyticsInfo();
        info.setSessionId("1");
        info.setTimestamp("2");
        info.setEventId("3");
        info.setEventData("4");
        info.setChannel("5");
        info.setClientVersion("6");
        info.setEventType("7");
        info.setNetwork("8");
        info.setDeviceId("9");
        info.setTerminal("10");
        info.setBundleId("11");
        info.setDeviceName("12");
        info.setPhoneVersion("13");
        info.setOsVersion("14");
        info.setOs("15");
        info.setAndroidGaid("16");
        info.setAndroidImei("17");
        info.setAndroidId("18");
        db.insert(info);
        List<AnalyticsInfo> rows = db.queryAll();
        // toString comparison covers every field without relying on an equals method.
        assertEquals(info.toString(), rows.get(0).toString());
    }
}
