/*
 * Drives BannerEventHandler and RewardedEventHandler through one shared EventStream and checks the
 * exact sequence of listener calls each scenario produces. Each handler gets a proxy listener that
 * appends a text form of every call to calls. Every executor is TestSupport.DIRECT, so all
 * callbacks have run by the time the triggering send or set returns. Each test sends a
 * RequestStartEvent or ShowEvent, then drives the AdDisplay's futures and streams and the
 * request's impressionFuture in the order a real show would.
 */
package ad.events;

import static org.junit.Assert.assertEquals;

import adsdk.internal.core.common.async.TaskQueue;
import adsdk.internal.core.mediation.MediationManager;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner and rewarded handlers, registered on one AdEvents stream as the library does. */
@RunWith(RobolectricTestRunner.class)
public class EventHandlersTest {
    private final List<String> calls = new ArrayList<>();
    private final EventStream<AdEvents.Event> events = new EventStream<>();
    private final BannerEventHandler banners = new BannerEventHandler(null, TestSupport.DIRECT, new MediationManager());
    private final RewardedEventHandler rewarded = new RewardedEventHandler(new FairBid.b(), null, new TaskQueue(),
            TestSupport.DIRECT, new MediationManager());

    /**
     * Both handlers receive every event, and the expected lists hold no duplicates, so each
     * handler must ignore the ad type it does not own.
     */
    public EventHandlersTest() {
        banners.bannerListener.set(TestSupport.listener(BannerListener.class, calls::add));
        rewarded.listenerRef.set(TestSupport.listener(RewardedListener.class, calls::add));
        events.addListener(banners, TestSupport.DIRECT);
        events.addListener(rewarded, TestSupport.DIRECT);
    }

    /**
     * Wraps a fresh AdDisplay in a ShowEvent with no network result; a non-null failureResult
     * makes the show fail from the start.
     */
    private AdDisplay show(Constants.AdType adType, int id, MediationRequest request, DisplayResult failureResult) {
        AdDisplay adDisplay = new AdDisplay();
        events.sendEvent(new AdEvents.ShowEvent(adType, id, request, null, adDisplay, failureResult));
        return adDisplay;
    }

    private AdDisplay banner(int id, MediationRequest request) {
        return show(Constants.AdType.BANNER, id, request, null);
    }

    @Test
    public void bannerLifecycleReachesTheListener() {
        events.sendEvent(new AdEvents.RequestStartEvent(Constants.AdType.BANNER, 7));
        MediationRequest request = new MediationRequest(null, false);
        AdDisplay adDisplay = banner(7, request);
        // The expected list fixes the order: request start, load on the successful display result,
        // show with the impression data, then click.
        adDisplay.displayEventStream.sendEvent(new DisplayResult(true, null, null));
        adDisplay.adDisplayedListener.set(true);
        request.impressionFuture.set(new ImpressionData());
        adDisplay.clickEventStream.sendEvent(true);
        // The second click adds no call, because the listener sees one onClick per banner show.
        adDisplay.clickEventStream.sendEvent(true);

        assertEquals(List.of("onRequestStart 7", "onLoad 7", "onShow 7 data", "onClick 7"), calls);
    }

    @Test
    public void bannerErrorsCarryTheirReasonOrUnavailable() {
        AdDisplay adDisplay = banner(1, new MediationRequest(null, false));
        // A failure with a Failure carries that reason, and one without falls back to UNAVAILABLE,
        // as the expected strings show; display 1 reports twice because each DisplayResult is a
        // separate event.
        adDisplay.displayEventStream.sendEvent(new DisplayResult(false, "slow",
                new DisplayResult.Failure(DisplayResult.Kind.TIMEOUT, RequestFailure.UNKNOWN)));
        adDisplay.displayEventStream.sendEvent(new DisplayResult(false, "no reason", null));
        // A failed DisplayResult inside the ShowEvent reports the error at once, without going
        // through the display stream.
        show(Constants.AdType.BANNER, 2, new MediationRequest(null, false), new DisplayResult(false, "failed", null));

        assertEquals(List.of("onError 1 slow/UNKNOWN", "onError 1 no reason/UNAVAILABLE", "onError 2 failed/UNAVAILABLE"),
                calls);
    }

