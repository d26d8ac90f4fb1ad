package com.melnodex.video;

public class DuoVideoLib {
    /** Both equal the manifest's package and versionCode. */
    public static final String PACKAGE_NAME = "com.melnodex.child.story";
    public static final int VERSION_CODE = 1;
}
