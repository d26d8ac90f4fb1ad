package com.melnodex.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class DuoImageView extends ImageView {

    public DuoImageView(Context context) {
        super(context);
    }
}
