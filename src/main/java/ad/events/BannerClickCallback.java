/*
 * Reports a banner click to whatever BannerListener sits in the handler's bannerListener slot,
 * naming the banner by bannerId.
 */
package ad.events;

import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.mediation.request.MediationRequest;

/**
 * Runs when the banner's click future completes and reports onClick. It does nothing while
 * request.o is set.
 */
public class BannerClickCallback implements Runnable {
    public final BannerEventHandler handler;
    public final MediationRequest request;
    public final int bannerId;

    public BannerClickCallback(BannerEventHandler bannerEventHandler,
                               MediationRequest mediationRequest,
                               int bannerId) {
        this.handler = bannerEventHandler;
        this.request = mediationRequest;
        this.bannerId = bannerId;
    }

    @Override
    public void run() {
        // request.o is checked when the task runs, not when it is built, so setting it in between
        // suppresses the click.
        if (!request.o) {
            // The slot is read on every run. If it is empty, the click is dropped and no error is
            // raised. A bannerId of 7 is reported as "7".
            BannerListener listener = handler.bannerListener.get();
            if (listener != null) {
                listener.onClick(Integer.toString(bannerId));
            }
        }
    }
}
