package com.youku.network.config;

/**
 * Maps mtop retCodes to success and error codes.
 */
public class RetCodeMapper {

    public static boolean isSuccess(String retCode) {
        return "SUCCESS".equals(retCode);
    }

    /** -3005 when there was no answer, -3004 for other failures. */
    public static int toErrorCode(String retCode) {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode) ? -3005 : -3004;
    }
}
