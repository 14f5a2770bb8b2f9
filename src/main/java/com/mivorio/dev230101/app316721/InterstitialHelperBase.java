/*
 * Base class for interstitial ad helpers. Subclasses report availability and load state, load the
 * ad and show it. showAd stores a follow-up action and runs it at the moment getActionTiming
 * chooses: before showing, right after a successful show, when the ad opens, or when it closes.
 * AdLoader.onInterstitialFinished is told whenever the flow ends. Static fields also hold an audio
 * item captured by a broadcast receiver when a reset is pending.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;

    static AudioServiceReceiver receiver;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static Context appContext;

    private Runnable pendingAction;

    /**
     * The action runs at most once because it is cleared after running, so later triggers find
     * nothing to run.
     */
    private void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean shouldShow(Activity activity);

    /**
     * An IMMEDIATE action runs before showInterstitial. When showing fails, any action still
     * pending runs at once whatever the timing, so the caller's action is never lost. After a
     * successful show, only AFTER_SHOW runs it here; ON_OPEN and ON_CLOSE wait for onAdOpened or
     * onAdClosed.
     */
    public final boolean showAd(Runnable action) {
        pendingAction = action;
        if (getActionTiming() == AdConfig.IMMEDIATE) {
            runPending();
            AdLoader.onInterstitialFinished();
        }
        boolean result = showInterstitial();
        if (result) {
            if (getActionTiming() == AdConfig.AFTER_SHOW) {
                runPending();
                AdLoader.onInterstitialFinished();
            }
        } else {
            runPending();
            AdLoader.onInterstitialFinished();
        }
        return result;
    }

    public String getTag() {
        return "developer_forgot_about_this_one";
    }

    protected abstract int getActionTiming();

    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected abstract boolean showInterstitial();

    protected abstract void loadAd();

    protected final void onAdClosed() {
        // ON_OPEN is included as a fallback for when the open callback did not run; runPending
        // finds nothing if it did.
        if (getActionTiming() == AdConfig.ON_CLOSE || getActionTiming() == AdConfig.ON_OPEN) {
            runPending();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdOpened() {
        if (getActionTiming() == AdConfig.ON_OPEN) {
            runPending();
        }
        AdLoader.onInterstitialFinished();
    }

    static AudioItem currentItem;
    static boolean pendingReset;

    /**
     * Handles a matching intent whose "state" extra names a PlaybackState. On Paused, while
     * pendingReset is set, it stores the intent's parcelable extra as currentItem and clears the
     * flag; every other state is ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioService.PlaybackState.valueOf(state)) {
                    case Paused:
                        if (pendingReset) {
                            currentItem = intent.getParcelableExtra("");
                            pendingReset = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
