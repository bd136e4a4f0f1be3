// Part of the AnyThink/TopOn stand-in (the SDK is not served): the placements an auto-load ad class
// has "loaded". Loading takes no network; each placement is reported loaded on the main thread.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ATAutoAdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Set<String> loaded = new LinkedHashSet<>();

    public interface OnLoaded {
        void loaded(String placementId);
    }

    private OnLoaded onLoaded;

    public synchronized void init(String[] placementIds, OnLoaded onLoaded) {
        this.onLoaded = onLoaded;
        add(placementIds);
    }

    public synchronized void add(String... placementIds) {
        for (String id : placementIds) {
            if (id != null && loaded.add(id)) {
                final OnLoaded l = onLoaded;
                MAIN.post(() -> {
                    if (l != null) {
                        l.loaded(id);
                    }
                });
            }
        }
    }

    public synchronized void remove(String... placementIds) {
        for (String id : placementIds) {
            loaded.remove(id);
        }
    }

    public synchronized boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    /** After an ad is shown the auto-loader loads the next one for the placement. */
    public synchronized void reload(String placementId) {
        if (loaded.remove(placementId)) {
            add(placementId);
        }
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
