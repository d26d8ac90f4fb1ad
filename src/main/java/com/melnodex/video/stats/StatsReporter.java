package com.melnodex.video.stats;

import com.melnodex.video.player.config.PlayerConfig;
import com.melnodex.video.report.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Counts player events at the report address; extra is appended to the query as given.
 */
public class StatsReporter {

    public static void report(String event, String value, String extra) {
        try {
            ErrorReporter.sendAsync(PlayerConfig.getInstance().getReportUrl() + "?ev="
                    + URLEncoder.encode(event, "UTF-8") + "&val=" + URLEncoder.encode(value, "UTF-8")
                    + extra);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
