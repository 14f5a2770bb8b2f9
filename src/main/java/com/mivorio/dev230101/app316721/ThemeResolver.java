/*
 * Reads the theme resource from manifest data: an Activity goes through its ActivityInfo, while
 * other contexts or an unknown component use the application's theme.
 */
package com.mivorio.dev230101.app316721;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {
    private ThemeResolver() {}

    /**
     * The theme resource the activity runs with: its own from the manifest, else the
     * application's.
     */
    public static int resolve(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already yields the application theme when the activity declares
                // none, so both paths agree for such an activity.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // falls back to the application theme
            }
        }
        return context.getApplicationInfo().theme;
    }
}
