package com.melnodex.video.player.config;

import java.util.UUID;

/**
 * Player settings: the session id of this process and the report address, taken from the system
 * property melnodex.video.reportUrl.
 */
public class PlayerConfig {
    private static final PlayerConfig instance = new PlayerConfig();
    private final String sessionId = UUID.randomUUID().toString();

    public static PlayerConfig getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getReportUrl() {
        return System.getProperty("melnodex.video.reportUrl", "http://127.0.0.1:8080/video/report");
    }
}
