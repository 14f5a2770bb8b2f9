/*
 * Each check builds an intent and asks the application's PackageManager whether any activity
 * resolves it; an empty result means no handler.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;
import android.content.Intent;

/**
 * Which activities on the device can take over setting a wallpaper.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {}

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when an activity takes ACTION_ATTACH_DATA for images, the "set as" chooser.
     */
    public static boolean hasSetAsChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an activity takes ACTION_SET_WALLPAPER, the system's wallpaper picker.
     */
    public static boolean hasAlternativePicker() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativePicker(Activity activity) {
        // Starts without checking, so callers check hasAlternativePicker first; with no activity
        // taking the intent, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
