/*
 * Robolectric tests of the image viewer in local, non-wallpaper mode. Native graphics mode makes
 * the PNGs really encode and decode. open() writes a 16x16 red PNG into a temporary file and
 * starts the viewer on its path. The tests check that the image is shown and that the wallpaper
 * task stores its copy's path only after the copy is written. They also check that delete from the
 * context menu removes the file, finishes with RESULT_OK and broadcasts a media scan for it.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelravo.videoeditor.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import testutil.Waits;
import unnamed.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorViewImageActivityTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the image files the tests create.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens a red local image as the list fragment does for an edited image. */
    private VideoEditorViewImageActivity open(File image) throws Exception {
        // Solid red, so any pixel of the decoded image can be compared with Color.RED.
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless and ignores the quality argument, so the pixels read back exactly as
            // written.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorViewImageActivity.class);
        intent.putExtra("url", image.getPath());
        // False selects local mode, which gives the six-row context menu that the delete test
        // counts.
        intent.putExtra(FileUtils.KEY_WALLPAPER_MODE, false);
        return Robolectric.buildActivity(VideoEditorViewImageActivity.class, intent).setup().get();
    }

    /** Runs set wallpaper as the context menu's item does and waits for its end. */
    private static void setWallpaper(VideoEditorViewImageActivity activity) {
        // WallpaperTask is an inner class, so it needs the activity instance to construct.
        VideoEditorViewImageActivity.WallpaperTask task = activity.new WallpaperTask(false);
        task.execute(new String[]{activity.imageUrl});
        // The task runs off the main thread; this waits up to 10 seconds for it to reach FINISHED,
        // whether the copy succeeded or failed.
        Waits.until(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10000);
    }

    @Test public void setWallpaperStoresThePathOnlyOnceItsCopyIsWritten() throws Exception {
        VideoEditorViewImageActivity activity = open(tmp.newFile("i8_viewer_wallpaper.png"));
        // The task records the wallpaper copy's path under "position" in these preferences.
        SharedPreferences prefs = activity.getSharedPreferences("wallpaperapp", 0);
        // a file has the pictures folder's name, so the copy cannot be written
        File pictures = FileUtils.getPicturesDir();
        // File.delete only removes an empty directory, so the assertion also requires the pictures
        // folder to start empty. The plain file then put in its place makes writing wallpaper.png
        // inside it fail.
        assertTrue(pictures.delete() && pictures.createNewFile());
        setWallpaper(activity);
        // With the write failed, no path may be stored.
        assertFalse(prefs.contains("position"));

        // Removes the blocking file so the second run can write the copy.
        pictures.delete();
        setWallpaper(activity);
        File copy = new File(FileUtils.getPicturesDir(), "wallpaper.png");
        assertTrue(copy.isFile());
        assertEquals(copy.getAbsolutePath(), prefs.getString("position", null));
    }

    @Test public void showsTheLocalImage() throws Exception {
        VideoEditorViewImageActivity activity = open(tmp.newFile("i8_viewer_show.png"));
        ImageView view = (ImageView) activity.findViewById(R.id.img_detail);
        // Loading is asynchronous; this waits up to 10 seconds for the view to hold a
        // BitmapDrawable.
        Waits.until(() -> view.getDrawable() instanceof BitmapDrawable, 10000);
        // Pixel (0,0) red shows the decoded image is the one written by open().
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test public void deleteFromTheContextMenuRemovesTheImageAndFinishes() throws Exception {
        File image = tmp.newFile("i8_viewer_delete.png");
        VideoEditorViewImageActivity activity = open(image);
        shadowOf(activity).clickMenuItem(R.id.context_menu);
        // The context menu fragment is added asynchronously, so the test waits up to 5 seconds for
        // its tag to appear.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG) != null, 5000);
        ViewGroup rows = (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG).getView();
        // local mode: close, share, edit, properties, delete, set wallpaper
        assertEquals(6, rows.getChildCount());
        // In the local row order, index 4 is delete; the OK button of its confirmation dialog is
        // pressed next.
        rows.getChildAt(4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The file's URI must appear in an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, so the media
        // store learns of the deletion.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(image).equals(i.getData())));
    }
}
