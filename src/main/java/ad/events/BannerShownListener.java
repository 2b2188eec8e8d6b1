/*
 * Passes a banner's impression to the app's BannerListener, reached through the wrapped callback's
 * handler, request and bannerId.
 */
package ad.events;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;

/**
 * Runs when request.impressionFuture completes after a banner was displayed, and reports onShow
 * with the impression data. It does nothing while request.o is set.
 */
public class BannerShownListener implements SettableFuture.Listener {
    public final BannerShownCallback callback;

    public BannerShownListener(BannerShownCallback bannerShownCallback) {
        this.callback = bannerShownCallback;
    }

    @Override
    public void onComplete(Object result, Throwable throwable) {
        if (!callback.request.o) {
            BannerListener listener = callback.handler.bannerListener.get();
            if (listener != null) {
                // The throwable is not consulted. A future completed by setException hands in a
                // null result, which is cast and passed on as the impression data.
                listener.onShow(Integer.toString(callback.bannerId), (ImpressionData) result);
            }
        }
    }
}
