/*
 * Splits an int into four bytes, most significant first; 258 gives 0, 0, 1, 2.
 */
package com.alibaba.mtl.log.utils;

public class IntByteConverter {
    public static byte[] intToBytes(int value) {
        byte[] b = new byte[4];
    	b[3] = (byte) (value % 256);
        value = value >> 8;
        b[2] = (byte)(value % 256);
        value = value >> 8;
        b[1] = (byte) (value % 256);
        value = value >> 8;
        b[0] = (byte)(value % 256);
        return b;     
    }
}
