/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset name. Both open methods return an asset descriptor from the
 * AssetManager and report any failure as FileNotFoundException. query answers with a single
 * metadata row. The provider is read-only, and onCreate must run first because every read uses the
 * AssetManager it stores.
 */
package com.mivorio.dev230101.app316721;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every method that reads assets relies on it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Formats the URI into a string resource, read through the application instance rather than
     * the provider's context.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, for example "/img/a.jpg" becomes the asset name "img/a.jpg".
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads are served by openAssetFile, which is overridden, so this returns null.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and options and opens the asset the same way as openAssetFile.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero doubles as "size unknown" for the column choice below.
        long fileSize = 0;

        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor assetFd = assetManager.openFd(path);
                if (assetFd != null) {
                    fileSize = assetFd.getLength();
                    // The descriptor is opened only to read its length and is closed right away.
                    assetFd.close();
                }
            } catch (IOException e) {
                // size stays as far as it was read; 0 means unknown
            }
        }

        // An unknown size drops the SIZE column entirely: a 2048-byte "a.jpg" yields four columns,
        // while an unreadable one yields three.
        String[] cols = (fileSize == 0) ?
                new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor c = new MatrixCursor(cols);
        Object[] values = (fileSize == 0) ?
                new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
        c.addRow(values);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
