/*
 * Holds an ad's three tracking URLs, reached through NetworkResult.AdResponse.getTrackingUrls().
 * Nothing here sends them.
 */
package adsdk.internal.core.mediation;

/**
 * The URLs that an ad's impression, clicks and completion are reported to. Each may be null or
 * empty.
 */
public class TrackingUrls {
    public final String impressionUrl;
    public final String clickUrl;
    public final String completionUrl;

    public TrackingUrls(String impressionUrl, String clickUrl, String completionUrl) {
        this.impressionUrl = impressionUrl;
        this.clickUrl = clickUrl;
        this.completionUrl = completionUrl;
    }
}
