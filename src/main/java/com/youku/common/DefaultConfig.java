package com.youku.common;

import com.youku.httpcommunication.AppContext;

import mtopsdk.c.h.a_2;

/**
 * Defaults for mtop requests whose config leaves them unset.
 */
public class DefaultConfig {
    private static String ttid;

    public static a_2 getMtop() {
        return a_2.a(AppContext.context);
    }

    public static String getTtid() {
        return ttid;
    }
}
