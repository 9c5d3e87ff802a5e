/*
 * Gives each Robolectric test a local HTTP server and fresh SDK state. before starts the server
 * from a JSON file and points the HTTP base URL at it. It then swaps the singletons for new
 * private-constructor instances through reflection, resets privacy and the mobile-data switch, and
 * only then builds an Activity. await and initialize let tests drive the main looper until
 * asynchronous work finishes.
 */
package com.drateno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.OnlineConfigClient;
import com.drateno.plugin.dmp.drateno.helper.AnalyticsReporter;
import com.drateno.plugin.dmp.drateno.open.DmpEventLogger;
import com.drateno.sdk.kit.AdvertSettings;
import com.drateno.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A rule that starts the stand-in server for a test and gives the SDK's process-wide singletons a fresh
 * start, since Robolectric keeps static state between tests.
 */
public class TestSupport extends ExternalResource {
    public StandInServer server;
    public Activity activity;

    @Override
    protected void before() throws Exception {
        server = new StandInServer(0, new File("src/test/resources/standin.json"));
        // The URL takes its port from server.port() instead of the 0 passed to the constructor.
        System.setProperty("nohttp.baseUrl", "http://127.0.0.1:" + server.port());
        // setStatic uses Field.set, which refuses static final fields, so each field named here
        // must stay non-final.
        setStatic(Class.forName("com.drateno.advert.helper.AdvertHelper$SingletonHolder"), "instance", newInstance(AdvertHelper.class));
        setStatic(AdapterFactory.class, "instance", newInstance(AdapterFactory.class));
        setStatic(OnlineConfigClient.class, "instance", newInstance(OnlineConfigClient.class));
        setStatic(DmpEventLogger.class, "reporter", null);
        setStatic(AnalyticsReporter.class, "lastUploadTime", 0L);
        // The error reporter instance is kept, and its reportedKeys list is emptied in place so
        // that keys from an earlier test do not carry over.
        Object errorReporter = getStatic(Class.forName("com.drateno.advert.helper.AdErrorReporter$Holder"), "INSTANCE");
        Field reportedKeys = errorReporter.getClass().getDeclaredField("reportedKeys");
        reportedKeys.setAccessible(true);
        ((List<?>) reportedKeys.get(errorReporter)).clear();
        Yodo1Advert.setPrivacy(new AdvertSettings());
        // Tests start with mobile-data loading on; the video network test turns it off itself.
        Yodo1Advert.loadAdForTypeMobile = true;
        // setup takes the Activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the queued main-thread tasks, such as posted callbacks, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Initializes AdvertHelper with the app key and waits until the config has come.
     */
    public void initialize(String appKey) throws InterruptedException {
        AdvertHelper.getInstance().initialize(activity, appKey);
        // A non-empty adapter map is the sign that the config has arrived. With an unknown key the
        // map stays empty, so those tests call AdvertHelper directly instead.
        await(() -> !AdapterFactory.getInstance().getAdapters().isEmpty());
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
