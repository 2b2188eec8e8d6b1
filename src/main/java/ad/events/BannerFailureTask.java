/*
 * A Runnable that BannerEventHandler queues on its executor for a failed banner show. run hands
 * the event id and the show event's failureResult to BannerEventHandler.reportError.
 */
package ad.events;

public class BannerFailureTask implements Runnable {
    public final BannerEventHandler handler;
    public final AdEvents.Event displayRequest;
    public final AdEvents.ShowEvent showEvent;

    public BannerFailureTask(BannerEventHandler bannerEventHandler, AdEvents.Event event, AdEvents.ShowEvent showEvent) {
        this.handler = bannerEventHandler;
        this.displayRequest = event;
        this.showEvent = showEvent;
    }

    @Override
    public void run() {
        BannerEventHandler.reportError(handler, displayRequest.id, showEvent.failureResult);
    }
}
