package com.youku.network.call;

import anetwork.channel.aidl.ParcelableInputStream;

import java.io.ByteArrayOutputStream;

import mtopsdk.common.util.IOUtils;

/**
 * Reads the response stream into outer.buffer on the thread it is run on, then delivers the
 * result.
 */
class NetworkListener$1 implements Runnable {
    final NetworkListener outer;
    final ParcelableInputStream val$inputStream;
    final Object val$context;

    NetworkListener$1(NetworkListener outer, ParcelableInputStream j1, Object o) {
        this.outer = outer;
        this.val$inputStream = j1;
        this.val$context = o;
    }


    @Override
    public void run() {
        try {
            // Uses length() as the buffer's starting capacity only when it is positive, otherwise
            // defaultSize.
            int count = val$inputStream.length() > 0 ? val$inputStream.length() : outer.defaultSize;
            outer.buffer = new ByteArrayOutputStream(count);
            byte buffer[] = new byte[4096];
            int len;
            while ((len = val$inputStream.read(buffer)) != -1) {
                outer.buffer.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // A failed read leaves buffer null, not partly filled.
            outer.buffer = null;
        } finally {
            if (val$inputStream != null) {
                try {
                    // Close errors are swallowed so the result is still delivered.
                    val$inputStream.close();
                } catch (Exception e) {
                }
            }

            IOUtils.closeQuietly(outer.buffer);
        }

        synchronized (outer) {
            // If no callback is set yet, only finished is marked here.
            if (outer.callback != null) {
                outer.notifyCallback(outer.callback, val$context);
            } else {
                outer.finished = true;
            }
        }
    }
}
