package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's protocol choice (the URL scheme).
 */
public enum ProtocolEnum {
    HTTP, HTTPS
}
