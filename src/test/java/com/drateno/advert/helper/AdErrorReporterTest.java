/*
 * Checks the ad error list kept as a JSON array under one SharedPrefs key. It covers what a record
 * holds, that older entries survive, and how request failures pick their type id and text. It also
 * checks when stored errors are uploaded to the local server's feedback list and cleared.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.TestSupport;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdErrorReporterTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Returns the raw stored array, or "" once an upload has cleared it.
     */
    private String stored() {
        return SharedPrefs.getString(support.activity, "Yodo1ErrorUpdataMsg");
    }

    @Test
    public void initFailureIsRecordedAndSentOnceReportsAreAllowed() throws Exception {
        // With reports off, the init failure is still stored, but reportAdErrors must send
        // nothing.
        Yodo1Advert.getPrivacy().setReportData(false);
        support.initialize("app_no_unit");
        JSONObject error = new JSONArray(stored()).getJSONObject(0);
        assertEquals("mintegral_gp", error.getString("target"));
        assertEquals("1000", error.getString("type_id"));
        assertEquals("缺少参数", error.getString("type_des"));
        AdErrorReporter.getInstance().reportAdErrors(support.activity, "app_no_unit");
        // The sleep gives an asynchronous send time to happen before the test checks that none
        // did.
        Thread.sleep(300);
        assertTrue(support.server.feedback().isEmpty());

        Yodo1Advert.getPrivacy().setReportData(true);
        AdErrorReporter.getInstance().reportAdErrors(support.activity, "app_no_unit");
        // The list empties after a successful upload, which is the signal to read the sent body.
        TestSupport.await(() -> stored().isEmpty());
        JSONObject body = new JSONObject(support.server.feedback().get(0));
        assertEquals("client_ad", body.getString("record"));
        assertEquals("1000", body.getJSONObject("data").getJSONArray("error").getJSONObject(0).getString("type_id"));

        // The list was just cleared, so this new error is its only entry.
        AdErrorReporter.getInstance().recordAdError(support.activity, "a", 5, 0, "", AdvertType.Banner);
        assertEquals(1, new JSONArray(stored()).length());
    }

    @Test
    public void errorsLeftFromAnEarlierRunAreKept() throws Exception {
        SharedPrefs.putString(support.activity, "Yodo1ErrorUpdataMsg", "[{\"target\":\"earlier\"}]");
        AdErrorReporter.getInstance().recordAdError(support.activity, "a", 5, 0, "", AdvertType.Banner);
        JSONArray errors = new JSONArray(stored());
        // The earlier entry stays first, and the new one is appended after it.
        assertEquals("earlier a", errors.getJSONObject(0).get("target") + " " + errors.getJSONObject(1).get("target"));
    }

    @Test
    public void requestFailuresKeepTheirCodeOrMessage() throws Exception {
        AdErrorReporter reporter = AdErrorReporter.getInstance();
        // With code 0, the record takes type id 1003 and the given message. A nonzero code becomes
        // the type id, with a fixed description when the message is empty.
        reporter.recordAdError(support.activity, "a", 6, 0, "no fill", AdvertType.Video);
        reporter.recordAdError(support.activity, "b", 6, 42, "", AdvertType.Video);
        reporter.recordAdError(support.activity, "c", 6, 42, "timeout", AdvertType.Video);
        // A second record for target c with the same type is not stored, so the array keeps three
        // entries.
        reporter.recordAdError(support.activity, "c", 6, 43, "again", AdvertType.Video);
        JSONArray errors = new JSONArray(stored());
        assertEquals(3, errors.length());
        assertEquals("1003 no fill", errors.getJSONObject(0).get("type_id") + " " + errors.getJSONObject(0).get("type_des"));
        assertEquals("42 广告请求失败", errors.getJSONObject(1).get("type_id") + " " + errors.getJSONObject(1).get("type_des"));
        assertEquals("42 timeout", errors.getJSONObject(2).get("type_id") + " " + errors.getJSONObject(2).get("type_des"));
    }

    @Test
    public void nothingIsSentWhileTheFeedbackSwitchIsOff() throws Exception {
        // The app_two config turns feedback off. So even with reportData at its default of true,
        // the error stays stored and unsent.
        support.initialize("app_two");
        AdErrorReporter.getInstance().recordAdError(support.activity, "a", 5, 0, "", AdvertType.Banner);
        AdErrorReporter.getInstance().reportAdErrors(support.activity, "app_two");
        Thread.sleep(300);
        assertTrue(support.server.feedback().isEmpty());
        assertEquals(1, new JSONArray(stored()).length());
    }
}
