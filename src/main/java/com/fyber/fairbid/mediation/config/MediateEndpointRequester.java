/*
 * Carries what one mediation config request needs, plus the future its outcome is published on. A
 * loader such as MediationConfigLoader takes the requester and reads its public fields, and the
 * caller then waits on configurationCacheFuture. saveConfig works without any instance and
 * persists a config JSON that can be read back with PREFERENCES and CONFIG_KEY.
 */
package com.fyber.fairbid.mediation.config;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ContextReference;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * What the mediation config request needs: its URL, the executor it runs on, the pieces the
 * config is built with, the header actions its caller hands in, and configurationCacheFuture, on
 * which the loaded config is published.
 */
public class MediateEndpointRequester {
    /**
     * The preferences file and the key together locate the stored config, so whatever reads it
     * back must use the same pair.
     */
    public static final String PREFERENCES = "mediation_config";
    public static final String CONFIG_KEY = "config";

    /**
     * Created empty together with the requester, so waiters can attach to it before any request
     * has run.
     */
    public final SettableFuture<MediationConfig> configurationCacheFuture = new SettableFuture<>();
    public final ContextReference contextRef;
    public final String requestUrl;
    public final ExecutorService executorService;
    public final Object adapterPool;
    public final Object impressionsStore;
    public final HeaderActions headerActions;

    public MediateEndpointRequester(ContextReference contextRef,
                                    String requestUrl,
                                    ExecutorService executorService,
                                    Object adapterPool,
                                    Object impressionsStore,
                                    HeaderActions headerActions) {
        this.contextRef = contextRef;
        this.requestUrl = requestUrl;
        this.executorService = executorService;
        this.adapterPool = adapterPool;
        this.impressionsStore = impressionsStore;
        this.headerActions = headerActions;
    }

    /** Keeps the config JSON in the app's SharedPreferences, for the next start. */
    public static void saveConfig(Context context, JSONObject config) {
        // apply() writes to disk asynchronously, so a read that follows at once sees the new value
        // in memory while the disk write may still be pending.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString(CONFIG_KEY, config.toString())
                .apply();
    }

    /** Acts on the headers of the config response, on success and on error alike. */
    public interface HeaderActions {
        void apply(Map<String, List<String>> headers);
    }
}
