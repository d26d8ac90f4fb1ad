package com.melnodex.dynamicdex;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dalvik.system.DexClassLoader;

/**
 * Loads an ad-SDK jar into a DexClassLoader, from storage or after downloading it into duo_jar.
 */
public enum DDexLoader {
    Ins;

    public interface DexLoadListener {
        void loaded(ClassLoader classLoader);

        void loadFailed(int code);
    }

    private File jarDir() {
        return DuoMobApp.Ins.getApp().getDir("duo_jar", Context.MODE_PRIVATE);
    }

    /** Synchronous. A missing or empty file fails; a loader that cannot be made is reported as null. */
    public void loadFromStorage(String path, DexLoadListener listener) {
        File f = new File(path);
        if (!f.isFile() || f.length() == 0) {
            listener.loadFailed(DuoMobAdUtils.ERROR_FILE_NOT_FOUND);
            return;
        }
        ClassLoader loader;
        try {
            f.setReadOnly();
            loader = new DexClassLoader(path, jarDir().getAbsolutePath(), null, DDexLoader.class.getClassLoader());
        } catch (Throwable e) {
            loader = null;
        }
        listener.loaded(loader);
    }

    /** Downloads url to duo_jar/baseName on a new thread, then loads it from there. */
    public void load(final String url, final String baseName, final DexLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = new File(jarDir(), baseName);
                out.delete();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    out.delete();
                    listener.loadFailed(DuoMobAdUtils.ERROR_FILE_NOT_FOUND);
                    return;
                }
                loadFromStorage(out.getAbsolutePath(), listener);
            }
        }).start();
    }
}
