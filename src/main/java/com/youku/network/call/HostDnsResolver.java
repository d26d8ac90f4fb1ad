/*
 * Custom okhttp DNS lookup that resolves addresses from the config's getApiVersion value, not from
 * the hostname okhttp passes in. OkHttpCall installs it only when both that value and the domain
 * are non-empty.
 */
package com.youku.network.call;

import com.youku.network.RequestConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class HostDnsResolver implements Dns {
    final OkHttpCall owner;
    final RequestConfig request;

    HostDnsResolver(OkHttpCall owner, RequestConfig request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddress = null;

        try {
            inetAddress = Arrays.asList(InetAddress.getAllByName(request.getApiVersion()));
        } catch (Throwable t) {
            throw t;
        }

        return inetAddress;
    }
}
