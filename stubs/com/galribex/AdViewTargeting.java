package com.galribex;

/**
 * Stand-in for the ad SDK's targeting settings (the SDK can't be had here): the stand-in views
 * serve no ads, so there is nothing for these settings to steer and they are taken as given.
 */
public final class AdViewTargeting {

    public enum InstlSwitcher { CANCLOSED }

    public enum BannerSwitcher { CANCLOSED }

    private AdViewTargeting() {
    }

    public static void setInstlSwitcherMode(InstlSwitcher mode) {
    }

    public static void setBannerSwitcherMode(BannerSwitcher mode) {
    }

    public static void setAdChinaView(int view) {
    }
}
