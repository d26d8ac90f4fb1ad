package anet.channel.util;

/**
 * Stand-in for the network channel's string utility.
 */
public class StringUtils {

    /** The text, or "" for null. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
