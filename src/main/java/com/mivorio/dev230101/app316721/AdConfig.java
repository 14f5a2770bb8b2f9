/*
 * Int codes that InterstitialHelperBase.getActionTiming returns and compares by value;
 * InterstitialTimingTest fixes the event order each code produces.
 */
package com.mivorio.dev230101.app316721;

/**
 * When an interstitial's action runs, relative to the ad.
 */
public final class AdConfig {
    private AdConfig() {}

    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_OPEN = 2;
    public static final int ON_CLOSE = 3;
}
