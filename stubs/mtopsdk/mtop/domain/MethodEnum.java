package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's request method.
 */
public enum MethodEnum {
    GET, POST
}
