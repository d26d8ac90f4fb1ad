package com.youku.network.util;

import com.alibaba.mtl.log.utils.Md5Utils;

import java.nio.charset.StandardCharsets;

/**
 * Signs a path for a custom-resolved domain.
 */
public class Signer {

    /** The path with sign=md5hex(domain + path) appended as a query param. */
    public static String sign(String path, String domain) {
        String sign = Md5Utils.md5Hex((domain + path).getBytes(StandardCharsets.UTF_8));
        return path + (path.contains("?") ? "&" : "?") + "sign=" + sign;
    }
}
