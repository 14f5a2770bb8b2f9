/*
 * Robolectric tests of the grid-to-detail path and of caption state across recreation: a thumbnail
 * tap leads through the started intent to the right detail page showing the cached photo, Up
 * returns to the grid, and a hidden caption stays hidden yet still answers its menu item.
 */
package com.mivorio.dev230101.app316721;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest {
    @Before
    public void runTasksInline() {
        // AsyncTask background work runs on the calling thread during execute, so ThumbnailTask
        // has decoded and cached each image before the test goes on; onPostExecute still goes
        // through the main looper, which the tests idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Gets the page fragment for a position from the detail's own adapter; the cast relies on
     * every page being a PhotoViewerFragment.
     */
    private static PhotoViewerFragment page(Gallery31400_Content detail, int position) {
        return (PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.viewPager, position);
    }

    @Test
    public void tapOnThumbnailOpensItsPhotoAndUpReturnsToTheGrid() {
        Gallery31400 grid = Robolectric.buildActivity(Gallery31400.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Grid position 1 is the green square photo asserted on the detail page below.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery31400_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Building the detail from the intent the grid started feeds it the same index_position
        // extra a real launch would.
        Gallery31400_Content detail = Robolectric.buildActivity(Gallery31400_Content.class, started).setup().get();
        // Idling runs posted work, including thumbnail results, so the page's view and drawable
        // are in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.viewPager.getCurrentItem());
        View page = page(detail, 1).getView();
        assertEquals("Green Square", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // After the inline decode the path is cached, so the null task is never touched;
        // assertSame proves the page shows the cached drawable itself.
        assertSame(ImageCache.getInstance(detail).loadBitmap("Gallery31400/gallery_0/photo_green_square.jpg", null), photo.getDrawable());

        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery31400.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery31400_Content> controller = Robolectric.buildActivity(Gallery31400_Content.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 0).getView().findViewById(R.id.caption_panel).getVisibility());

        // Without the saved state the restored activity would show captions: a missing key reads as true.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() is now the recreated activity, so this view belongs to the restored
        // page, not the one checked before.
        View captions = page(controller.get(), 0).getView().findViewById(R.id.caption_panel);
        assertEquals(View.GONE, captions.getVisibility());
        // The captions item must act on the restored page, turning this very panel visible.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captions.getVisibility());
    }
}
