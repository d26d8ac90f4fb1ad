package com.alibaba.mtl.log.utils;

public class IntByteConverter {
    /**
     * Big-endian, so b[0] is the most significant byte. Negative remainders still cast to the
     * correct low 8 bits, e.g. -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int keys) {
        byte[] b = new byte[4];
    	b[3] = (byte) (keys % 256);
        keys = keys >> 8;
        b[2] = (byte)(keys % 256);
        keys = keys >> 8;
        b[1] = (byte) (keys % 256);
        keys = keys >> 8;
        b[0] = (byte)(keys % 256);
        return b;     
    }
}
