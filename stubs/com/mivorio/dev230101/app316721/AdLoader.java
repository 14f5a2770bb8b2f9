/*
 * Stand-in for the ad network's loader: the network is a service not rebuilt here. It has no ads:
 * a banner leaves its layout empty and gone. Like the network, it becomes ready on the main looper
 * after it is started, and then calls back the screen that asked for a banner before that.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class AdLoader {
    private static boolean ready;
    private static WeakReference<Activity> waiting = new WeakReference<Activity>(null);
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private AdLoader() {}

    /**
     * Starts the network for the application.
     */
    public static void initialize(Context context) {
        InterstitialHelperBase.appContext = context.getApplicationContext();
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(context);
        InterstitialHelperBase.receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.receiver, new IntentFilter(""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Activity activity = waiting.get();
                waiting.clear();
                if (activity instanceof MivorioActivity && !activity.isDestroyed()) {
                    ((MivorioActivity) activity).onDelayedAdLoad();
                }
            }
        });
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, BannerAd.Placement.CONTENT);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, BannerAd.Placement placement) {
        if (!ready) {
            waiting = new WeakReference<Activity>(activity);
        }
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }

    public static void onInterstitialFinished() {
    }
}
