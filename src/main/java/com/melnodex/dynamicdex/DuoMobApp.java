package com.melnodex.dynamicdex;

import android.content.Context;

import com.melnodex.core.App;

public enum DuoMobApp {
    Ins;

    public Context getApp() {
        return App.getContext();
    }
}
