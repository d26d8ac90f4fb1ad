package mtopsdk.c.e;

/**
 * Stand-in for the mtop SDK's request method.
 */
public enum f {
    GET, POST
}
