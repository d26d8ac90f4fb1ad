package com.alibaba.mtl.log.utils;

/**
 * Decodes with android.util.Base64, which reads the same flag bits as Base64Encoder.
 */
class Base64Decoder extends Base64Coder {
    private final int flags;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] decoded;
        try {
            decoded = android.util.Base64.decode(input, offset, len, flags);
        } catch (IllegalArgumentException e) {
            return false;
        }
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        position = decoded.length;
        return true;
    }
}
