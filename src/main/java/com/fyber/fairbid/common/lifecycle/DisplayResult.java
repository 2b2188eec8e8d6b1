/*
 * Describes a display outcome: a success flag, a message for failures, and an optional Failure
 * that pairs a Kind with the RequestFailure passed on to listeners. ShowEvent carries one as
 * failureResult. A non-null instance marks that event as failed regardless of its success flag.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;

/**
 * The outcome of displaying an ad: success is true on success; a failure carries its message and
 * may carry a reason, failure.
 */
public class DisplayResult {
    public final boolean success;
    public final Failure failure;
    private final String errorMessage;

    public DisplayResult(boolean success, String errorMessage, Failure reason) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.failure = reason;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The kind of a display failure. */
    public enum Kind {
        TIMEOUT,
        ERROR
    }

    /** The reason of a display failure: its kind and the RequestFailure it reports. */
    public static class Failure {
        public final Kind kind;
        public final RequestFailure requestFailure;

        public Failure(Kind kind, RequestFailure requestFailure) {
            this.kind = kind;
            this.requestFailure = requestFailure;
        }
    }
}
