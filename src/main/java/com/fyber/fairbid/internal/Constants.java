/*
 * Holds the library's shared constants, here only the two ad formats.
 */
package com.fyber.fairbid.internal;

/**
 * Constants of the library.
 */
public final class Constants {

    private Constants() {
    }

    /** The ad formats. */
    public enum AdType {
        BANNER,
        REWARDED
    }
}