    @Test
    public void bannerNotDisplayedIsUnknownUnlessRequestP() {
        // A false displayed result yields a generated message naming the id, and a failed future
        // passes on its exception message; both come with UNKNOWN.
        banner(1, new MediationRequest(null, false)).adDisplayedListener.set(false);
        banner(2, new MediationRequest(null, false)).adDisplayedListener.setException(new IllegalStateException("gone"));
        // With p set, neither the not-displayed result nor the failing DisplayResult reaches the
        // listener, so id 3 is absent from the expected list.
        AdDisplay silent = banner(3, new MediationRequest(null, true));
        silent.adDisplayedListener.set(false);
        silent.displayEventStream.sendEvent(new DisplayResult(false, "ignored", null));

        assertEquals(List.of("onError 1 Unknown error while displaying banner - 1/UNKNOWN", "onError 2 gone/UNKNOWN"), calls);
    }

    @Test
    public void bannerQuietWhileRequestOIsSetOrWithoutListener() {
        MediationRequest request = new MediationRequest(null, false);
        // Setting o before the show silences every banner callback for both displays that share
        // this request.
        request.o = true;
        AdDisplay shown = banner(1, request);
        shown.displayEventStream.sendEvent(new DisplayResult(true, null, null));
        shown.adDisplayedListener.set(true);
        request.impressionFuture.set(new ImpressionData());
        shown.clickEventStream.sendEvent(true);
        AdDisplay failing = banner(2, request);
        failing.adDisplayedListener.set(false);
        failing.displayEventStream.sendEvent(new DisplayResult(false, "error", null));
        // With the listener then cleared, a request start and a show that fails at once must pass
        // without a call or an exception.
        banners.bannerListener.set(null);
        events.sendEvent(new AdEvents.RequestStartEvent(Constants.AdType.BANNER, 3));
        show(Constants.AdType.BANNER, 4, new MediationRequest(null, false), new DisplayResult(false, "failed", null));

        assertEquals(List.of(), calls);
    }

    @Test
    public void rewardedLifecycleReachesTheListener() {
        // onAvailability and onHide are called on the handler directly; every other callback comes
        // from the stream and the AdDisplay.
        events.sendEvent(new AdEvents.RequestStartEvent(Constants.AdType.REWARDED, 5));
        rewarded.onAvailability(5, true);
        MediationRequest request = new MediationRequest(null, false);
        AdDisplay adDisplay = show(Constants.AdType.REWARDED, 5, request, null);
        adDisplay.adDisplayedListener.set(true);
        request.impressionFuture.set(new ImpressionData());
        adDisplay.clickEventStream.sendEvent(true);
        adDisplay.rewardListener.set(true);
        rewarded.onHide(5);

        assertEquals(List.of("onRequestStart 5", "onAvailable 5", "onShow 5 data", "onClick 5", "onCompletion 5 true",
                "onHide 5"), calls);
    }

    @Test
    public void rewardedFailuresUnavailabilityAndNoReward() {
        // Ad 1 is not displayed, yet its impression data arrives and gives onShowFailure with that
        // data; the false reward then gives onCompletion false.
        rewarded.onAvailability(1, false);
        MediationRequest request = new MediationRequest(null, false);
        AdDisplay notDisplayed = show(Constants.AdType.REWARDED, 1, request, null);
        notDisplayed.adDisplayedListener.set(false);
        request.impressionFuture.set(new ImpressionData());
        notDisplayed.rewardListener.set(false);
        MediationRequest failedRequest = new MediationRequest(null, false);
        // For ad 2 the show failed from the start and a null reward counts as false; onShowFailure
        // waits for the impression data, so here it comes after completion.
        show(Constants.AdType.REWARDED, 2, failedRequest, new DisplayResult(false, "failed", null)).rewardListener.set(null);
        failedRequest.impressionFuture.set(new ImpressionData());

        assertEquals(List.of("onUnavailable 1", "onShowFailure 1 data", "onCompletion 1 false", "onCompletion 2 false",
                "onShowFailure 2 data"), calls);
    }
}
