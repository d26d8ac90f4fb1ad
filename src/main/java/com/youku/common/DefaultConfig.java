package com.youku.common;

import com.youku.httpcommunication.AppContext;

import mtopsdk.mtop.intf.Mtop;

/**
 * Defaults for mtop requests whose config leaves them unset.
 */
public class DefaultConfig {
    private static String ttid;

    public static Mtop getMtop() {
        return Mtop.instance(AppContext.context);
    }

    public static String getTtid() {
        return ttid;
    }
}
