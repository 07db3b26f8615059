package com.galribex.interfaces;

import android.view.View;

/**
 * Stand-in for the ad SDK's stream view callbacks (the SDK can't be had here): what an
 * AdViewStream reports to its activity.
 */
public interface AdViewInterface {

    void onClickAd();

    void onDisplayAd();

    void onClosedAd();

    void onReceivedAd(int availablityCode, View adView);

    void onReceivedAdFailed(String infoStr);
}
