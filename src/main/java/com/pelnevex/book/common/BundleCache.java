package com.pelnevex.book.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundles kept by key while the app runs, for a screen to pick up later.
 */
public final class BundleCache {
    private static final BundleCache instance = new BundleCache();
    private final Map<String, Bundle> bundles = new HashMap<String, Bundle>();

    private BundleCache() {
    }

    public static BundleCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, Bundle bundle) {
        bundles.put(key, bundle);
    }
}
