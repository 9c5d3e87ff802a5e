package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.onlineconfig.AdvertPlatformConfig;
import com.drateno.advert.onlineconfig.OnlineConfig;
import com.drateno.sdk.kit.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the adapter of each channel that the config names: the class
 * com.drateno.advert.adapter.AdvertAdapter + advert code. A code without a class is left out. The
 * test channel "drateno" is always created.
 */
public class AdapterFactory {
    /**
     * Created eagerly when the class loads.
     */
    private static AdapterFactory instance = new AdapterFactory();
    /**
     * Keyed by advert code. A plain HashMap is not synchronized, and its iteration order is
     * unspecified.
     */
    private final Map<String, AdvertAdapter> adapters = new HashMap<String, AdvertAdapter>();

    private AdapterFactory() {
    }

    public static AdapterFactory getInstance() {
        return instance;
    }

    public void createAdapters(Context context) {
        // The SDK's own test channel is always there: test mode names it without any config.
        createAdapter("drateno");
        // A code listed under several ad types is created once, because createAdapter skips known
        // codes.
        for (OnlineConfig.AdvertPlatformType type : OnlineConfig.AdvertPlatformType.values()) {
            for (AdvertPlatformConfig config : OnlineConfig.getPlatformConfigs(type)) {
                createAdapter(config.getAdvertCode());
            }
        }
    }

    private void createAdapter(String advertCode) {
        // Only successes are stored, so a code without a class is tried again on every call.
        if (adapters.containsKey(advertCode)) {
            return;
        }
        try {
            // The class name is the prefix plus the code, e.g. "drateno" gives
            // AdvertAdapterdrateno. The class needs a no-argument constructor.
            Class<?> adapterClass = Class.forName("com.drateno.advert.adapter.AdvertAdapter" + advertCode);
            adapters.put(advertCode, (AdvertAdapter) adapterClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Logger.warn("[AdapterFactory] No adapter for advert code: " + advertCode);
        }
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, AdvertAdapter> getAdapters() {
        return adapters;
    }
}
