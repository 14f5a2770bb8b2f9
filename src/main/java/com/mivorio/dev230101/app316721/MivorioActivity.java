/*
 * onCreate fixes the order every screen goes through: theme overlay, super.onCreate, status-bar
 * colour, the subclass's layout, then toolbar and Up arrow, then a log line naming the screen. Up
 * is later handled by onOptionsItemSelected, which starts the first loadable parent class named by
 * getParentClassNamesArray. isParentReachable should be true only when that array names a loadable
 * class other than the screen itself.
 */
package com.mivorio.dev230101.app316721;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, toolbar, Up navigation and the screen-view report,
 * each shaped by the hooks a screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    /**
     * When true, onCreate applies getDetailOverridesResId over the theme before super.onCreate.
     */
    protected abstract boolean isDetailActivity();

    /**
     * Applied with force set to true, so its attributes replace those of the manifest theme;
     * screens override this to pick another overlay.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * When true, the layout set by setContentView must contain R.id.toolbar, which onCreate
     * installs as the action bar.
     */
    protected abstract boolean isToolbarEnabled();

    /**
     * Fully qualified class names, tried in order through Class.forName by
     * ActivityHelper.getParentClass.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Drives both the Up arrow shown in onCreate and whether onOptionsItemSelected handles Home
     * itself.
     */
    protected abstract boolean isParentReachable();

    /**
     * True when this base colours the window itself.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * This and the type below appear only in the screen-view log line at the end of onCreate.
     */
    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Called when the ad network becomes ready after this screen asked for a banner.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay must go in before super.onCreate, because the window and its decor read
        // theme attributes as they are created.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView();
        if (isToolbarEnabled()) {
            // setSupportActionBar must come first; before it, getSupportActionBar has no
            // toolbar-backed bar to enable Up on.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // No analytics service here: the screen view is reported as a log line.
        Log.i(TAG, "screen view: " + getActivityTitleForAnalytics() + " (" + getActivityTypeForAnalytics() + ")");
    }

    protected void setToolbarTitle(int resId) {
        // With no action bar installed, getSupportActionBar returns null and the title is simply
        // not set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Home on a screen with a reachable parent is handled here; other items, and Home
        // elsewhere, fall to the framework default.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent(this, ActivityHelper.getParentClass(this));
            // CLEAR_TOP returns to an existing parent instance in the task and finishes the
            // screens above it rather than stacking a new parent; DetailPagerTest checks this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {
        /**
         * The first class named by the activity's parent array that loads and is not the
         * activity's own, or null.
         */
        static Class<?> getParentClass(MivorioActivity activity) {
            // Example: for {this screen's class name, the grid's class name} the first is skipped
            // as the screen itself and the grid class is returned; an empty array or only missing
            // names give null.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // not in this build
                }
            }
            return null;
        }

        /**
         * True exactly when getParentClass finds a class for this activity.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            return getParentClass(activity) != null;
        }
    }
}
