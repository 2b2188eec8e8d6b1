/*
 * Pairs an event code with a mutable details map that callers such as
 * AnalyticsReporter.withTimings fill after construction.
 */
package adsdk.internal.core.mediation.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its code and its details.
 */
public class AnalyticsEvent {
    public final int code;
    public final Map<String, Object> details = new LinkedHashMap<>();

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}
