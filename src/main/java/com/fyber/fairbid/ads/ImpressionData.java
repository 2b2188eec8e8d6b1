package com.fyber.fairbid.ads;

/**
 * The data of one impression, handed to the app's listeners when an ad shows.
 */
public class ImpressionData {
}
