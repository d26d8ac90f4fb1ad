/*
 * Guards work across processes with an exclusive lock on the file ap.Lock in the app's files
 * directory. tryAcquire creates the file if needed, opens one channel and tries a non-blocking
 * lock. release frees the lock and closes the channel. All state is static and both methods
 * synchronize on the class, so a successful tryAcquire should be paired with release.
 */
package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProcessFileLock {
	
	/**
	 * Resolved from the context on the first call and reused afterward.
	 */
	static File lockFile = null;
	
	static FileChannel lockChannel;
	
	static FileLock mLock;
	
	public static synchronized boolean tryAcquire(Context context) {
		if (lockFile == null) {
			lockFile = new File(context.getFilesDir() + File.separator + "ap.Lock");
		}
		boolean lockFileExists = lockFile.exists();
		if (!lockFileExists) {
			try {
				lockFileExists = lockFile.createNewFile();
			} catch (IOException e) {}
		}
		if (lockFileExists) {
			if (lockChannel == null) {
				try {
					// Kept open between calls because closing the channel would drop the lock.
					lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
				} catch (Exception e) {
					return false;
				}
			}
			FileLock fileLock = null;
			try {
				// tryLock does not wait: null means another process holds the lock, and a lock
				// already held in this process throws; both end in false.
				fileLock = lockChannel.tryLock();
				if (fileLock != null) {
					mLock = fileLock;
					return true;
				}
			} catch (Throwable t) {}
			Log.d("TAG", "mLock:" + fileLock);
			return false;
		}
		// The lock file is missing and could not be created: report success
		return true;
	}
	
	/**
	 * Each step runs even if the other fails; fields are nulled regardless, so the next tryAcquire
	 * reopens the channel.
	 */
	public static synchronized void release() {
		if(mLock != null) {
            try {
                mLock.release();
            } catch (IOException e) {
            } finally {
                mLock = null;
            }    
        }
        
        if(lockChannel != null) {
            try {
                lockChannel.close();
            } catch (Exception e) {
            } finally {
                lockChannel = null;
            } 
        }
	}
}
