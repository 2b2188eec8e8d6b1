/*
 * Runs the library end to end under Robolectric against the HTTP server named by the adserver
 * system property, printing what each step yields. It first loads the mediation config from that
 * server and from a port that nothing answers. It then registers the banner handler, the rewarded
 * handler and TrackingEventReporter on one AdEvents stream. On that stream it plays a banner show
 * with two clicks, a banner display timeout, and a full rewarded show with an LTV broadcast. Every
 * executor is DIRECT, so each step's callbacks and requests have finished before the next line
 * runs.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ad.events.AdEvents;
import ad.events.BannerEventHandler;
import ad.events.GowBroadcaster;
import ad.events.LtvImpressionCallback;
import ad.events.RewardedEventHandler;
import ad.events.TestSupport;
import ad.events.TrackingEventReporter;

import adsdk.internal.core.common.async.TaskQueue;
import adsdk.internal.core.mediation.MediationManager;
import adsdk.internal.core.mediation.TrackingUrls;
import adsdk.internal.core.mediation.analytics.AnalyticsReporter;
import adsdk.internal.core.network.model.NetworkResult;
import adsdk.internal.core.util.TaskChain;
import adsdk.internal.core.util.Utils;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.config.MediateEndpointRequester;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.Map;

import mediation.config.MediationConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the rest of the library against the ad-server stand-in at the system property adserver.
 * Every executor runs its task at once, so the output comes in the order of the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Defaults to localhost port 8090 when the property is unset; every request in the run goes
     * there except the unanswered config.
     */
    private final String server = System.getProperty("adserver", "http://localhost:8090");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContextReference contextRef = new ContextReference(app);
    private final EventStream<AdEvents.Event> adEvents = new EventStream<>();

    @Test
    public void run() throws Exception {
        // Config: once from the stand-in, once from a port that nothing answers.
        MediateEndpointRequester requester = new MediateEndpointRequester(contextRef, server + "/config",
                TestSupport.DIRECT, null, null, headers -> { });
        // Because every executor is DIRECT, the load has already run by the time start returns.
        new TaskChain(new MediationConfigLoader(requester, new Utils.Clock())).start();
        System.out.println("config active-user URL: " + requester.configurationCacheFuture.get().getReportActiveUserUrl());
        // A port with no listener makes the request fail, so the printout shows whether the chain
        // completes and whether the config future stays unset in that case.
        MediateEndpointRequester unanswered = new MediateEndpointRequester(contextRef,
                TestSupport.unansweredUrl("/config"), TestSupport.DIRECT, null, null, headers -> { });
        TaskChain chain = new TaskChain(new MediationConfigLoader(unanswered, new Utils.Clock()));
        chain.start();
        // Reads state.isDone instead of calling get, since get would wait on a future that may
        // never be set.
        System.out.println("unanswered config: chain done " + chain.done
                + ", config published " + unanswered.configurationCacheFuture.state.isDone());

        // The AdEvents stream with the handlers and the tracking registered.
        BannerEventHandler banners = new BannerEventHandler(null, TestSupport.DIRECT, new MediationManager());
        banners.bannerListener.set(TestSupport.listener(BannerListener.class, call -> System.out.println("banner: " + call)));
        RewardedEventHandler rewarded = new RewardedEventHandler(new FairBid.b(), null, new TaskQueue(),
                TestSupport.DIRECT, new MediationManager());
        rewarded.listenerRef.set(TestSupport.listener(RewardedListener.class, call -> System.out.println("rewarded: " + call)));
        AnalyticsReporter analytics = new AnalyticsReporter(server + "/analytics", TestSupport.DIRECT);
        adEvents.addListener(banners, TestSupport.DIRECT);
        adEvents.addListener(rewarded, TestSupport.DIRECT);
        // The tracking reporter shares the stream with the handlers, so every show event both
        // calls the app listeners and sends tracking requests.
        adEvents.addListener(new TrackingEventReporter(TestSupport.DIRECT, analytics, new Utils.Clock()), TestSupport.DIRECT);

        // A banner that shows and is clicked twice, then one whose display times out.
        adEvents.sendEvent(new AdEvents.RequestStartEvent(Constants.AdType.BANNER, 1));
        MediationRequest bannerRequest = new MediationRequest(null, false);
        AdDisplay banner = show(Constants.AdType.BANNER, 1, bannerRequest);
        banner.displayEventStream.sendEvent(new DisplayResult(true, null, null));
        banner.adDisplayedListener.set(true);
        bannerRequest.impressionFuture.set(new ImpressionData());
        banner.clickEventStream.sendEvent(true);
        banner.clickEventStream.sendEvent(true);
        // The timeout carries UNAVAILABLE as its request failure, so the listener's error shows
        // that reason and the tracker sends its timeout event.
        show(Constants.AdType.BANNER, 2, new MediationRequest(null, false)).displayEventStream.sendEvent(
                new DisplayResult(false, "display timed out",
                        new DisplayResult.Failure(DisplayResult.Kind.TIMEOUT, RequestFailure.UNAVAILABLE)));

        // A rewarded ad with custom parameters, and its LTV broadcast.
        rewarded.onAvailability(3, true);
        MediationRequest rewardedRequest = new MediationRequest(new RewardedOptions(Map.of("user_id", "player-1")), false);
        AdDisplay ad = show(Constants.AdType.REWARDED, 3, rewardedRequest);
        GowBroadcaster broadcaster = new GowBroadcaster(contextRef, TestSupport.DIRECT);
        // Attached before set(true), so the callback runs on that completion and sends one
        // broadcast priced at 0.42.
        ad.adDisplayedListener.addListener(
                new LtvImpressionCallback(broadcaster, broadcaster.hasSdk, Constants.AdType.REWARDED, 0.42), TestSupport.DIRECT);
        ad.adDisplayedListener.set(true);
        rewardedRequest.impressionFuture.set(new ImpressionData());
        ad.clickEventStream.sendEvent(true);
        ad.rewardListener.set(true);
        rewarded.onHide(3);
        // Robolectric keeps every broadcast the app sent, so this prints the LTV broadcast with
        // its extras.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast: " + intent + " " + intent.getExtras());
        }
    }

    private AdDisplay show(Constants.AdType adType, int id, MediationRequest request) {
        // Each tracking URL carries the show id as a query, so the server's log can tell the shows
        // apart.
        TrackingUrls urls = new TrackingUrls(server + "/impression?id=" + id, server + "/click?id=" + id,
                server + "/completion?id=" + id);
        long now = System.currentTimeMillis();
        // Created 3000 ms and loaded 500 ms before now, so the analytics event reports a gap of
        // 2500 ms between the two.
        NetworkResult result = new NetworkResult(new NetworkResult.AdInfo(adType), new NetworkResult.AdResponse(urls),
                now - 3000, now - 500);
        AdDisplay adDisplay = new AdDisplay();
        // A null failure result lets the show start normally; its later steps come through the
        // returned AdDisplay.
        adEvents.sendEvent(new AdEvents.ShowEvent(adType, id, request, result, adDisplay, null));
        return adDisplay;
    }
}
