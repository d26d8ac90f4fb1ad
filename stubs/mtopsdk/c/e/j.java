package mtopsdk.c.e;

/**
 * Stand-in for the mtop SDK's protocol choice (the URL scheme).
 */
public enum j {
    HTTP, HTTPS
}
