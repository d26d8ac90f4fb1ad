/*
 * Holds a byte payload and an error code, which starts at -1 with no data.
 */
package com.alibaba.mtl.log.utils;

public class ByteResult {
    public byte[] data;
    public int errorCode;

    public ByteResult() {
        this.errorCode = -1;
        this.data = null;
    }
}
