/*
 * Collects app and device identifiers that a caller can pass to HttpConnection.withRequestParams.
 * The LinkedHashMap keeps the order app_id, os_version, device_model, so build appends them in
 * that order.
 */
package com.fyber.fairbid.http.requests;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URL parameters that go with every request to the ad server: the app's package and the
 * device's OS version and model.
 */
public final class UrlParametersProvider {

    private UrlParametersProvider() {
    }

    public static Map<String, String> extraParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", context.getPackageName());
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        return params;
    }
}
