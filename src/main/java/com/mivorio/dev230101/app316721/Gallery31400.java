/*
 * Shows a grid (or list) of photo thumbnails bundled as assets, opens a detail screen when one is
 * tapped, and offers wallpaper and share actions from a long-press context menu. onCreate sizes
 * the thumbnails from the display and builds the layout manager and ThumbnailAdapter, whose
 * holders report taps back through IndexListener to onIndexSelected. Each context menu item's
 * group id picks the action and its item id carries the position. The wallpaper action checks the
 * storage permission, keeps the position in pendingPosition for onRequestPermissionsResult, then
 * either copies the asset to the Pictures folder for a "set as" chooser or streams it to
 * WallpaperManager. wallpaperPending is shared with the receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev230101.app316721;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery31400 extends MivorioActivity
        implements IndexListener {

	/**
	 * The value -1 means the theme is not resolved yet; onCreate resolves it once through
	 * ThemeResolver and keeps any value already set.
	 */
	int themeResId = -1;
	private int lastSelectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write. It is cleared again when that write fails,
     * or by the receiver once it has shown the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code used by the rationale dialog's requestPermissions call. onContextItemSelected
     * sets it to 2, which is the only code onRequestPermissionsResult handles itself.
     */
    int pendingPermissionRequest;
    /**
     * Position of the photo waiting for the storage permission. The permission callback carries no
     * position, so onRequestPermissionsResult reads it back from here.
     */
    private int pendingPosition;

    /**
     * Evaluated once, when the class loads. Both flags are static so that the static nested
     * ThumbnailHolder can read them when it decides whether to attach a context menu and which
     * items to add.
     */
    private static boolean wallpaperEnabled = !FeatureChecks.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter thumbnailAdapter;

    /**
     * Both values stay 0 until onCreate computes them from the display; thumbnailSize is then the
     * square edge, in pixels, handed to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    @Override
    // Use Content View stub to set content view
    protected void setContentView() {
        // The layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate and
        // onDelayedAdLoad look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    // Set activity title
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery31400_activity_title);
    }

    @Override
    // Set activity type
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * A single instance is kept so that onDestroy unregisters exactly the object that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * An inner, non-static class, so it can read and clear the enclosing activity's
     * wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the flag limits the
            // toast to times when a change started here is pending. Clearing it stops a later
            // broadcast from repeating the toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Save photo from assets to external storage.
     */
    private Uri savePhotoToStorage(int position, boolean forWallpaper) {
        // The destination name comes from the asset's last path segment. Wallpaper copies keep
        // only the extension and take the base name "wallpaper"; other copies keep the full name.
        // For example, asset sunset.png saved for wallpaper becomes wallpaper.png, or
        // wallpaper1.png if that file already exists in the folder.
        Uri fileUri = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetFileUri = Uri.parse(assetPath);
            if (assetFileUri != null) {
                File destinationFile = null;
                String fileName = assetFileUri.getLastPathSegment();
                // The extension keeps its dot and runs from the last dot onward, so "a.b.jpg"
                // yields ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    // wallpaper copies are saved under a fixed base name
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File destinationDir;
                // From API 8 the platform's public Pictures directory is used. Older builds
                // assemble the matching Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpapers");
                } else {
                    destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Purple Wallpapers");
                }

                // Creates the folder and any missing parents before uniqueFilePath checks for
                // existing names in it.
                if (!destinationDir.exists()) destinationDir.mkdirs();

                String destinationPath = destinationDir.getAbsolutePath();
                if (destinationPath != null) {
                    destinationPath = uniqueFilePath(destinationPath, fileName, fileExtension);
                }

                if (destinationPath != null) {
                    fileUri = Uri.parse(destinationPath);
                    if (fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDescriptor, destinationFile);
                        // Asks the media scanner to index the new file, so that
                        // findOrInsertMediaUri can later find a MediaStore row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that findOrInsertMediaUri offers nothing
                        // for it.
                        destinationFile.delete();
                    }
                }
            }
        }
        // The method returns null only when the asset path is empty. The URI is returned even if
        // the copy threw IOException, but then no file stands behind it.
        return fileUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path, and
     * returns the content URI with its _ID appended; id 42 gives EXTERNAL_CONTENT_URI/42. With no
     * row but an existing file, it inserts a row holding only DATA and returns the inserted URI.
     * This covers the case where the scan started in savePhotoToStorage has not added a row yet.
     * It returns null when neither applies.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        // Try to find the URI first
        Cursor c = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            // The cursor is closed on both branches before the method returns.
            c.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            if (c != null) c.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    /**
     * Ensure that file gets a unique path
     */
    private static String uniqueFilePath(String path, String fileName, String extension) {
        String uniqueFileName = fileName + extension;
        int index = 0;
        File file = new File(path, uniqueFileName);
        while (file.exists()) {
            index++;
            uniqueFileName = fileName + (index) + extension;
            file = new File(path, uniqueFileName);
        }
        return "file://" + path + File.separator + uniqueFileName;
    }

    /**
     * Copy file from assets to external storage
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset stream.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so the catch in savePhotoToStorage deletes the partial
            // destination file.
            throw e;
        } finally {
            // Closing the output stream flushes the buffered writer, so a failure here is rethrown
            // as well, just like a failure during the copy.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get path relative to assets of an image/photo
     */
    private String getPhotoAssetPath(int position) {
        // File names come from an array resource and are prefixed with the gallery asset folder;
        // position must be a valid index into that array. An empty entry gives "", which callers
        // test in order to skip their work.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery31400_photo_files);
        if (photoFiles[position] != "")
            return "Gallery31400/gallery_0/" + photoFiles[position];
        else return "";
    }

    /**
     * Set wallpaper from asset
     */
    private void setWallpaper(int position) {
        // Does nothing while wallpaper is disabled. Before Gingerbread, or when WallpaperSupport
        // reports a "set as" chooser, the chooser route is taken; otherwise the asset stream is
        // written straight to WallpaperManager.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasSetAsChooser()) {
                openSetAsChooser(position);
            } else {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    InputStream in;
                    try {
                        // Set before setStream, so the WALLPAPER_CHANGED broadcast caused by this
                        // write finds the flag raised.
                        wallpaperPending = true;
                        in = getResources().getAssets().open(assetPath);
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        wpManager.setStream(in);
                        in.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Open "set as" chooser
     */
    private void openSetAsChooser(int position) {
        // Copies the asset to storage, resolves it to a MediaStore content URI and offers it
        // through ACTION_ATTACH_DATA wrapped in a chooser. If no activity can take the chooser, it
        // opens WallpaperSupport's alternative picker when there is one. Otherwise it writes the
        // wallpaper directly, the same way setWallpaper does.
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Intent intent;
                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the "wallpaper" base name.
                Uri fileUri = savePhotoToStorage(position, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                // When no MediaStore URI can be found or inserted, the method ends without any
                // chooser or message.
                if (mediaUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These grant flags let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    }
                    catch(ActivityNotFoundException exception) {
                        // Reached only when no activity handles the chooser intent.
                        if (WallpaperSupport.hasAlternativePicker()) {
                            WallpaperSupport.openAlternativePicker(this);
                            return;
                        }
                        try {
                            // no "set as" handler: set the wallpaper directly
                            if (assetPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(in);
                                    in.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch(NullPointerException e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered first thing after super.onCreate. onDestroy must unregister
		// it, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        if (themeResId == -1) {
			themeResId = ThemeResolver.resolve(this);
		}
        setToolbarTitle(R.string.Gallery31400_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example for a 1080x1920 portrait display: min(360, 640) gives 360, 1080/360
            // gives 3 columns, and no extra column is needed, so thumbnails are 360. For a
            // 1920x1080 landscape display: min(640, 360) gives 360, and 1920/360 gives 5 in
            // integer division. Since 5 is less than 5.33 this becomes 6 columns, and thumbnails
            // become 1920/6 = 320, so whole columns fill the width.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            // Ensure that partial entry in last row in portrait has correct size
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth()/columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity acts both as the context and as the IndexListener that receives taps.
            thumbnailAdapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, with the value 4.0F handed to
                // SpacingDecoration.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(thumbnailAdapter);
        }

        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
    public final void onIndexSelected (int position) {
        try {
            // The detail activity is looked up by name at runtime. If the class is absent, the
            // catch below turns the tap into a no-op.
            Class<?> intentClass = Class.forName("com.mivorio.dev230101.app316721.Gallery31400_Content");
            Intent intent = new Intent(this, intentClass);
            // If the detail activity already sits in the task, the activities above it are cleared
            // instead of a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the key index_position.
            intent.putExtra("index_position", position);
            ActivityLauncher.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            // Destination activity not present in the project.
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position and the group id the action, as set in
		// ThumbnailHolder.onCreateContextMenu (1 is wallpaper, 3 is share). NO_POSITION comes
		// from a holder that was no longer bound when the menu was built.
		int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both request paths use code 2: the rationale path reads it from this
                        // field and the direct path uses the literal. onRequestPermissionsResult
                        // matches on that code.
                        pendingPermissionRequest = 2;
                        pendingPosition = position;
                        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            // The request is sent only when OK is pressed in the explanation
                            // dialog. Cancel just closes it, leaving pendingPosition set but
                            // unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (id == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat
                                                    .requestPermissions(Gallery31400.this,
                                                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingPermissionRequest);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat
                                        .requestPermissions(this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is set at once;
                            // pendingPosition equals position at this point.
                            setWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // Shares the asset without copying it: the stream is a content URI
                            // made of the FileAssetProvider authority followed by the asset path,
                            // wrapped in a chooser.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(position);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev230101.app316721.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The callback carries no position, so the one saved before the request is
                    // used. A refusal or a cancelled request leaves nothing to do.
                    setWallpaper(pendingPosition);
                }
            }
            // Code 2 is handled entirely here; every other code falls through to the superclass.
            return;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Same ad load as in onCreate, run again when the base activity signals a delayed load.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    /**
     * Adapter and ViewHolder for index grid
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        /**
         * Item positions index Gallery31400_photo_index_files, while the wallpaper and share
         * actions look the same position up in Gallery31400_photo_files. The two arrays therefore
         * have to list the photos in the same order.
         */
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private IndexListener clickListener;
        int photoArrayResId = R.array.Gallery31400_photo_index_files;
        private int thumbnailSize;

        public ThumbnailAdapter(Context context, int size, IndexListener listener) {
            this.inflater = LayoutInflater.from(context);
            // Thumbnails are requested through the shared ImageCache instance for this context.
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The asset path is stored as the view's tag before loadBitmap is called. When the
            // cache returns a drawable it is shown at once and the tag is cleared. When it returns
            // null, the view keeps the path as its tag and the image is left to the ThumbnailTask
            // handed to the cache.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // This folder must match the prefix used in getPhotoAssetPath, so that the
                // thumbnail and the wallpaper or share actions refer to the same file.
                String catalog = "Gallery31400/gallery_0";
                String path = catalog + "/" + photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.loadBitmap(path, task);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the square edge computed in onCreate.
            return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, IndexListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail into a square of thumbSize pixels, so that the grid
                    // columns fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The holder's current adapter position is what onIndexSelected passes to the
                    // detail screen.
                    int position = getAdapterPosition();
                    clickListener.onIndexSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                // Both items use order 0, so they appear in the order they are added: wallpaper
                // first, then share.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * One static helper shared by all instances; isParentReachable asks it whether the parent
     * screen can be reached.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
};
