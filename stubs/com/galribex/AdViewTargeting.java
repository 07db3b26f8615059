package com.galribex;

/**
 * Stand-in for the ad SDK's targeting settings (the SDK can't be had here): it keeps what the
 * activity sets, for the stand-in views to read.
 */
public final class AdViewTargeting {

    public enum InstlSwitcher { CANCLOSED }

    public enum BannerSwitcher { CANCLOSED }

    private static InstlSwitcher instlSwitcherMode;
    private static BannerSwitcher bannerSwitcherMode;
    private static int adChinaView;

    private AdViewTargeting() {
    }

    public static void setInstlSwitcherMode(InstlSwitcher mode) {
        instlSwitcherMode = mode;
    }

    public static void setBannerSwitcherMode(BannerSwitcher mode) {
        bannerSwitcherMode = mode;
    }

    public static void setAdChinaView(int view) {
        adChinaView = view;
    }
}
