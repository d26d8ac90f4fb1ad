/*
 * Delegates every lookup to OkHttp's Dns.SYSTEM, which throws UnknownHostException when the host
 * is null or cannot be resolved.
 */
package com.youku.network.call;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves host names with the system resolver.
 */
class SystemDnsResolver implements Dns {
    final OkHttpCall owner;

    SystemDnsResolver(OkHttpCall owner) {
        this.owner = owner;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
