package com.galribex;

import android.content.Context;
import android.view.View;

import com.galribex.interfaces.AdViewInterface;

/**
 * Stand-in for the ad SDK's stream view (ad services are not rebuilt here): an empty view that
 * serves no ad. Once it is on screen it tells its interface that no ad came.
 */
public class AdViewStream extends View {

    private final String key;
    private AdViewInterface adViewInterface;

    public AdViewStream(Context context, String key) {
        super(context);
        this.key = key;
    }

    public void setAdViewInterface(AdViewInterface adViewInterface) {
        this.adViewInterface = adViewInterface;
    }

    /** A closed stream is hidden. */
    public void setClosed(boolean closed) {
        setVisibility(closed ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adViewInterface != null) {
            adViewInterface.onReceivedAdFailed("no ad service for " + key);
        }
    }
}
