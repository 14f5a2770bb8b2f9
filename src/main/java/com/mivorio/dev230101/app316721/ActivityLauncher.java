/*
 * Hands an activity start to the interstitial helper as the ad's action, so the start happens when
 * the helper runs that action under its configured timing, not necessarily during this call.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {}

    /**
     * Starts the activity as the action of the interstitial, at the timing the ad configures.
     */
    public static void startActivity(final Activity activity, final Intent intent) {
        AdLoader.getInterstitialHelper().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
