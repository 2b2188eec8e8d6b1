/*
 * Builds and sends analytics events. A caller gets an event from eventFactory, may add timings
 * with withTimings, and then hands it to sender.send. send serialises the event to JSON and POSTs
 * it on the executor given to the constructor. Nothing waits for or reads the response.
 */
package adsdk.internal.core.mediation.analytics;

import adsdk.internal.core.network.model.NetworkResult;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes analytics events (eventFactory), adds an ad's timings to them (withTimings) and sends
 * them (sender) as JSON POSTs to the analytics URL.
 */
public class AnalyticsReporter {
    public final EventFactory eventFactory = new EventFactory();
    public final Sender sender;

    public AnalyticsReporter(String analyticsUrl, Executor executor) {
        this.sender = new Sender(analyticsUrl, executor);
    }

    /** Adds the ad's type and the milliseconds since it loaded and since it was created. */
    public AnalyticsEvent withTimings(AnalyticsEvent event, NetworkResult adUnit, long sinceLoaded, long sinceCreated) {
        // adUnit and its adInfo must be non-null, or this throws NullPointerException. Keys
        // already present under these names are overwritten.
        event.details.put("ad_type", adUnit.adInfo.adType.toString());
        // Both durations are taken as given. This method does not compute them from
        // adUnit.createdAt or loadedAt.
        event.details.put("time_since_loaded", sinceLoaded);
        event.details.put("time_since_created", sinceCreated);
        return event;
    }

    /** Makes an event with its code. */
    public static class EventFactory {
        public AnalyticsEvent create(int code) {
            return new AnalyticsEvent(code);
        }
    }

    /** POSTs each event as {"event_id": code, "details": {...}} to the analytics URL. */
    public static class Sender {
        public final String url;
        public final Executor executor;

        public Sender(String url, Executor executor) {
            this.url = url;
            this.executor = executor;
        }

        public void send(AnalyticsEvent event) {
            JSONObject json = new JSONObject();
            try {
                json.put("event_id", event.code);
                // The details are copied into a nested JSONObject, so changing event.details
                // afterwards does not alter this request.
                json.put("details", new JSONObject(event.details));
            } catch (JSONException ignored) {

            }
            // No response handler is attached, so the POST is fire-and-forget and its failures are
            // not reported.
            HttpClient.createHttpConnectionBuilder(url)
                    .withPostBodyProvider(new JsonPostBodyProvider(json))
                    .build()
                    .trigger(executor);
        }
    }
}
