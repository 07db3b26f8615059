package com.galribex.interfaces;

import android.view.View;

/**
 * Stand-in for the ad SDK's interstitial callbacks (the SDK can't be had here): what an
 * AdInstlManager reports to its activity.
 */
public interface AdInstlInterface {

    void onClickAd();

    void onDisplayAd();

    void onAdDismiss();

    void onReceivedAd(int availablityCode, View adView);

    void onReceivedAdFailed(String infoStr);
}
