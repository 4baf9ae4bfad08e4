/*
 * Stand-in for ch.boye.httpclientandroidlib.util.TextUtils (httpclientandroidlib is not served on Maven
 * Central). Only isEmpty, which VoicePlayItem calls.
 */
package ch.boye.httpclientandroidlib.util;

public final class TextUtils {

    private TextUtils() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
