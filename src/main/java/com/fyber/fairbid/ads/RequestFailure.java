/*
 * The reasons that BannerError and DisplayResult.Failure pass on to listeners.
 */
package com.fyber.fairbid.ads;

/**
 * Why a request or a show failed, as the app's listeners get it.
 */
public enum RequestFailure {
    UNAVAILABLE,
    UNKNOWN
}
