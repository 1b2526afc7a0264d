/*
 * Robolectric tests for VideoEditorGalleryActivity, reached the way a user does through the launch
 * screen's Gallery button. Each test first writes short real videos into AppPaths.moviesDir with
 * the host's ffmpeg, then opens the gallery. It finds cells in its GridView by matching each
 * VideoItem's Uri against a file and works through a cell's popup actions: properties, delete,
 * share and play. Checks cover the listing's order, filtering and labels, the dialog or intent
 * each action leads to, and the rescan after the viewer returns. Files made are deleted after each
 * test, and the Content server started before each test is stopped then.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testutil.Content;
import testutil.Waits;
import unnamed.AppPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorGalleryActivityTest {
    /**
     * Every file a test writes into the movies folder, deleted after the test whether or not it
     * still exists.
     */
    private final List<File> made = new ArrayList<>();
    private Content content;
    /**
     * Set by openFromLaunch; position and popupAction read these, so they need it to have run
     * first.
     */
    private VideoEditorGalleryActivity gallery;
    private GridView grid;

    @Before public void serve() throws Exception {
        content = Content.serve();
    }

    @After public void cleanUp() {
        content.stop();
        for (File f : made) f.delete();
    }

    /** A one-second ffmpeg video in the movies folder, modified at the given time. */
    private File video(String name, long modified) throws Exception {
        File dir = new File(AppPaths.moviesDir);
        dir.mkdirs();
        File f = new File(dir, name);
        made.add(f);
        // Renders ffmpeg's lavfi test pattern for 1 s at 64x64 and 10 fps. -y overwrites a
        // leftover of the same name, stdin is /dev/null so ffmpeg cannot wait for input, and
        // stderr is merged into stdout.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x64:rate=10", "-t", "1", "-pix_fmt", "yuv420p", f.getPath())
                .redirectInput(new File("/dev/null")).redirectErrorStream(true).start();
        // Exit code 0 is required, so an ffmpeg failure stops the test here rather than later in
        // the gallery.
        assertEquals(0, p.waitFor());
        // Set after writing, since writing would reset it; tests use it to fix the listing order.
        f.setLastModified(modified);
        return f;
    }

    /** Opens the gallery as a user does: the launch screen's Gallery tile. */
    private void openFromLaunch() {
        VideoEditorLauchScreenActivity launch =
                Robolectric.buildActivity(VideoEditorLauchScreenActivity.class).setup().get();
        launch.findViewById(R.id.btn_show_gallery).performClick();
        // The tap only records the started intent; the gallery is then built from that same
        // intent, so any extras the launch screen adds reach it.
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(VideoEditorGalleryActivity.class.getName(), started.getComponent().getClassName());
        gallery = Robolectric.buildActivity(VideoEditorGalleryActivity.class, started).setup().get();
        grid = (GridView) gallery.findViewById(R.id.grid_album);
        // Cells appear after setup returns, so wait until the grid has laid out at least one.
        Waits.until(() -> grid.getChildCount() > 0, 10000);
    }

    private int position(File f) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matching uses Uri.fromFile, so an item's Uri must be a file Uri of the same path;
            // the -1 below marks a file the gallery does not list.
            if (((VideoItem) grid.getAdapter().getItem(i)).getUri().equals(Uri.fromFile(f))) return i;
        }
        return -1;
    }

    /** Taps the file's cell and then the popup item with the given title. */
    private void popupAction(File f, int title) {
        int pos = position(f);
        grid.setSelection(pos);
        // The cell's child view exists only after layout, and grid children are indexed from the
        // first visible position.
        Waits.until(() -> grid.getChildAt(pos - grid.getFirstVisiblePosition()) != null, 5000);
        grid.performItemClick(grid.getChildAt(pos - grid.getFirstVisiblePosition()), pos, pos);
        // The popup is the latest PopupWindow the application showed; its action rows sit in the
        // tracks container.
        ViewGroup tracks = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks);
        for (int i = 0; i < tracks.getChildCount(); i++) {
            View item = tracks.getChildAt(i);
            // Rows are matched by their shown title against the string resource, so the test
            // follows the label rather than the row order.
            if (((TextView) item.findViewById(R.id.tf_title)).getText().toString().equals(gallery.getString(title))) {
                item.performClick();
                // Idling runs whatever the action posted before the test checks its effects.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + gallery.getString(title));
    }

    @Test public void listsBothVideosNewestFirstWithDurationAndName() throws Exception {
        long now = System.currentTimeMillis();
        // The older file is dated 60 000 ms before the newer one, so newest first puts it at a
        // higher position.
        File older = video("i8_gallery_older.mp4", now - 60000);
        File newer = video("i8_gallery_newer.mp4", now);
        // Robolectric's retriever reads no file: it is told the 1 s that ffmpeg made, as a device reads it
        ShadowMediaMetadataRetriever.addMetadata(newer.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        openFromLaunch();

        // The header shows the folder being listed.
        assertEquals(AppPaths.moviesDir, ((TextView) gallery.findViewById(R.id.tv_show_path_video)).getText().toString());
        // Requiring newer >= 0 rules out newer being missing (-1), which any listed older file
        // would otherwise beat.
        assertTrue(position(older) > position(newer) && position(newer) >= 0);
        View cell = grid.getAdapter().getView(position(newer), null, grid);
        // The stubbed 1000 ms duration shows as minutes and seconds, 00:01.
        assertEquals("00:01", ((TextView) cell.findViewById(R.id.tv_video_duration)).getText().toString());
        assertEquals(newer.getName(), ((TextView) cell.findViewById(R.id.tv_video_name)).getText().toString());
    }

    @Test public void leavesOutHiddenTinyAndNonVideoFilesButKeepsAVideoWithoutDuration() throws Exception {
        // No duration is stubbed for this file, so the retriever reports none and the item is
        // expected to keep an end position of 0.
        File kept = video("i8_gallery_noduration.mp4", System.currentTimeMillis());
        // A dot-named real video, a 10-byte file with a video name and a 4096-byte .txt file each
        // fall under a different exclusion.
        File hidden = video(".i8_gallery_hidden.mp4", System.currentTimeMillis());
        File tiny = new File(AppPaths.moviesDir, "i8_gallery_tiny.mp4");
        File text = new File(AppPaths.moviesDir, "i8_gallery_notes.txt");
        made.add(tiny);
        made.add(text);
        try (FileOutputStream out = new FileOutputStream(tiny)) { out.write(new byte[10]); }
        try (FileOutputStream out = new FileOutputStream(text)) { out.write(new byte[4096]); }
        openFromLaunch();

        assertTrue(position(kept) >= 0);
        assertEquals(0, ((VideoItem) grid.getAdapter().getItem(position(kept))).getEndPosition());
        assertEquals(-1, position(hidden));
        assertEquals(-1, position(tiny));
        assertEquals(-1, position(text));
    }

    @Test public void propertiesShowTheFileSizeAndPath() throws Exception {
        File f = video("i8_gallery_props.mp4", System.currentTimeMillis());
        openFromLaunch();
        popupAction(f, R.string.videoeditor_properties);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The properties dialog names the file, shows a size ending in the exact byte count in
        // parentheses, and shows the full path.
        assertEquals(f.getName(), ((TextView) dialog.findViewById(R.id.tv_file_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_info_size)).getText().toString().endsWith("(" + f.length() + " bytes)"));
        assertEquals(f.getPath(), ((TextView) dialog.findViewById(R.id.tv_info_location)).getText().toString());
        // The OK button dismisses the dialog.
        dialog.findViewById(R.id.btn_ok_properties).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test public void deleteRemovesTheFileAndTheCellOnlyWhenConfirmed() throws Exception {
        File f = video("i8_gallery_delete.mp4", System.currentTimeMillis());
        openFromLaunch();

        popupAction(f, R.string.videoeditor_delete);
        // The first delete is declined with No, so the file must survive; the popup is then opened
        // again for a confirmed delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(f.exists());

        popupAction(f, R.string.videoeditor_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(f.exists());
        // The cell goes along with the file.
        assertEquals(-1, position(f));
    }

    @Test public void shareSendsAChooserWithTheFile() throws Exception {
        File f = video("i8_gallery_share.mp4", System.currentTimeMillis());
        openFromLaunch();
        popupAction(f, R.string.videoeditor_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // On a device an uninstalled package has no installer; Robolectric's default answers for any name.
    @GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
    @Test public void playWithoutThePlayerFallsBackToAViewerAndItsResultRescans() throws Exception {
        File f = video("i8_gallery_play.mp4", System.currentTimeMillis());
        File gone = video("i8_gallery_gone.mp4", System.currentTimeMillis());
        openFromLaunch();
        popupAction(f, R.string.play);

        // With the player counted as not installed, play shows this AlertDialog; its negative
        // button declines it and falls back to a viewer started for a result.
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the started list is the app's: it also holds the launch screen's starts
        ShadowActivity.IntentForResult view;
        // Skips started entries until the one with request code 8 comes up.
        do view = shadowOf(gallery).getNextStartedActivityForResult(); while (view.requestCode != 8);
        assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
        assertEquals(Uri.fromFile(f), view.intent.getData());
        assertEquals("video/*", view.intent.getType());
        assertEquals(8, view.requestCode);

        // Deleting the second file before handing back RESULT_OK with no data shows that the
        // result makes the gallery list the folder again: the deleted file's cell goes and the
        // other file's cell stays.
        gone.delete();
        shadowOf(gallery).receiveResult(view.intent, Activity.RESULT_OK, null);
        assertEquals(-1, position(gone));
        assertTrue(position(f) >= 0);
    }

    @Test public void backReportsOk() throws Exception {
        video("i8_gallery_back.mp4", System.currentTimeMillis());
        openFromLaunch();
        // Back finishes the gallery with RESULT_OK rather than leaving the result unset.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }
}
