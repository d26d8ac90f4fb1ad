package anet.channel.q;

/**
 * Stand-in for the network channel's string utility.
 */
public class p {

    /** The text, or "" for null. */
    public static String a(String text) {
        return text == null ? "" : text;
    }
}
