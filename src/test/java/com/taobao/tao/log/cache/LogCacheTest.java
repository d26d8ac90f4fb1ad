/*
 * Sends chunks and flush calls to LogCache and checks where the bytes end up. Chunks sent with 1
 * are appended to the process's current log file, named in the default preferences. The chunk sent
 * with 9 goes to exactly one other file. The "tlog_chunks" cache directory ends empty. Calls after
 * the one with 2 add nothing.
 */
package com.taobao.tao.log.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Process;
import android.preference.PreferenceManager;

import com.taobao.tao.log.LogChunk;
import com.taobao.tao.log.LogFileUtils;
import com.taobao.tao.log.TLogTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class LogCacheTest extends TLogTestBase {

    @Test
    public void chunksGoToTheProcessLogFileAndDirectWritesToAnother() throws Exception {
        LogCache cache = LogCache.getInstance();
        cache.send(1, 0, new LogChunk("one".getBytes()));
        cache.send(1, 0, new LogChunk("two".getBytes()));
        cache.send(3, 0, null);
        cache.send(9, 0, new LogChunk("direct".getBytes()));
        // Passing 10 alongside 5 sets the work thread's priority, which is checked against the
        // thread's id further down.
        cache.send(5, 10, null);
        idle();
        String name = PreferenceManager.getDefaultSharedPreferences(app)
                .getString("tlog_current_file_name" + LogFileUtils.getProcessName(app), null);
        File taskFile = new File(name);
        // Both chunks sent with 1 are written in order, giving "onetwo", and the cached byte count
        // drops back to 0.
        assertArrayEquals("onetwo".getBytes(), Files.readAllBytes(taskFile.toPath()));
        assertEquals(0, new File(app.getCacheDir(), "tlog_chunks").list().length);
        // Excluding the current file must leave exactly one file, and it holds the chunk sent with
        // 9.
        File[] logFiles = LogFileUtils.getLogDir(app).listFiles((dir, n) -> !n.equals(taskFile.getName()));
        assertEquals(1, logFiles.length);
        assertArrayEquals("direct".getBytes(), Files.readAllBytes(logFiles[0].toPath()));
        assertEquals(10, Process.getThreadPriority(cache.workThread.getThreadId()));
        assertEquals(0, cache.cachedBytes);

        cache.send(2, 0, null);
        // After the call with 2, the chunk "late" is neither written nor left in the chunk
        // directory.
        cache.send(1, 0, new LogChunk("late".getBytes()));
        idle();
        assertEquals(0, new File(app.getCacheDir(), "tlog_chunks").list().length);
        assertArrayEquals("onetwo".getBytes(), Files.readAllBytes(taskFile.toPath()));
    }
}
