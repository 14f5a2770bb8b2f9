/*
 * A plain JUnit test, without Robolectric, of InterstitialHelperBase.showAd: a scripted subclass
 * logs each step, and the place of the action entry in the log shows when each AdConfig timing
 * runs the action.
 */
package com.mivorio.dev230101.app316721;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialTimingTest {
    /**
     * Always available and loaded, so showAd goes straight to the show decision; the shows flag
     * drives both shouldShow and showInterstitial's result.
     */
    private static final class ScriptedInterstitial extends InterstitialHelperBase {
        final List<String> events = new ArrayList<String>();
        final int timing;
        final boolean shows;

        ScriptedInterstitial(int timing, boolean shows) {
            this.timing = timing;
            this.shows = shows;
        }

        @Override protected boolean shouldShow(Activity activity) { return shows; }
        @Override protected int getActionTiming() { return timing; }
        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected void loadAd() {}

        @Override
        protected boolean showInterstitial() {
            events.add("show");
            return shows;
        }

        /**
         * Calls showAd, then fires the open and close callbacks by hand, logging a marker after
         * each step so the action's place between them is fixed.
         */
        List<String> run() {
            showAd(new Runnable() {
                @Override
                public void run() {
                    events.add("action");
                }
            });
            events.add("returned");
            onAdOpened();
            events.add("opened");
            onAdClosed();
            events.add("closed");
            return events;
        }
    }

    @Test
    public void actionRunsOnceAtItsConfiguredMoment() {
        // IMMEDIATE runs before the show, AFTER_SHOW right after it inside showAd, ON_OPEN inside
        // onAdOpened and ON_CLOSE inside onAdClosed.
        assertEquals(Arrays.asList("action", "show", "returned", "opened", "closed"),
                new ScriptedInterstitial(AdConfig.IMMEDIATE, true).run());
        assertEquals(Arrays.asList("show", "action", "returned", "opened", "closed"),
                new ScriptedInterstitial(AdConfig.AFTER_SHOW, true).run());
        assertEquals(Arrays.asList("show", "returned", "action", "opened", "closed"),
                new ScriptedInterstitial(AdConfig.ON_OPEN, true).run());
        assertEquals(Arrays.asList("show", "returned", "opened", "action", "closed"),
                new ScriptedInterstitial(AdConfig.ON_CLOSE, true).run());
        // With shows false the show step is still logged: showInterstitial is called and returns
        // false, and the ON_CLOSE action then runs at once inside showAd and is not repeated on
        // close.
        assertEquals(Arrays.asList("show", "action", "returned", "opened", "closed"),
                new ScriptedInterstitial(AdConfig.ON_CLOSE, false).run());
    }
}
