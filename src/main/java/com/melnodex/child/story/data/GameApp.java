package com.melnodex.child.story.data;

import com.melnodex.video.DuoVideoLib;

public enum GameApp {
    CHILD_STORY(DuoVideoLib.PACKAGE_NAME, "child_story");

    private final String packageName;
    private final String appCode;

    GameApp(String packageName, String appCode) {
        this.packageName = packageName;
        this.appCode = appCode;
    }

    public static GameApp fromPackageName(String packageName) {
        for (GameApp app : values()) {
            if (app.packageName.equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    public String getAppCode() {
        return appCode;
    }
}
