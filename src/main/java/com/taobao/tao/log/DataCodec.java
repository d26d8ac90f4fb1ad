package com.taobao.tao.log;

import static android.util.Base64.NO_WRAP;

import com.alibaba.mtl.log.utils.Base64;

import java.nio.charset.StandardCharsets;

/** Text carried in the data field of the remote task calls: Base64 (no wrap) of UTF-8. */
public class DataCodec {
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.decode(text.getBytes(StandardCharsets.UTF_8), NO_WRAP), StandardCharsets.UTF_8);
    }
}
