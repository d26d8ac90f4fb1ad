/*
 * Appends each chunk's bytes to a single log file, opening and closing the stream on every write
 * so nothing stays open between chunks.
 */
package com.taobao.tao.log.writer;

import com.taobao.tao.log.LogChunk;
import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogFileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes chunks straight to its own log file, named once on first use. */
public class LogWriter {
    private static LogWriter instance;

    private String fileName;

    public static synchronized LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter();
        }
        return instance;
    }

    public void writeLog(LogChunk chunk) {
        if (fileName == null) {
            // The name is fixed on the first write and reused for the life of the instance.
            fileName = LogFileUtils.createFileName(LogConfig.getContext(), null);
        }
        try {
            FileOutputStream out = new FileOutputStream(fileName, true);
            try {
                out.write(chunk.data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On failure the chunk is dropped; nothing is retried.
            e.printStackTrace();
        }
    }
}
