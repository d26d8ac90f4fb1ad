/*
 * Hostname check that looks up HttpsURLConnection's default verifier at every call, so it follows
 * whichever default is set at that moment.
 */
package com.alibaba.mtl.log.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    PlatformHostnameVerifier() {
    }

    // Delegates to the platform's default hostname check
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
