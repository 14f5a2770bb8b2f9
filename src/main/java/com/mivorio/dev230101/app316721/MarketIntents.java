package com.mivorio.dev230101.app316721;

public final class MarketIntents {
    private MarketIntents() {}

    public static boolean isWallpaperRestricted() {
        return FeatureChecks.isWallpaperDisabled();
    }
}
