package mtopsdk.c.e;

/**
 * Stand-in for the mtop SDK's request-bean marker. The builder reads a bean's fields by
 * reflection: API_NAME, VERSION, NEED_ECODE, NEED_SESSION, and the rest as data.
 */
public interface d_2 {
}
