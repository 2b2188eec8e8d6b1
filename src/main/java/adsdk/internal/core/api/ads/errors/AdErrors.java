/*
 * Builds the BannerError values given to BannerListener.onError, pairing a message with a
 * RequestFailure reason.
 */
package adsdk.internal.core.api.ads.errors;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;

/**
 * Makes the errors that the app's listeners get.
 */
public final class AdErrors {

    private AdErrors() {
    }

    public static BannerError createBannerError(String errorMessage, RequestFailure requestFailure) {
        return new BannerError(errorMessage, requestFailure);
    }
}
