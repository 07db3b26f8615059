package com.galribex.screen.interstitial;

import android.app.Activity;

import com.galribex.interfaces.AdInstlInterface;

/**
 * Stand-in for the ad SDK's interstitial manager (ad services are not rebuilt here): it serves no
 * ad, and each request tells its interface so.
 */
public class AdInstlManager {

    private final String key;
    private AdInstlInterface adInstlInterface;

    public AdInstlManager(Activity activity, String key) {
        this.key = key;
    }

    public void setAdViewInterface(AdInstlInterface adInstlInterface) {
        this.adInstlInterface = adInstlInterface;
    }

    public void requestAndshow() {
        if (adInstlInterface != null) {
            adInstlInterface.onReceivedAdFailed("no ad service for " + key);
        }
    }
}
