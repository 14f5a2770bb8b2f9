/*
 * doInBackground reads the asset and stores the drawable in ImageCache on the worker thread, so
 * later loadBitmap calls hit even if this view was rebound; onPostExecute runs on the main thread,
 * where the view may be touched.
 */
package com.mivorio.dev230101.app316721;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, caches it, and shows it on the view unless the view
 * has since been bound to another path.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final Context context;

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // path is relative to the assets root, for example
        // Gallery31400/gallery_0/thumb_green_square.jpg; try-with-resources closes the stream on
        // every outcome.
        try (InputStream in = context.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset caches nothing and returns null, which onPostExecute
            // ignores, so the view keeps what it had.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Example: a view retagged to thumb_blue_triangle.jpg while this task decodes
        // thumb_green_square.jpg is left alone, though the green drawable still lands in the
        // cache.
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
