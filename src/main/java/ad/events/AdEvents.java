/*
 * Event objects that travel on an ad event stream and are routed by number rather than by class.
 * Every event carries an ad type and an id, and getType() returns a constant that listeners switch
 * on. FullscreenEventHandler filters by adType first, then compares getType() and casts to the
 * concrete subclass, so each subclass needs its own number. A new kind of event needs a number
 * that no other subclass uses.
 */
package ad.events;

import adsdk.internal.core.network.model.NetworkResult;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

/**
 * The events that the library publishes on its AdEvents stream: a show (type 1) and a request
 * start (type 2), each for one ad type and instance id.
 */
public final class AdEvents {

    private AdEvents() {
    }

    /** An event for one ad: its type and id. getType() tells the kind of event. */
    public abstract static class Event {
        public final Constants.AdType adType;
        public final int id;

        protected Event(Constants.AdType adType, int id) {
            this.adType = adType;
            this.id = id;
        }

        /**
         * Routing code casts on this value, for example treating 1 as ShowEvent, so a subclass
         * that returns a number already taken would be cast to the wrong class.
         */
        public abstract int getType();
    }

    /**
     * Type 1: an ad is being shown. A failed show carries its failureResult; any other reports
     * through its adDisplay.
     */
    public static class ShowEvent extends Event {
        public final MediationRequest mediationRequest;
        public final NetworkResult networkResult;
        public final AdDisplay adDisplay;
        public final boolean failed;
        public final DisplayResult failureResult;

        public ShowEvent(Constants.AdType adType,
                         int id,
                         MediationRequest mediationRequest,
                         NetworkResult networkResult,
                         AdDisplay adDisplay,
                         DisplayResult failureResult) {
            super(adType, id);
            this.mediationRequest = mediationRequest;
            this.networkResult = networkResult;
            this.adDisplay = adDisplay;
            this.failureResult = failureResult;
            // failed is derived from failureResult, not passed in. A non-null failureResult gives
            // failed true and null gives false, so the two fields always agree.
            this.failed = failureResult != null;
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    /** Type 2: a request for an ad has started. */
    public static class RequestStartEvent extends Event {
        public RequestStartEvent(Constants.AdType adType, int id) {
            super(adType, id);
        }

        @Override
        public int getType() {
            return 2;
        }
    }
}
