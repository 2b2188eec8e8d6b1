package com.fyber;

/**
 * The library's entry class. This project uses only its nested type b, which it hands on.
 */
public class FairBid {

    /** Handed to the full-screen event handlers. This project uses none of its members. */
    public static class b {
    }
}
