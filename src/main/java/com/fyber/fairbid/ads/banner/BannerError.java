/*
 * Built through AdErrors.createBannerError and delivered to BannerListener.onError. Both fields
 * are final.
 */
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.RequestFailure;

/**
 * A banner error as the app's BannerListener gets it: its message and its failure reason.
 */
public class BannerError {
    public final String errorMessage;
    public final RequestFailure failure;

    public BannerError(String errorMessage, RequestFailure failure) {
        this.errorMessage = errorMessage;
        this.failure = failure;
    }
}
