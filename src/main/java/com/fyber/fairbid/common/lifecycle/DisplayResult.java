package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;

/**
 * The outcome of displaying an ad: a is true on success; a failure carries its message and may
 * carry a reason, b_3.
 */
public class DisplayResult {
    public final boolean a;
    public final a_2 b_3;
    private final String errorMessage;

    public DisplayResult(boolean success, String errorMessage, a_2 reason) {
        this.a = success;
        this.errorMessage = errorMessage;
        this.b_3 = reason;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The kind of a display failure. */
    public enum b {
        TIMEOUT,
        ERROR
    }

    /** The reason of a display failure: its kind, a, and the RequestFailure it reports, c. */
    public static class a_2 {
        public final b a;
        public final RequestFailure c;

        public a_2(b kind, RequestFailure requestFailure) {
            this.a = kind;
            this.c = requestFailure;
        }
    }
}
