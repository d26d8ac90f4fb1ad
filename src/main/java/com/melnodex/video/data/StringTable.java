package com.melnodex.video.data;

import com.melnodex.core.App;

import java.io.File;

public class StringTable {

    /** The app's directory for this id, <filesDir>/<id>, created if missing. */
    public static String getPath(int id) {
        File dir = new File(App.getContext().getFilesDir(), String.valueOf(id));
        dir.mkdirs();
        return dir.getPath();
    }
}
