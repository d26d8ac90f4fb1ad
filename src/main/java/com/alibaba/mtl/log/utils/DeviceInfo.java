/*
 * Produces device and subscriber identifiers that stay stable across calls by caching them in the
 * UTCommon shared preferences. Each getter first returns a cached value, stored Base64-encoded
 * from UTF-8 bytes. Otherwise it asks TelephonyManager, and if that yields nothing or throws, it
 * falls back to generateId's 16-byte value. It then writes the result back so later calls return
 * the same id. The two getters are the same except for the telephony call and the preference key.
 */
package com.alibaba.mtl.log.utils;

import static android.util.Base64.NO_WRAP;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class DeviceInfo {
    private static final Random random;

    static {
        random = new Random();
    }

    // 16 bytes built from the time, nano time and two random ints, then encoded
    public static final String generateId() {
        // Seconds since the epoch cast to int; the nano time on the next line keeps only its low
        // 32 bits.
        int i = (int) (System.currentTimeMillis() / 1000);
        int nanoTime = (int) System.nanoTime();
        int nextInt = random.nextInt();
        int nextInt2 = random.nextInt();
        byte[] byte1 = IntByteConverter.intToBytes(i);
        byte[] byte2 = IntByteConverter.intToBytes(nanoTime);
        byte[] byte3 = IntByteConverter.intToBytes(nextInt);
        byte[] byte4 = IntByteConverter.intToBytes(nextInt2);
        byte[] result = new byte[16];
        System.arraycopy(byte1, 0, result, 0, 4);
        System.arraycopy(byte2, 0, result, 4, 4);
        System.arraycopy(byte3, 0, result, 8, 4);
        System.arraycopy(byte4, 0, result, 12, 4);
        return Base64.encodeToString(result, NO_WRAP);
    }

    // Returns the cached id if present, else the IMEI or a generated id, and caches it
    public static String getDeviceId(Context context) {
        String deviceId = null;
        String result;
        if (context != null) {
            try {
                // Mode 0 keeps the file private to the app; any failure while reading or decoding
                // the cache is swallowed and falls through to the telephony lookup.
                String deviceToken = context.getSharedPreferences("UTCommon", 0).getString("_ie", "");
                if (!TextUtils.isEmpty(deviceToken)) {
                    result = new String(Base64.decode(deviceToken.getBytes(), NO_WRAP), "UTF-8");
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
            try {
                TelephonyManager tel = (TelephonyManager) context.getSystemService("phone");
                if (tel != null) {
                    // This call can throw without the phone-state permission or return null; both
                    // cases end in a generated id below.
                    deviceId = tel.getDeviceId();
                }
            } catch (Exception e2) {
            }
        }
        // A null context skips both cache and telephony, so each such call returns a new generated
        // id that is never stored.
        if (TextUtils.isEmpty(deviceId)) {
            result = generateId();
        } else {
            result = deviceId;
        }
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", 0).edit();
                editor.putString("_ie", new String(Base64.encode(result.getBytes("UTF-8"), NO_WRAP)));
                // commit writes synchronously, so the id is saved before it is returned.
                editor.commit();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // Returns the cached id if present, else the IMSI or a generated id, and caches it
    public static String getSubscriberId(Context context) {
        String imsi = null;
        String result;
        if (context != null) {
            try {
                String _is = context.getSharedPreferences("UTCommon", 0).getString("_is", "");
                if (!TextUtils.isEmpty(_is)) {
                    result = new String(Base64.decode(_is.getBytes(), NO_WRAP), "UTF-8");
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
            try {
                TelephonyManager tel = (TelephonyManager) context.getSystemService("phone");
                if (tel != null) {
                    imsi = tel.getSubscriberId();
                }
            } catch (Exception e2) {
            }
        }
        if (TextUtils.isEmpty(imsi)) {
            result = generateId();
        } else {
            result = imsi;
        }
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", 0).edit();
                editor.putString("_is", new String(Base64.encode(result.getBytes("UTF-8"), NO_WRAP)));
                editor.commit();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
