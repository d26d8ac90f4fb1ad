package com.melnodex.video.config;

public class AdConfig {
    public static boolean IS_SHOW_BANNER = true;
    public static boolean AD_ENABLE = true;
    public static boolean PRAISE_ENABLE = true;
    public static int INSTALL_TYPE = 0;
    /** Placeholder ids: the ad stand-in ignores them. */
    public static AdConf VIDEO_AD_CONF = new AdConf("app_sid", "place_id");

    public static class AdConf {
        private final String appSid;
        private final String placeId;

        public AdConf(String appSid, String placeId) {
            this.appSid = appSid;
            this.placeId = placeId;
        }

        public String getAppSid() {
            return appSid;
        }

        public String getPlaceId() {
            return placeId;
        }
    }
}
