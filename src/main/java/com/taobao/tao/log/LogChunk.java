package com.taobao.tao.log;

/** A piece of log text handed to LogCache; size is the byte count of data. */
public class LogChunk {
    public byte[] data;
    public int size;

    public LogChunk(byte[] data) {
        this.data = data;
        this.size = data.length;
    }
}
