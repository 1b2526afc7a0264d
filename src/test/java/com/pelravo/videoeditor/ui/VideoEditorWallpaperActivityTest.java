/*
 * Robolectric tests of the wallpaper browser. In wallpaper mode it lists image URLs that a local
 * content server serves from the wallpaper group's Original folder. With the mode extra false, it
 * lists edited image files from the app folder, newest first. Items are split across the left and
 * right list columns of the fragment tagged LIST_BUDDIES. The tests follow a tap into the viewer
 * and on to set wallpaper, the menu's tap toggle and about item, and the customize panel with its
 * reset. setUp starts a content server for each test; tearDown stops it and deletes the files the
 * gallery test made.
 */
package com.pelravo.videoeditor.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelravo.videoeditor.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import testutil.Content;
import testutil.Waits;
import unnamed.FileUtils;
import unnamed.FragmentTag;
import unnamed.PrefsReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorWallpaperActivityTest {
    /**
     * A path relative to the served folder; the assertions show the app requesting it as serverUrl
     * + "files/" + this path.
     */
    private static final String WALLPAPERS = "groups/" + FileUtils.GROUP_WALLPAPER + "/Original/";
    private Content content;
    private File[] edited;

    @Before public void setUp() throws Exception {
        // Serves a fresh temporary folder on the port of FileUtils.serverUrl, so the app's
        // requests reach the files put() writes.
        content = Content.serve();
    }

    @After public void tearDown() {
        content.stop();
        // Only the gallery test sets edited; in the other tests it stays null and nothing is
        // deleted.
        if (edited != null) for (File f : edited) f.delete();
    }

    private static byte[] png(int color) {
        // A solid 32x48 bitmap in the given color, encoded losslessly as PNG bytes.
        Bitmap bitmap = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The launch screen's Wallpaper tile, as a user reaches the screen. */
    private VideoEditorWallpaperActivity openFromLaunchScreen() {
        // Starts from the real launch screen and its Wallpaper button, so the intent carries
        // whatever that tile sets.
        VideoEditorLauchScreenActivity launch = Robolectric.buildActivity(VideoEditorLauchScreenActivity.class).setup().get();
        launch.findViewById(R.id.btn_view_wallpaper).performClick();
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(VideoEditorWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoEditorWallpaperActivity.class, intent).setup().get();
    }

    /**
     * Both columns live inside the fragment tagged LIST_BUDDIES; id picks the left or right list.
     */
    private static ListView column(VideoEditorWallpaperActivity activity, int id) {
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.LIST_BUDDIES.toString())
                .getView().findViewById(id);
    }

    private static ListView loaded(VideoEditorWallpaperActivity activity) {
        ListView left = column(activity, R.id.list_left);
        // Items load asynchronously; only the left column is awaited, for up to 10 seconds, and
        // the right one is read afterwards.
        Waits.until(() -> left.getAdapter().getCount() > 0, 10000);
        return left;
    }

    private static void tap(ListView list, int position) {
        // Builds a fresh row view for the position and passes the position as the id as well, as a
        // tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test public void wallpaperTileListsTheServersWallpapersInTwoColumns() throws Exception {
        content.put(WALLPAPERS + "a.png", png(Color.RED));
        content.put(WALLPAPERS + "b.png", png(Color.BLUE));
        VideoEditorWallpaperActivity activity = openFromLaunchScreen();
        ListView left = loaded(activity);

        String base = FileUtils.serverUrl + "files/" + WALLPAPERS;
        // With two wallpapers, a.png comes first in the left column and b.png first in the right.
        assertEquals(base + "a.png", left.getAdapter().getItem(0));
        assertEquals(base + "b.png", column(activity, R.id.list_right).getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.videoeditor_activity_wallpaper), activity.getSupportActionBar().getTitle());
    }

    @Test public void aTapOpensTheViewerAndSetWallpaperStoresThePathAndSetsIt() throws Exception {
        content.put(WALLPAPERS + "a.png", png(Color.RED));
        VideoEditorWallpaperActivity activity = openFromLaunchScreen();
        tap(loaded(activity), 0);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditorViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the full server URL of the tapped item.
        assertEquals(FileUtils.serverUrl + "files/" + WALLPAPERS + "a.png", viewer.getStringExtra("url"));
        // The wallpaper-mode flag is passed on to the viewer as true.
        assertTrue(viewer.getBooleanExtra(FileUtils.KEY_WALLPAPER_MODE, false));

        VideoEditorViewImageActivity view = Robolectric.buildActivity(VideoEditorViewImageActivity.class, viewer).setup().get();
        shadowOf(view).clickMenuItem(R.id.context_menu);
        Waits.until(() -> view.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG) != null, 5000);
        // Among the five remote rows, index 4 is set wallpaper, and it is the one clicked next.
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) view.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        // remote items: close, download, share, edit, set wallpaper
        ((android.view.ViewGroup) menu.getView()).getChildAt(4).performClick();

        WallpaperManager wallpapers = WallpaperManager.getInstance(view);
        // Downloading and setting run asynchronously; this waits up to 15 seconds for a system
        // wallpaper bitmap.
        Waits.until(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 15000);
        String stored = view.getSharedPreferences("wallpaperapp", Context.MODE_PRIVATE).getString("position", null);
        assertEquals(new File(FileUtils.getPicturesDir(), "wallpaper.png").getAbsolutePath(), stored);
        // The stored path must point to a copy that is present and not empty.
        assertTrue(new File(stored).length() > 0);
        // The 32-pixel-wide source ends up as a wallpaper as wide as the display.
        assertEquals(view.getResources().getDisplayMetrics().widthPixels,
                shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test public void theMenuTurnsTapsOffAndOpensAbout() throws Exception {
        content.put(WALLPAPERS + "a.png", png(Color.RED));
        VideoEditorWallpaperActivity activity = openFromLaunchScreen();
        ListView left = loaded(activity);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Taps open screens by default (the item starts checked); the next call turns this off.
        assertTrue(menu.findItem(R.id.action_open_activities).isChecked());
        menu.performIdentifierAction(R.id.action_open_activities, 0);
        // the screen's own permission request goes first
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        tap(left, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu.performIdentifierAction(R.id.action_about, 0);
        // About opens the info screen even while taps are off.
        assertEquals(VideoEditorInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void galleryModeListsTheEditedImagesNewestFirst() throws Exception {
        File dir = FileUtils.getAppDir();
        long now = System.currentTimeMillis();
        // Index 0 is the older file and index 1 the newer one.
        edited = new File[]{new File(dir, "wallpaper_test_old.png"), new File(dir, "wallpaper_test_new.png")};
        // Each file gets a date 86400000 ms (one day) times i+1 past now: old is now plus 1 day
        // and new is now plus 2 days.
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(edited[i])) {
                out.write(png(Color.GREEN));
            }
            // ahead of anything else in the folder
            edited[i].setLastModified(now + (i + 1) * 86400000L);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoEditorWallpaperActivity.class)
                .putExtra(FileUtils.KEY_WALLPAPER_MODE, false);
        VideoEditorWallpaperActivity activity = Robolectric.buildActivity(VideoEditorWallpaperActivity.class, intent).setup().get();
        ListView left = loaded(activity);

        // Newest first: new is first in the left column and old first in the right.
        assertEquals(edited[1].getPath(), left.getAdapter().getItem(0));
        assertEquals(edited[0].getPath(), column(activity, R.id.list_right).getAdapter().getItem(0));
        // In gallery mode the subtitle shows the folder's path.
        assertEquals(dir.getPath(), activity.getSupportActionBar().getSubtitle());
        tap(left, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(edited[1].getPath(), viewer.getStringExtra("url"));
        // The default of true makes this pass only if the extra is present and false.
        assertTrue(!viewer.getBooleanExtra(FileUtils.KEY_WALLPAPER_MODE, true));
    }

    @Test public void theCustomizePanelsSettingsReachTheListResetUndoesThemAndClosingKeepsTheAppsSettings() throws Exception {
        content.put(WALLPAPERS + "a.png", png(Color.RED));
        // Stored before the test so the final assertion can show that closing keeps the app's own
        // settings.
        PrefsReader.putString(FileUtils.KEY_LANGUAGE, "en");
        // Wallpaper mode is set directly, without going through the launch screen.
        org.robolectric.android.controller.ActivityController<VideoEditorWallpaperActivity> controller =
                Robolectric.buildActivity(VideoEditorWallpaperActivity.class,
                        new Intent().putExtra(FileUtils.KEY_WALLPAPER_MODE, true)).setup();
        VideoEditorWallpaperActivity activity = controller.get();
        ListView left = loaded(activity);
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_customize, 0);
        // The customize panel appears asynchronously; its size seek bar shows it is ready.
        Waits.until(() -> activity.findViewById(R.id.seek_image_size) != null, 5000);

        ((SeekBar) activity.findViewById(R.id.seek_image_size)).setProgress(120);
        ((Spinner) activity.findViewById(R.id.spinner_gap_color)).setSelection(2);
        // Runs the posted updates before checking. The expected heights fit a row height of
        // progress plus 80: 120 gives 200 here, and the reset value 80 gives 160. Spinner entry 2
        // gives a white gap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, left.getAdapter().getView(0, null, left).getLayoutParams().height);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.view_gap).getBackground()).getColor());

        // Reset must bring back size 80 and a black gap, shown in the rows, the seek bar and the
        // gap view.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_reset, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(160, left.getAdapter().getView(0, null, left).getLayoutParams().height);
        assertEquals(80, ((SeekBar) activity.findViewById(R.id.seek_image_size)).getProgress());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.view_gap).getBackground()).getColor());

        controller.pause().stop().destroy();
        // After destroy the image size setting is gone (the -1 default comes back), while the
        // language stored earlier is kept.
        assertEquals(-1, PrefsReader.getInt("wallpaper_image_size", -1));
        assertEquals("en", PrefsReader.getString(FileUtils.KEY_LANGUAGE, null));
    }
}
