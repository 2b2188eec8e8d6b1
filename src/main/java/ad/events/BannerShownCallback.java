/*
 * Handles completion of the ad display's displayed future for one banner. BannerEventHandler
 * attaches it to every non-failed banner show and runs it on the handler's executor. silent holds
 * the request's p value, captured when the show was handled.
 */
package ad.events;

import adsdk.internal.core.api.ads.errors.AdErrors;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.request.MediationRequest;

/**
 * Runs when the ad-displayed future completes. On true it hands off to BannerShownListener once
 * request.impressionFuture completes. On false it reports an error only when silent is false.
 */
public class BannerShownCallback implements SettableFuture.Listener {
    public final BannerEventHandler handler;
    public final MediationRequest request;
    public final AdEvents.ShowEvent displayRequest;
    public final int bannerId;
    public final boolean silent;

    public BannerShownCallback(BannerEventHandler bannerEventHandler,
                               MediationRequest mediationRequest,
                               AdEvents.ShowEvent displayRequest,
                               int bannerId,
                               boolean silent) {
        this.handler = bannerEventHandler;
        this.request = mediationRequest;
        this.displayRequest = displayRequest;
        this.bannerId = bannerId;
        this.silent = silent;
    }

    @Override
    public void onComplete(Object data, Throwable throwable) {
        // While request.o is true nothing at all happens, the same guard BannerDisplayListener
        // uses.
        if (!request.o) {
            // Null data counts as failure, e.g. when the future completes with only a throwable.
            boolean success = data != null && (Boolean) data;

            if (success) {
                // The impression listener runs on the handler's executor after
                // request.impressionFuture completes, which can be later than the display itself.
                request.impressionFuture.addListener(new BannerShownListener(this), handler.executor);
            } else if (!silent) {
                // This default is used when no throwable is given, e.g. banner 12 gives "Unknown
                // error while displaying banner - 12". A throwable's message replaces it.
                String errorMessage = "Unknown error while displaying banner - " + bannerId;
                if (throwable != null) {
                    errorMessage = throwable.getMessage();
                }
                BannerError bannerError = AdErrors.createBannerError(errorMessage, RequestFailure.UNKNOWN);
                BannerListener listener = handler.bannerListener.get();
                if (listener != null) {
                    listener.onError(Integer.toString(bannerId), bannerError);
                }
            }
        }
    }
}
