/*
 * Robolectric tests of setting the wallpaper from the grid's context menu and the detail's menu:
 * direct setting with a one-time success toast, numbered saved copies offered through
 * ACTION_ATTACH_DATA, direct setting when no activity takes set-as, the storage permission request
 * with its rationale, and no menu item when the device forbids wallpaper changes.
 */
package com.mivorio.dev230101.app316721;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the detail screen at a page through the index_position extra.
     */
    private static Gallery31400_Content detail(int position) {
        return Robolectric.buildActivity(Gallery31400_Content.class,
                new Intent().putExtra("index_position", position)).setup().get();
    }

    @Test
    public void gridSetsWallpaperFromThumbnailContextMenuAndToastsOnce() {
        // Granting the storage permission up front skips the request flow.
        shadowOf(app()).grantPermissions(WRITE);
        Gallery31400 grid = Robolectric.buildActivity(Gallery31400.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The thumbnail menu has two items; item 0 sets the wallpaper.
        assertEquals(2, menu.getCount());
        menu.performItemClick(null, 0, 0);

        // The shadow WallpaperManager holds the bitmap set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast waits for an ACTION_WALLPAPER_CHANGED broadcast, which the test sends by hand.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // A second broadcast adds no toast, so only the first change after a set is announced.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void detailSavesNumberedCopiesAndOffersThemToSetAs() {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery31400_Content detail = detail(1);
        // Each set-as request saves a new file in Pictures/Purple Wallpapers: wallpaper.jpg first,
        // then wallpaper1.jpg, leaving the earlier one in place.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent first = shadowOf(detail).getNextStartedActivity();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent second = shadowOf(detail).getNextStartedActivity();

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Purple Wallpapers");
        assertTrue(new File(dir, "wallpaper.jpg").isFile());
        assertTrue(new File(dir, "wallpaper1.jpg").isFile());
        for (Intent chooser : new Intent[]{first, second}) {
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            // The set-as intent carries a content URI rather than a file path.
            assertEquals("content", setAs.getData().getScheme());
        }
    }

    @Test
    public void detailSetsWallpaperDirectlyWhenNoActivityTakesSetAs() {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery31400_Content detail = detail(0);
        // Robolectric now refuses to start intents that no known activity resolves, so set-as
        // cannot be handed off and the screen sets the wallpaper itself.
        shadowOf(app()).checkActivities(true);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionIsAskedWithRationaleAndADenialDoesNothing() {
        // No permission is granted, so the first tap requests it with request code 2.
        Gallery31400_Content detail = detail(0);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(2, request.requestCode);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // With a rationale due, the tap shows a dialog instead of a new request, so the last
        // request is still the same object.
        assertSame(request, shadowOf(detail).getLastRequestedPermission());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog issues a fresh request with the same code.
        assertNotSame(request, shadowOf(detail).getLastRequestedPermission());
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);

        // Clears earlier starts so the checks below see only what the permission results trigger.
        shadowOf(detail).clearNextStartedActivities();
        detail.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant carries on to the set-as chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void noWallpaperItemWhenTheDeviceForbidsSettingIt() {
        // Set before the activity is built, since its options menu is created during setup.
        shadowOf(WallpaperManager.getInstance(app())).setIsSetWallpaperAllowed(false);
        Gallery31400_Content detail = detail(0);
        // The wallpaper item is left out while share stays.
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.share));
    }
}
