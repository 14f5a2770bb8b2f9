/*
 * Stand-in for the ad network's interstitial: the network is a service not rebuilt here. It has no
 * ads, so none is ever shown and showAd runs its action at once.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean shouldShow(Activity activity) {
        return false;
    }

    @Override
    protected int getActionTiming() {
        return AdConfig.ON_CLOSE;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean showInterstitial() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
