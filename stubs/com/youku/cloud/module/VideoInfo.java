/* Stand-in for the Youku cloud player SDK's VideoInfo: the video facts a listener receives. */
package com.youku.cloud.module;

public class VideoInfo {
    /** Length in milliseconds. */
    public long duration;
}
