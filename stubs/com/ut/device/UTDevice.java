package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stand-in for the device-id SDK: a random id made once and kept in SharedPreferences.
 */
public class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";

    /** The kept id; a null context throws. */
    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            id = Base64.getUrlEncoder().encodeToString(bytes);
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
