/*
 * Keeps the running Application in a static field for static helpers that need a Context, then
 * starts the ad loader.
 */
package com.mivorio.dev230101.app316721;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, for static code that needs a Context.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before AdLoader.initialize, so code run from there already sees it; getInstance
        // returns null until this point.
        instance = this;
        AdLoader.initialize(this);
    }
}
