/*
 * Robolectric tests of the photo grid on a 360×640 dp xxhdpi screen, 1080×1920 px: title, column
 * count and cell width, thumbnails matching the cache, and ThumbnailTask's refusal to draw into a
 * view tagged with another path.
 */
package com.mivorio.dev230101.app316721;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryGridTest {
    /**
     * Asset folder of the grid's images; file names come from the Gallery31400_photo_index_files
     * array.
     */
    private static final String DIR = "Gallery31400/gallery_0/";

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gridShowsAssetThumbnailsInColumnsFromTheDisplay() {
        Gallery31400 activity = Robolectric.buildActivity(Gallery31400.class).setup().get();
        // Idle so the posted thumbnail results are applied before the cells are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Photos", activity.getSupportActionBar().getTitle().toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // 1080 px wide: a third of the shorter side is 360 px, so three columns fill the width.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery31400_photo_index_files);
        ImageCache cache = ImageCache.getInstance(activity);
        for (int i = 0; i < 3; i++) {
            ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // The cell holds the very drawable cached for that path, not a second decode.
            assertSame(cache.loadBitmap(DIR + thumbnails[i], null), cell.getDrawable());
            // Each cell is exactly one column wide: 3 × 360 = 1080 px.
            assertEquals(360, cell.getLayoutParams().width);
        }
    }

    @Test
    public void thumbnailTaskSetsOnlyAViewStillBoundToItsPath() {
        ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
        rebound.setTag(DIR + "thumb_blue_triangle.jpg");
        // This task's path differs from the view's tag, so its result must not be applied to this
        // view.
        new ThumbnailTask(rebound, DIR + "thumb_green_square.jpg").execute();
        ImageView bound = new ImageView(RuntimeEnvironment.getApplication());
        bound.setTag(DIR + "thumb_green_square.jpg");
        // This task runs second and replaces the first task's cache entry with its own drawable,
        // which is why the assertSame below holds for the bound view.
        new ThumbnailTask(bound, DIR + "thumb_green_square.jpg").execute();
        // Delivers both onPostExecute calls.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(rebound.getDrawable());
        assertSame(ImageCache.getInstance(bound.getContext()).loadBitmap(DIR + "thumb_green_square.jpg", null), bound.getDrawable());
    }
}
