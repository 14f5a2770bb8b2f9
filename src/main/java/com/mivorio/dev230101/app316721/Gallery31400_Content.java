/*
 * Shows a fixed set of bundled asset photos in a swipeable pager and lets the user toggle
 * captions, set a photo as wallpaper, or share it. Each page is a PhotoViewerFragment built from
 * three string arrays (files, titles, captions) read at the same index. The options menu and the
 * context menu both lead to the same actions. For wallpaper, ensureStoragePermission asks for
 * storage access, then applyWallpaper either streams the asset straight to WallpaperManager or
 * calls launchSetAs, which copies the asset into public Pictures storage, looks up or creates a
 * MediaStore row and offers a "set as" chooser. A receiver registered in onCreate and removed in
 * onDestroy shows a success toast while wallpaperPending is set. Caption visibility survives
 * recreation under the "CaptionState" key.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

//****************************************************
// Gallery31400_Content Activity
//****************************************************
public class Gallery31400_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int themeResId = -1;

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean openAtIndexPosition = true;
    /**
     * Wallpaper features are on unless FeatureChecks reports them disabled. The flag gates the
     * menu item, the context entry, applyWallpaper and launchSetAs.
     */
    private boolean wallpaperEnabled = !FeatureChecks.isWallpaperDisabled();
    /**
     * Gates the share toolbar item, the share context entry and both share intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * While false, the captions menu item is removed and captionsVisible starts false unless a
     * saved state says otherwise.
     */
    private boolean captionsEnabled = false;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set just before this activity calls setStream, so only wallpaper changes started here
     * produce the success toast; it is cleared again on failure or once the toast is shown.
     */
    private boolean wallpaperPending = false;


    /**
     * Static, so one helper serves every instance; only isParentReachable uses it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * Reacts to the system wallpaper-changed broadcast by confirming a change that this activity
     * started.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes made by other apps leave the flag false and show nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri savePhotoToStorage(int position, boolean forWallpaper) {
        String file = this.resolvePhotoPath(position);
        if (file == "")
            return null;

        Uri path = Uri.parse(file);
        if (null == path)
            return null;

        String fileName;
        String fileExtension;
        String tempFilename = path.getLastPathSegment();

        // The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
        fileExtension = tempFilename.substring(tempFilename.lastIndexOf("."));

        if (forWallpaper) {
            fileName = "wallpaper";
            if (tempFilename == null || "".equals(tempFilename)) {
                fileExtension = ".jpg";
            } else {
                fileExtension = tempFilename.substring(tempFilename.lastIndexOf("."));
            }
        } else {
            fileName = tempFilename;
            if (tempFilename == null || "".equals(tempFilename)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
        }

        File saveDir;
        // getExternalStoragePublicDirectory exists from Froyo on; older devices get the same
        // folder built by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpapers");
        } else {
            saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpapers");
        }

        // Creates the folder and any missing parents on the first save.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        String saveDirPath = saveDir.getAbsolutePath();
        if (saveDirPath != null)
            saveDirPath = Gallery31400_Content.uniqueFilePath(saveDirPath, fileName, fileExtension);

        Uri saveUri = null;
        File savedFile = null;

        if (saveDirPath != null) {
            saveUri = Uri.parse(saveDirPath);
            if (null != saveUri)
                savedFile = new File(saveUri.getPath());
        }

        if (savedFile != null) {
            try {
                AssetFileDescriptor stream = this.getResources().getAssets().openFd(file);
                Gallery31400_Content.copyStream(stream, savedFile);
                // Asks the media scanner to index the new file, so MediaStore can later return it
                // for findOrInsertMediaUri.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed so that findOrInsertMediaUri offers nothing for it.
                savedFile.delete();
            }
        }
        return saveUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String absPath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);

        // A null cursor or an empty result both fall through to the insert-or-null branches.
        if (cursor != null && cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idCol);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private static String uniqueFilePath(String path, String baseFileName, String suffix) {
        String proposedFileName = baseFileName + suffix;
        File candidate = new File(path, proposedFileName);
        int i = 0;
        while (candidate.exists()) {
            proposedFileName = baseFileName + ++i + suffix;
            candidate = new File(path, proposedFileName);
        }
        return "file://" + path + File.separator + proposedFileName;
    }

    /**
     * Streams the asset descriptor's bytes into destination in 8 KB chunks. Each IOException is
     * logged and rethrown to the caller, and both streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File destination) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Identifies the storage permission request when the result arrives in
     * onRequestPermissionsResult.
     */
    private static final int WALLPAPER_REQUEST_CODE = 2;

    /**
     * Holds the request code used by the rationale dialog's OK button.
     */
    private int pendingPermissionRequest;

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, the wallpaper is applied to the current page at
     * once. Otherwise permission is requested, after a rationale dialog when the system suggests
     * one, and onRequestPermissionsResult continues the flow on a grant.
     */
    private void ensureStoragePermission() {
        pendingPermissionRequest = WALLPAPER_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dlg, int which) {
                        // OK and Cancel share this listener; only OK requests the permission, so
                        // Cancel ends the flow.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Gallery31400_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_REQUEST_CODE);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Does nothing while wallpaper is disabled. Chooses between writing the asset directly with
     * WallpaperManager.setStream and handing a saved copy to another app through launchSetAs.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean setStreamDirectly;
            String wallpaperPath;
            // The direct stream path is used only below Gingerbread, and only when
            // WallpaperSupport reports no set-as chooser.
            setStreamDirectly = ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.hasSetAsChooser());

            if (setStreamDirectly) // only prior to Gingerbread
            {
                wallpaperPath = resolvePhotoPath(position);

                // An out-of-range position resolves to an empty path, and then nothing happens.
                if (wallpaperPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast finds it true
                        // and shows the toast.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(wallpaperPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException io_e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAs(position);
            }
        }
    }

    private void launchSetAs(int position) {
        if (wallpaperEnabled) {
            String file = this.resolvePhotoPath(position);

            if (file != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is named
                // "wallpaper" plus the extension.
                Uri savePath = savePhotoToStorage(position, wallpaperEnabled);
                Uri imageUri = Gallery31400_Content.findOrInsertMediaUri(this, new File(savePath.getPath()));
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the MediaStore uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperSupport.hasAlternativePicker()) {
                            WallpaperSupport.openAlternativePicker(this);
                        } else {
                            try {
                                if (file != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(file);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();

                                        this.getActivityTitleForAnalytics();

                                    } catch (IOException ex2) {

                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent. The asset is copied into
     * getFilesDir() under a timestamp name, e.g. 1700000000000.jpg, and shared through the
     * packageName + ".provider" authority. Returns null when sharing is off, the path is empty, or
     * the copy fails.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        Uri localUri = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String file = this.resolvePhotoPath(position);
            if (file != "") {
                // The extension keeps its dot, so the copy becomes, for example, "<millis>.png"
                // for a PNG asset.
                int extensionIndex = file.lastIndexOf(".");
                String extension = file.substring(extensionIndex);
                String fileName = System.currentTimeMillis() + extension;
                File destinationFile = new File(this.getFilesDir(), fileName);
                try {
                    InputStream inputStream = this.getAssets().open(file);
                    int size = 1024;
                    byte[] buffer = new byte[size];
                    int length;
                    FileOutputStream outputStream = new FileOutputStream(destinationFile);
                    // read returns -1 at the end of the asset, which stops the loop.
                    while ((length = inputStream.read(buffer, 0, size)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.close();
                    inputStream.close();
                    localUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", destinationFile);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }

            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, localUri);
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in a "share using" chooser. Returns null whenever createShareIntent does.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                chooser = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Ignores positions outside the adapter's range, which lets callers pass position + 1 on the
     * last page. instantiateItem returns the fragment already held for that position, or creates
     * one, and the adapter also records a weak reference to it.
     */
    private void updateCaptions(final int position, final boolean visible, final boolean revealCaption) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null)
                fragment.setCaptionVisible(visible, revealCaption);
        }
    }

    /**
     * Maps a page index to its asset path by prefixing the folder, e.g. entry "a.jpg" gives
     * "Gallery31400/gallery_0/a.jpg". Positions outside the files array give "", which callers
     * test for before doing anything.
     */
    private String resolvePhotoPath(int position) {
        String file;
        String[] files = getResources().getStringArray(R.array.Gallery31400_photo_files);
        if (position >= files.length || position < 0 || files[position] == "")
            file = "";
        else
            file = "Gallery31400/gallery_0/" + files[position];
        return file;
    }

    PhotoPagerAdapter pagerAdapter;

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery31400_activity_title);

        // A saved state without the key defaults to visible captions.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // The same cache is passed to every fragment the adapter creates in getItem.
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        this.viewPager = this.findViewById(R.id.pager);

        // 16 dp between pages is converted to pixels for the pager, e.g. 32 px at a density of
        // 2.0.
        int pageMargin = 16;

        Resources r = getResources();
        int defaultMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pageMargin, r.getDisplayMetrics());
        this.viewPager.setPageMargin(defaultMargin);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        // Without the extra, position stays -1 and the pager keeps its first page. The jump is
        // made without animation.
        if (openAtIndexPosition) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                this.viewPager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), BannerAd.Placement.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperChangedReceiver);
    }

    //
    // ViewPager callback functions
    //
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the left page and the page being revealed get the current caption
        // state, so captions match mid-scroll.
        updateCaptions(position, captionsVisible, false);
        updateCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.activeView = null;
        // The newly selected page is brought in line with captionsVisible without the reveal
        // effect.
        updateCaptions(position, captionsVisible, false);
    }

    /**
     * Creates photo fragments on demand and keeps weak references to them by position, so the
     * caption toggle can reach live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the three arrays at the same index, so titles and captions need at least as many
         * entries as files, which sets getCount. New fragments take the current caption state and
         * the shared image cache.
         */
        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment p = null;
            Resources resources = Gallery31400_Content.this.getResources();
            if (null == resources)
                return p;

            String[] files = resources.getStringArray(R.array.Gallery31400_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery31400_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery31400_photo_captions);
            if (files != null && titles != null && captions != null) {
                p = PhotoViewerFragment.newInstance("Gallery31400/gallery_0/" + files[position], titles[position], captions[position], Gallery31400_Content.this.captionsVisible, Gallery31400_Content.this.imageCache);
            }
            return p;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem. The old reference is cleared before being replaced.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> old = fragmentRefs.get(position);
                if (old != null) {
                    old.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its cleared reference yields null, which the caption loop
            // in onOptionsItemSelected skips.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array.
            return getResources().getStringArray(R.array.Gallery31400_photo_files).length;
        }
    }

    /**
     * Field default only; onCreate overwrites it with the saved or configured value.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and default as onCreate.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    PhotoViewPager viewPager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items turned off by the flags are removed from the inflated menu. Share is added here in
        // code and pinned to the toolbar with its icon.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Replaces each unpinned detail style with its pinned counterpart; any other style passes
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverrides = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverrides;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery31400_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        int currentItem = viewPager.getCurrentItem();
        switch (itemId) {
            case R.id.captions:
                // The current page is updated with revealCaption set to true; all other live pages
                // change without it through the adapter's weak references. Destroyed pages give
                // null and are skipped; they take the new state when getItem recreates them.
                captionsVisible = !captionsVisible;
                updateCaptions(currentItem, captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.fragmentRefs.get(i) != null ? pagerAdapter.fragmentRefs.get(i).get() : null;
                    PhotoViewerFragment p = (PhotoViewerFragment) fragment;
                    if (i != currentItem && p != null) {
                        p.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The wallpaper goes through the permission check first, which then applies it to
                // the current page.
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent sendIntent = createShareChooser(currentItem);
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        int currentItem = viewPager.getCurrentItem();

        // A -1 index is left to the default handling.
        if (currentItem == -1)
            return super.onContextItemSelected(item);

        // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
        // without any action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    intent = createShareChooser(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View source, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, source, info);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Request codes other than the storage request are passed to the superclass.
        if (requestCode != WALLPAPER_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, results);
            return;
        }

        // An empty results array, as from an interrupted request, or a denial leaves the wallpaper
        // unchanged.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content banner again when the base class signals a delayed ad load.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), BannerAd.Placement.CONTENT);
    }

}
