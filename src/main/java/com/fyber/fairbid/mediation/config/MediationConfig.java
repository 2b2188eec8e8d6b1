/*
 * Keeps the active-user report URL from the ad server's config JSON and hands it out through
 * getReportActiveUserUrl.
 */
package com.fyber.fairbid.mediation.config;

import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.internal.ContextReference;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * The mediation config, built from the ad server's config JSON. Of that JSON this project reads
 * report_active_user_url; the other arguments serve the parts of the library that are not here.
 */
public class MediationConfig {
    private final String reportActiveUserUrl;

    public MediationConfig(ContextReference contextRef,
                           JSONObject json,
                           ExecutorService executorService,
                           Object adapterPool,
                           Object impressionsStore,
                           Utils.Clock clock) {
        // optString returns the given fallback, null here, when the key is absent, so a config
        // without the key gives a null URL that callers must check.
        this.reportActiveUserUrl = json.optString("report_active_user_url", null);
    }

    public String getReportActiveUserUrl() {
        return reportActiveUserUrl;
    }
}
