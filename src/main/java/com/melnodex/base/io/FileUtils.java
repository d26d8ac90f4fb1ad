package com.melnodex.base.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return f.delete();
    }

    public static boolean mkdirs(String path) {
        File f = new File(path);
        return f.mkdirs() || f.isDirectory();
    }

    /** Creates the file with the given length. */
    public static boolean createFile(String path, long size) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            raf.setLength(size);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's UTF-8 text, or null if it cannot be read. */
    public static String readText(String path) {
        byte[] data = new byte[(int) new File(path).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
