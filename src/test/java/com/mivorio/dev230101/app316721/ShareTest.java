/*
 * Robolectric tests of the two share paths. The grid's context menu shares the asset itself
 * through FileAssetProvider, checked for bytes, type and OpenableColumns metadata; the detail
 * screen shares a copy under the provider authority with a read grant and starts nothing when the
 * copy cannot be written; a missing asset fails with the URI in the message.
 */
package com.mivorio.dev230101.app316721;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHOTO = "Gallery31400/gallery_0/photo_blue_triangle.jpg";

    /**
     * Reads a stream to the end in 4 KB chunks and closes it, so asset and provider contents
     * compare as whole byte arrays.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Unwraps a chooser intent, asserting it wraps ACTION_SEND, and returns the inner send intent.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws IOException {
        Gallery31400 grid = Robolectric.buildActivity(Gallery31400.class).setup().get();
        ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);

        // Grid position 2 is photo_blue_triangle.jpg, and item 1 of its context menu shares it;
        // item 0 sets the wallpaper, as WallpaperTest shows.
        Intent send = sent(shadowOf(grid).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path unchanged.
        assertEquals("content://com.mivorio.dev230101.app316721.provider.FileAssetProvider/" + PHOTO, stream.toString());
        byte[] asset = read(grid.getAssets().open(PHOTO));
        assertArrayEquals(asset, read(resolver().openInputStream(stream)));
        assertEquals("image/jpeg", resolver().getType(stream));
        // The metadata query returns one row: the last path segment as display name, the asset's
        // byte length as size and the same MIME type.
        try (Cursor row = resolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_blue_triangle.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void detailSharesACopyThroughFileProviderWrapper() throws IOException {
        // Opens the detail at position 2, the same blue triangle photo as PHOTO.
        Gallery31400_Content detail = Robolectric.buildActivity(Gallery31400_Content.class,
                new Intent().putExtra("index_position", 2)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.share);

        Intent send = sent(shadowOf(detail).getNextStartedActivity());
        // The read grant lets the receiving app open the copy through this provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the base authority is pinned, unlike the FileAssetProvider URI above; the bytes
        // read back must equal the asset, so the copy is complete.
        assertEquals("com.mivorio.dev230101.app316721.provider", stream.getAuthority());
        assertArrayEquals(read(detail.getAssets().open(PHOTO)), read(resolver().openInputStream(stream)));
    }

    @Test
    public void detailShareStartsNothingWhenTheCopyFails() throws IOException {
        Gallery31400_Content detail = Robolectric.buildActivity(Gallery31400_Content.class,
                new Intent().putExtra("index_position", 2)).setup().get();
        // Storage unavailable: the files folder is a plain file, so the copy cannot be written.
        File files = detail.getFilesDir();
        // Replaces the files folder with an empty plain file; the assertion makes sure this setup
        // itself worked.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(detail).clickMenuItem(R.id.share);

        // A failed copy leaves no chooser or any other start behind.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void missingAssetIsReportedWithTheUri() {
        // A path with no asset under it.
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app316721.provider.FileAssetProvider/Gallery31400/none.jpg");
        try {
            resolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The FileNotFoundException message is "Unable to open file " followed by the full
            // URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
