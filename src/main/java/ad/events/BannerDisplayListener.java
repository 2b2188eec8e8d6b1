/*
 * Relays one banner's display outcome to the app's BannerListener. onEvent treats the event as a
 * DisplayResult and, while request.o is false, calls onLoad with the banner id on success or
 * passes the failure to BannerEventHandler.reportError. The listener is read from the handler when
 * the event arrives, so one set or cleared after registration is honoured.
 */
package ad.events;

import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.mediation.request.MediationRequest;

public class BannerDisplayListener implements EventStream.Listener {
    public final BannerEventHandler handler;
    public final MediationRequest request;
    public final int bannerId;

    public BannerDisplayListener(BannerEventHandler bannerEventHandler,
                                 MediationRequest mediationRequest,
                                 int bannerId) {
        this.handler = bannerEventHandler;
        this.request = mediationRequest;
        this.bannerId = bannerId;
    }

    @Override
    public void onEvent(Object data) {
        DisplayResult displayResult = (DisplayResult) data;

        if (!request.o) {
            if (displayResult.success) {
                BannerListener listener = handler.bannerListener.get();
                if (listener != null) {
                    // The id goes out as its decimal string, e.g. banner 7 becomes "7".
                    listener.onLoad(Integer.toString(bannerId));
                }
            } else {
                BannerEventHandler.reportError(handler, bannerId, displayResult);
            }
        }
    }
}
