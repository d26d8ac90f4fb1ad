/*
 * encrypt and decrypt are inverses: UTF-8 bytes, AES with the fixed key, then Base64, and back the
 * same way. A new Cipher is made per call, so both methods can run on several threads at once.
 */
package com.melnodex.video.util;

import static android.util.Base64.NO_WRAP;

import com.alibaba.mtl.log.utils.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding over UTF-8 text, Base64 without line breaks. Any failure gives null.
 */
public class AesCipher {
    /**
     * The key is 16 ASCII bytes, so the cipher runs AES-128; any other length would make init
     * throw and every call return null.
     */
    private static final byte[] KEY = "mdx.child.story!".getBytes(StandardCharsets.US_ASCII);

    public static String encrypt(String txt) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(txt.getBytes(StandardCharsets.UTF_8)), NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String txt) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(txt.getBytes(StandardCharsets.US_ASCII), NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"));
        return c;
    }
}
