package com.melnodex.base.io;

import java.io.File;

public class PathUtils {

    /** Joins without normalising, so ".." stays visible to the caller's checks. */
    public static String join(String parent, String child) {
        return new File(parent, child).getPath();
    }
}
