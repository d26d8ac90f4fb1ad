package com.alibaba.mtl.log.utils;

/**
 * Shared state of the Base64 encoder and decoder.
 */
abstract class Base64Coder {
    /**
     * The output array.  Note that this is often longer than the
     * actual output.
     */
    public byte[] output;

    /**
     * The number of bytes that have been produced as output by the
     * encoder or decoder so far.  The {@code output} array might
     * have been allocated with slightly more space than this.
     */
    public int position;
}
