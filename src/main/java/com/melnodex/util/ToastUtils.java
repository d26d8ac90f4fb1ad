package com.melnodex.util;

import android.widget.Toast;

import com.melnodex.core.App;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
