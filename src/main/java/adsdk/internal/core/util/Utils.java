/*
 * Static helpers, chiefly hash, plus the nested Clock type passed on to other components.
 */
package adsdk.internal.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the library.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The digest of the text's UTF-8 bytes under the algorithm (such as "SHA512"), in lower-case
     * hex; null when the algorithm is unknown.
     */
    public static String hash(String text, String algorithm) {
        try {
            // text must be non-null because getBytes is called on it.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as unsigned. For example,
                // byte -1 becomes "ff" and 10 becomes "0a", so SHA512 gives 128 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The library's clock, handed on to the config and tracking parts. This project uses none of its members. */
    public static class Clock {
    }
}
