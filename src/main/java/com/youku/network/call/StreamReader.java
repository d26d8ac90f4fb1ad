package com.youku.network.call;

import anetwork.channel.aidl.ParcelableInputStream;

import java.io.ByteArrayOutputStream;

import mtopsdk.common.util.IOUtils;

/**
 * Reads the response stream into listener.buffer on the thread it is run on, then delivers the
 * result.
 */
class StreamReader implements Runnable {
    final NetworkListener listener;
    final ParcelableInputStream inputStream;
    final Object context;

    StreamReader(NetworkListener listener, ParcelableInputStream inputStream, Object context) {
        this.listener = listener;
        this.inputStream = inputStream;
        this.context = context;
    }


    @Override
    public void run() {
        try {
            // Uses length() as the buffer's starting capacity only when it is positive, otherwise
            // defaultSize.
            int count = inputStream.length() > 0 ? inputStream.length() : listener.defaultSize;
            listener.buffer = new ByteArrayOutputStream(count);
            byte buffer[] = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                listener.buffer.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // A failed read leaves buffer null, not partly filled.
            listener.buffer = null;
        } finally {
            if (inputStream != null) {
                try {
                    // Close errors are swallowed so the result is still delivered.
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            IOUtils.closeQuietly(listener.buffer);
        }

        synchronized (listener) {
            // If no finish event is set yet, only bodyRead is marked here.
            if (listener.finishEvent != null) {
                listener.notifyCallback(listener.finishEvent, context);
            } else {
                listener.bodyRead = true;
            }
        }
    }
}
