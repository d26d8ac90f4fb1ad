package com.melnodex.ui.util;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    public static void setText(View root, int id, String text) {
        View v = root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
