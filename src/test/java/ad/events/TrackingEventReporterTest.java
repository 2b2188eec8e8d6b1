/*
 * Checks which HTTP requests TrackingEventReporter makes as a show goes through its steps: an
 * analytics POST, impression and click GETs, and a completion POST whose JSON carries custom
 * parameters, a timestamp in seconds and a SHA512 hash. Each test instance gets its own local
 * server, and the reporter and the AnalyticsReporter run on DIRECT. Each test drains
 * server.requests() and compares it with the expected list in order.
 */
package ad.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adsdk.internal.core.mediation.TrackingUrls;
import adsdk.internal.core.mediation.analytics.AnalyticsReporter;
import adsdk.internal.core.network.model.NetworkResult;
import adsdk.internal.core.tracking.payload.JsonPayload;
import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingEventReporterTest {
    private final TestSupport.Server server;
    private final EventStream<AdEvents.Event> events = new EventStream<>();

    /**
     * The analytics endpoint and every tracking URL point at the same server, so one drained list
     * shows the order of all requests.
     */
    public TrackingEventReporterTest() throws Exception {
        server = new TestSupport.Server();
        AnalyticsReporter analytics = new AnalyticsReporter(server.url("/analytics"), TestSupport.DIRECT);
        events.addListener(new TrackingEventReporter(TestSupport.DIRECT, analytics, new Utils.Clock()), TestSupport.DIRECT);
    }

    /**
     * Stops the server that this test instance started.
     */
    @After
    public void stopServer() {
        server.close();
    }

    private AdDisplay show(Constants.AdType adType, MediationRequest request, String impressionUrl, boolean filled,
                           DisplayResult failureResult) {
        TrackingUrls urls = new TrackingUrls(impressionUrl, server.url("/click"), server.url("/completion"));
        long now = System.currentTimeMillis();
        // Created 6000 ms and loaded 1000 ms before now, so time_since_created minus
        // time_since_loaded is 5000; with filled false there is no AdResponse and so no tracking
        // URLs.
        NetworkResult result = new NetworkResult(new NetworkResult.AdInfo(adType),
                filled ? new NetworkResult.AdResponse(urls) : null, now - 6000, now - 1000);
        AdDisplay adDisplay = new AdDisplay();
        events.sendEvent(new AdEvents.ShowEvent(adType, 1, request, result, adDisplay, failureResult));
        return adDisplay;
    }

    private AdDisplay show(Constants.AdType adType, MediationRequest request) {
        return show(adType, request, server.url("/impression"), true, null);
    }

    private static JSONObject body(String request) throws Exception {
        // Starts at the first brace to skip the "METHOD /path " prefix that Server records, so it
        // needs a request that has a JSON body.
        return new JSONObject(request.substring(request.indexOf('{')));
    }

    @Test
    public void rewardedShowIsTracked() throws Exception {
        RewardedOptions options = new RewardedOptions(Map.of("user", "u1"));
        AdDisplay adDisplay = show(Constants.AdType.REWARDED, new MediationRequest(options, false));
        adDisplay.adDisplayedListener.set(true);
        adDisplay.clickEventStream.sendEvent(true);
        // Taken in seconds just before the reward, so it bounds the payload timestamp from below.
        long before = System.currentTimeMillis() / 1000;
        adDisplay.rewardListener.set(true);

        List<String> requests = server.requests();
        // The requests come in this order: the analytics success on display, the impression GET,
        // the click GET, then the completion POST on the reward.
        assertEquals(4, requests.size());
        JSONObject success = body(requests.get(0));
        assertEquals(2310, success.getInt("event_id"));
        JSONObject details = success.getJSONObject("details");
        assertEquals("REWARDED", details.getString("ad_type"));
        assertEquals(5000, details.getLong("time_since_created") - details.getLong("time_since_loaded"));
        assertEquals(List.of("GET /impression ", "GET /click "), requests.subList(1, 3));
        assertTrue(requests.get(3).startsWith("POST /completion {"));
        JSONObject payload = body(requests.get(3));
        assertEquals("u1", payload.getJSONObject("custom_parameters").getString("user"));
        long timestamp = payload.getLong("timestamp");
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        // The hash covers the completion URL, the timestamp formatted with JsonPayload.dateFormat,
        // and the salt, hashed with SHA512; recomputing it from the sent timestamp checks all
        // three parts.
        String date = JsonPayload.dateFormat.format(new Date(timestamp * 1000));
        assertEquals(Utils.hash(server.url("/completion") + date + "YOUR_HASH_SALT", "SHA512"),
                payload.getString("hash_value"));
    }

    @Test
    public void emptyCustomParametersAreLeftOut() throws Exception {
        show(Constants.AdType.REWARDED, new MediationRequest(new RewardedOptions(Map.of()), false)).rewardListener.set(true);
        // With an empty map the key is left out entirely, not sent as an empty object.
        assertFalse(body(server.requests().get(0)).has("custom_parameters"));
    }

    @Test
    public void successAnalyticsAndImpressionPingAreSeparate() throws Exception {
        // With p set, the display sends only the impression ping and no analytics event.
        show(Constants.AdType.BANNER, new MediationRequest(null, true)).adDisplayedListener.set(true);
        assertEquals(List.of("GET /impression "), server.requests());

        // This show turns off the impression ping through its URL and clears p, so only the
        // analytics success event is sent.
        show(Constants.AdType.BANNER, new MediationRequest(null, false), "", true, null).adDisplayedListener.set(true);
        List<String> requests = server.requests();
        assertEquals(1, requests.size());
        assertEquals(2310, body(requests.get(0)).getInt("event_id"));
    }

    @Test
    public void failedDisplayIsTimeoutOrErrorWithMessage() throws Exception {
        AdDisplay adDisplay = show(Constants.AdType.BANNER, new MediationRequest(null, false));
        // A TIMEOUT failure sends 2323 without an error message, a failure without Failure sends
        // 2322 with its message, and a successful result sends nothing.
        adDisplay.displayEventStream.sendEvent(new DisplayResult(false, "slow",
                new DisplayResult.Failure(DisplayResult.Kind.TIMEOUT, RequestFailure.UNKNOWN)));
        adDisplay.displayEventStream.sendEvent(new DisplayResult(false, "broken", null));
        adDisplay.displayEventStream.sendEvent(new DisplayResult(true, null, null));

        List<String> requests = server.requests();
        assertEquals(2, requests.size());
        assertEquals(2323, body(requests.get(0)).getInt("event_id"));
        assertFalse(body(requests.get(0)).getJSONObject("details").has("error_message"));
        assertEquals(2322, body(requests.get(1)).getInt("event_id"));
        assertEquals("broken", body(requests.get(1)).getJSONObject("details").getString("error_message"));
    }

    @Test
    public void everyBannerClickIsPingedButOnlyTheFirstOfOtherFormats() {
        AdDisplay banner = show(Constants.AdType.BANNER, new MediationRequest(null, false));
        // Every banner click is pinged, but for the rewarded show only the first click is, so the
        // same two sends give a single GET.
        banner.clickEventStream.sendEvent(true);
        banner.clickEventStream.sendEvent(true);
        assertEquals(List.of("GET /click ", "GET /click "), server.requests());

        AdDisplay rewarded = show(Constants.AdType.REWARDED, new MediationRequest(null, false));
        rewarded.clickEventStream.sendEvent(true);
        rewarded.clickEventStream.sendEvent(true);
        assertEquals(List.of("GET /click "), server.requests());
    }

    @Test
    public void failedShowOrUnfilledResultIsNotTracked() {
        // A show that failed at once, or a result without an AdResponse, gets no tracking at all,
        // whatever its later steps do.
        AdDisplay failed = show(Constants.AdType.REWARDED, new MediationRequest(null, false), server.url("/impression"),
                true, new DisplayResult(false, "failed show", null));
        AdDisplay unfilled = show(Constants.AdType.REWARDED, new MediationRequest(null, false), server.url("/impression"),
                false, null);
        for (AdDisplay adDisplay : List.of(failed, unfilled)) {
            adDisplay.adDisplayedListener.set(true);
            adDisplay.displayEventStream.sendEvent(new DisplayResult(false, "error", null));
            adDisplay.clickEventStream.sendEvent(true);
            adDisplay.rewardListener.set(true);
        }
        assertEquals(List.of(), server.requests());
    }
}
