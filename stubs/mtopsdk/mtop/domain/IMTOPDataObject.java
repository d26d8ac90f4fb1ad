package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's request-bean marker. The builder reads a bean's fields by
 * reflection: API_NAME, VERSION, NEED_ECODE, NEED_SESSION, and the rest as data.
 */
public interface IMTOPDataObject {
}
