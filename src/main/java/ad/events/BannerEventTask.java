/*
 * Passes a request-start event to the app's BannerListener, using the event's id as the banner id.
 */
package ad.events;

import com.fyber.fairbid.ads.banner.BannerListener;

/**
 * Posted to the handler's executor for a banner's request start (type 2), and reports
 * onRequestStart.
 */
public class BannerEventTask implements Runnable {
    public final BannerEventHandler handler;
    public final AdEvents.Event event;

    public BannerEventTask(BannerEventHandler bannerEventHandler, AdEvents.Event event) {
        this.handler = bannerEventHandler;
        this.event = event;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, so the listener that counts is the one present
        // at that moment. If the slot is null, nothing is reported.
        BannerListener listener = handler.bannerListener.get();
        if (listener != null) {
            listener.onRequestStart(Integer.toString(event.id));
        }
    }
}
