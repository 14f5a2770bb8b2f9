/*
 * Asks the system WallpaperManager, through the application context, whether the device supports a
 * wallpaper and lets this app set one; either refusal counts as disabled.
 */
package com.mivorio.dev230101.app316721;

import android.app.WallpaperManager;

public final class FeatureChecks {
    private FeatureChecks() {}

    /**
     * True when this app may not set the wallpaper on this device.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
