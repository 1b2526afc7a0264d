/*
 * Displays one image, either a remote URL or, when the KEY_WALLPAPER_MODE extra is false, a local
 * file path, and acts on it through a context menu. onCreate reads the extras, starts the load
 * with a progress bar, and builds menu items that depend on remote. The click handler a then
 * dispatches by position against that same list. Download and set-wallpaper run WallpaperTask,
 * which fetches the bitmap off the UI thread and writes a PNG. It then reports the saved path, or
 * scales the image to the screen and sets it as the wallpaper. Local files can also be inspected
 * or deleted.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelravo.qlib.ErrorToast;
import com.pelravo.qlib.SuccessToast;
import com.pelravo.qlib.progress.MovieCreatorNumberProgressBar;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.widget.VideoEditorScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.ConfirmDialog;
import unnamed.FilePropertiesDialog;
import unnamed.FileUtils;

public class VideoEditorViewImageActivity extends VideoEditorAnimationEffectActivity implements OnMenuItemClickListener {

    /**
     * Holds this activity; the toasts, dialogs and openUrl calls use it as their context.
     */
    private Activity activity;

    /**
     * Holds the remote URL, or for a local image the file path with FileUtils.FILE_URI_PREFIX
     * added in onCreate. Share and WallpaperTask both use this prefixed form.
     */
    String imageUrl;
    VideoEditorScaleImageView scaleImageView;
    private MovieCreatorNumberProgressBar progressBar;

    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenuFragment;
    /**
     * True for a remote URL. It is read once in onCreate and decides which menu items exist and
     * how click positions map to actions.
     */
    private boolean remote = true;
    /**
     * Set only when remote is false. The properties and delete cases that read it are reachable
     * only in the local branch of a.
     */
    File localFile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_activity_detail);
        activity = this;
        this.invalidateOptionsMenu();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        scaleImageView = (VideoEditorScaleImageView) findViewById(R.id.img_detail);
        // The inherited imageView field is pointed at the same view.
        imageView = scaleImageView;
        progressBar = (MovieCreatorNumberProgressBar) findViewById(R.id.prbLoaderDetail);

        // The launching intent must carry extras with a "url" string, since getExtras() is
        // dereferenced directly.
        imageUrl = getIntent().getExtras().getString("url");
        // The extra defaults to true here, so an intent without it is treated as remote.
        remote = getIntent().getBooleanExtra(FileUtils.KEY_WALLPAPER_MODE, true);
        if (!remote) {
            // Local images are loaded through a URI prefix
            localFile = new File(imageUrl);
            // localFile must be built before this line, because afterwards imageUrl is no longer a
            // plain path.
            imageUrl = FileUtils.FILE_URI_PREFIX + imageUrl;
        }

        VideoEditorApplication.trimImageCache();

        VideoEditorApplication.getImageLoader().displayImage(imageUrl, scaleImageView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

                // The bar is shown when loading starts and hidden on failure or completion; the
                // visibility checks skip redundant calls.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Multiplying before dividing keeps the percentage in integer math: current 512 of
                // total 2048 gives 51200 / 2048 = 25.
                progressBar.setProgress((current * 100) / total);
            }
        });

        fragmentManager = getSupportFragmentManager();

        // The menu is built only after remote has been read from the intent, because
        // createMenuObjects chooses its items from it. The fragment is created once and reused by
        // onOptionsItemSelected.
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) (getResources().getDimension(R.dimen.tool_bar_height)));
        menuParams.setMenuObjects(createMenuObjects());
        menuParams.setClosableOutside(true);
        contextMenuFragment = ContextMenuDialogFragment.newInstance(menuParams);
        contextMenuFragment.setItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_context, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.context_menu:
                // The menu is shown only when no fragment with that tag is attached, so repeated
                // taps do not stack a second copy.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    contextMenuFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                // The context menu case still returns the superclass result rather than true.
                return super.onOptionsItemSelected(item);

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the items in display order, with close first and set wallpaper last. Remote gives
     * close, download, share, edit and set wallpaper at positions 0 to 4. Local gives close,
     * share, edit, properties, delete and set wallpaper at positions 0 to 5. The positions that a
     * switches on depend on this order, so adding or reordering items means changing both.
     */
    private List<MenuObject> createMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResource(R.drawable.videoeditor_close_normal);

        MenuObject share = new MenuObject(getString(R.string.videoeditor_share));
        share.setResource(R.drawable.videoeditor_icon_share_press);

        MenuObject edit = new MenuObject(getString(R.string.videoeditor_edit));
        edit.setResource(R.drawable.videoeditor_group_tools_press);

        MenuObject setWallpaper = new MenuObject(getResources().getString(R.string.videoeditor_set_wallpaper));
        setWallpaper.setResource(R.drawable.videoeditor_icon_set_wallpaper);

        MenuObject download = new MenuObject(getString(R.string.videoeditor_download));
        download.setResource(R.drawable.videoeditor_icon_download_normal);

        MenuObject delete = new MenuObject(getString(R.string.videoeditor_delete));
        delete.setResource(R.drawable.videoeditor_icon_delete_press);

        MenuObject properties = new MenuObject(getString(R.string.videoeditor_properties));
        properties.setResource(R.drawable.videoeditor_icon_infomation);

        menuObjects.add(close);
        if (remote) {
            menuObjects.add(download);
        }
        menuObjects.add(share);
        menuObjects.add(edit);
        if (!remote) {
            menuObjects.add(properties);
            menuObjects.add(delete);
        }
        menuObjects.add(setWallpaper);
        return menuObjects;
    }

    @Override
    public void onBackPressed() {
        // With exactly one back stack entry, the activity finishes instead of popping it; any
        // other count goes to the default handling.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        if (remote) {
            switch (position) {
                case 1: // Download
                    try {
                        // WallpaperTask(true) sets saveOnly, so download only writes a timestamped
                        // PNG into getPictureFolder and shows its path, leaving the wallpaper
                        // untouched.
                        new WallpaperTask(true).execute(new String[]{imageUrl});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2: // Share
                    // Shares imageUrl as parsed; for a local image this is the prefixed path.
                    FileUtils.shareVideo(thisActivity, Uri.parse(imageUrl));
                    break;

                case 3: // Edit
                    // Edit acts only when the package is not installed: it opens
                    // FileUtils.EDITOR_PACKAGE through openUrl and shows the install suggestion.
                    if (!FileUtils.isPackageInstalled(VideoEditorViewImageActivity.this, FileUtils.EDITOR_PACKAGE)) {
                        FileUtils.openUrl(activity, FileUtils.EDITOR_PACKAGE);
                        SuccessToast.show(VideoEditorViewImageActivity.this, String.format(getResources().getString(R.string.moviecreator_install_suggest, getResources()
                                .getString(R.string.moviecreator_hd_editor))));
                    }
                    break;

                case 4: // Set Wallpaper
                    try {
                        // With saveOnly false, the task overwrites wallpaper.png in getPicturesDir
                        // and then sets it as the wallpaper.
                        new WallpaperTask(false).execute(new String[]{imageUrl});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (position) {
                case 1: // Share
                    FileUtils.shareVideo(thisActivity, Uri.parse(imageUrl));
                    break;

                case 2: // Edit
                    if (!FileUtils.isPackageInstalled(VideoEditorViewImageActivity.this, FileUtils.EDITOR_PACKAGE)) {
                        FileUtils.openUrl(activity, FileUtils.EDITOR_PACKAGE);
                        SuccessToast.show(VideoEditorViewImageActivity.this, String.format(getResources().getString(R.string.moviecreator_install_suggest, getResources()
                                .getString(R.string.moviecreator_hd_editor))));
                    }
                    break;

                case 3: // Properties
                    // The file may have been removed since the screen opened, so both properties
                    // and delete first check that it still exists.
                    if (localFile.exists()) {
                        FilePropertiesDialog filePropertiesDialog = new FilePropertiesDialog(this, localFile);
                        filePropertiesDialog.show();
                    }
                    break;

                case 4: // Delete
                    if (localFile.exists()) {
                        // Only shows a ConfirmDialog for the activity; no file is deleted in this
                        // method.
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                        confirmDialog.show();
                    }
                    break;

                case 5: // Set Wallpaper
                    try {
                        new WallpaperTask(false).execute(new String[]{imageUrl});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Deletes localFile if it still exists, asks the media scanner to rescan it, and finishes with
     * RESULT_OK to the caller. If the file is already missing, the activity stays open and no
     * result is set. Any exception is ignored.
     */
    public void deleteImage() {
        try {
            if (localFile.exists()) {
                localFile.delete();

                // This runs after the delete, so the scanner finds the path already gone.
                notifyMediaScanner();
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
        }
    }

    public void notifyMediaScanner() {
        // Broadcasts a scan request for localFile's file URI.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile));
        sendBroadcast(scanFileIntent);
    }

    /**
     * Raw AsyncTask. execute is given a String[], which as an Object[] becomes params itself, so
     * doInBackground can cast it back; the bitmap reaches onPostExecute as an Object. outputFile
     * is written in the background step and read in applyBitmap on the UI thread.
     */
    public class WallpaperTask extends AsyncTask {

        File outputFile;

        /**
         * Set from the constructor argument: true only saves a timestamped copy, while false saves
         * wallpaper.png and applies it as the wallpaper.
         */
        boolean saveOnly = false;

        public WallpaperTask(boolean saveOnly) {
            this.saveOnly = saveOnly;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            applyBitmap((Bitmap) bitmap);

        }

        /**
         * Uses only urls[0]. It writes the bitmap as a PNG when one is obtained. The caught
         * checked exceptions are logged, and the bitmap is returned only when it was obtained and
         * written; otherwise null is returned.
         */
        protected Bitmap downloadBitmap(String... urls) {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(VideoEditorViewImageActivity.this).load(urls[0]).asBitmap().into(-1, -1).get();
                if (bitmap != null) {
                    if (!saveOnly) {
                        // Wallpaper mode always writes the same name, so each set replaces the
                        // previous file. Download mode adds a timestamp, so saves get distinct
                        // names as long as the timestamps differ.
                        File storeFolder = FileUtils.getPicturesDir();
                        if (!storeFolder.exists()) {
                            storeFolder.mkdirs();
                        }
                        outputFile = new File(storeFolder, "wallpaper.png");
                    } else {
                        File storeFolder = FileUtils.getPictureFolder();
                        if (!storeFolder.exists()) {
                            storeFolder.mkdirs();
                        }
                        outputFile = new File(storeFolder, "wallpaper_" + FileUtils.getTimeStamp() + ".png");
                    }
                    OutputStream result = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality value 85 has no effect on the output.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 85, result))
                        bitmap = null;
                    result.flush();
                    result.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread from onPostExecute. In set mode with a bitmap, it records the
         * saved path in the "wallpaperapp" preferences under "position", scales the bitmap to the
         * display size and hands it to WallpaperManager. In save mode it reports outputFile. A
         * null bitmap shows nothing in either mode.
         */
        protected void applyBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (!saveOnly && bitmap != null) {
                try {
                    getSharedPreferences("wallpaperapp", Context.MODE_PRIVATE).edit().putString("position", outputFile.getAbsolutePath()).commit();
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    // Scaling ignores aspect ratio: a 2000x1000 image on a 1080x1920 screen is
                    // stretched to exactly 1080x1920.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(VideoEditorViewImageActivity.this);
                    // One offset step and desired dimensions equal to the screen ask for a single,
                    // non-scrolling page.
                    wallpaperManager.setWallpaperOffsetSteps(1, 1);
                    wallpaperManager.suggestDesiredDimensions(width, height);
                    try {
                        wallpaperManager.setBitmap(scaledBitmap);
                        SuccessToast.show(activity, "Set Wallpaper Success..!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The inner IOException and any other exception show the same failure
                        // toast.
                        ErrorToast.show(activity, "Set Wallpaper Fail..!");
                    }
                } catch (Exception e) {
                    ErrorToast.show(activity, "Set Wallpaper Fail..!");
                    e.printStackTrace();
                }
            } else if (saveOnly && bitmap != null) {
                SuccessToast.show(activity, "Wallpaper saved to: " + outputFile);
            }
        }
    }
}
