/*
 * Robolectric tests that drive MusicSelectorActivity through its two tabs. The device tab (tab 0,
 * UserMusicFragment) lists audio entries from FakeMediaStore, and the online tab (tab 1,
 * OnlineMusicFragment) lists tracks from the Content test server along with files in
 * AppPaths.musicDir. Each test opens the activity, finds a tab's ListView, waits for its rows and
 * acts through a tap, a search query or a row's menu. It then checks the result code and data Uri
 * the activity finishes with, or the files on disk. setUp puts the fake store and server in place
 * before any test opens the activity, and tearDown stops the server and deletes every recorded
 * file.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.fragments.OnlineMusicFragment;
import com.pelravo.videoeditor.fragments.UserMusicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testutil.Audio;
import testutil.Content;
import testutil.FakeMediaStore;
import testutil.Waits;
import unnamed.AppPaths;
import unnamed.FileUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectorActivityTest {
    /**
     * Scratch space for audio that is only read for its bytes, such as the tone the server sends
     * in the first test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Files a test puts in the shared music folder; tearDown deletes them so later tests and runs
     * see only their own.
     */
    private final List<File> made = new ArrayList<>();
    /**
     * Unique per instance, so file and server names from one test or run do not collide with
     * another's in the shared music folder or on the server.
     */
    private final String id = "i10-" + System.nanoTime();
    private Content content;

    @Before public void setUp() throws Exception {
        // Installed before any test adds entries or opens the activity, so the device tab reads
        // the fake store.
        FakeMediaStore.install();
        content = Content.serve();
    }

    @After public void tearDown() {
        content.stop();
        // A file that was never created is harmless here: File.delete just returns false.
        for (File f : made) f.delete();
    }

    /**
     * setup() runs the activity through create, start and resume, so the fragments' views can be
     * looked up as soon as this returns.
     */
    private MusicSelectorActivity open() {
        return Robolectric.buildActivity(MusicSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicSelectorActivity.class)).setup().get();
    }

    /** The list of the tab that fragment class fills. */
    private static ListView list(MusicSelectorActivity activity, Class<? extends Fragment> tab) {
        // The first fragment of the given class wins; both tabs lay out their rows in a view with
        // id list_user_music, and a tab's fragment is found here even when its tab is not
        // selected.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (ListView) f.getView().findViewById(R.id.list_user_music);
        }
        // Reached when no fragment of that class has been added yet.
        throw new AssertionError("no tab " + tab);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Builds each row afresh from the adapter instead of reading the ListView's children, so
        // rows scrolled off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.video_name_pro)).getText().toString());
        }
        return names;
    }

    /**
     * Writes a tone file with that name into the music folder and records it for deletion; mkdirs
     * covers a run where the folder does not exist yet.
     */
    private File inMusicDir(String name) throws Exception {
        File file = new File(AppPaths.musicDir, name);
        file.getParentFile().mkdirs();
        made.add(file);
        return Audio.tone(file, 1);
    }

    /** Opens the online tab, waits for the named row and picks item (0 edit, 1 delete) from its options button or its long-press menu. */
    private ListView chooseFromRowOptions(MusicSelectorActivity activity, String name, int item, boolean longPress) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = list(activity, OnlineMusicFragment.class);
        // The online list fills later than the tab switch, so poll for up to 20 s until the row
        // shows.
        Waits.until(() -> names(list).contains(name), 20000);
        // setSelection scrolls the row into view, and idling the main looper lets the list lay out
        // its children.
        list.setSelection(names(list).indexOf(name));
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the adapter index is offset by the first visible
        // position: index 12 with rows from 10 shown gives child 2.
        int row = names(list).indexOf(name) - list.getFirstVisiblePosition();
        if (longPress) list.getChildAt(row).performLongClick();
        else list.getChildAt(row).findViewById(R.id.row_options_button).performClick();
        // The row's menu is the latest dialog shown; clicking its list item by position picks edit
        // or delete.
        AlertDialog menu = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        return list;
    }

    @Test public void onlineTabListsTheServersTracksAndATapDownloadsAndReturnsOne() throws Exception {
        // One tone's bytes are served under both names, so the download can be compared byte for
        // byte.
        byte[] track = Files.readAllBytes(Audio.tone(tmp.newFile(id + "-a.m4a"), 1).toPath());
        content.put("music/" + id + "-a.m4a", track);
        content.put("music/" + id + "-b.m4a", track);
        // The download lands in the music folder, so it is recorded for tearDown before it exists.
        made.add(new File(AppPaths.musicDir, id + "-a.m4a"));
        MusicSelectorActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = list(activity, OnlineMusicFragment.class);
        // Two rows means both served tracks have arrived; the next line checks that a comes before
        // b.
        Waits.until(() -> list.getAdapter().getCount() == 2, 20000);
        assertEquals(java.util.Arrays.asList(id + "-a.m4a", id + "-b.m4a"), names(list));

        // The activity finishes only after the tapped track is downloaded, hence polling
        // isFinishing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Waits.until(activity::isFinishing, 20000);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Uri's path is the downloaded file, which must sit in the music folder and
        // hold exactly the served bytes.
        File got = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(new File(AppPaths.musicDir, id + "-a.m4a"), got);
        assertArrayEquals(track, Files.readAllBytes(got.toPath()));
    }

    @Test public void deviceTabFindsATrackBySearch() {
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/Morning Song.mp3", 1);
        // Two device tracks, of which only the second has beat in its name.
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/Night Beat.mp3", 2);
        MusicSelectorActivity activity = open();
        ListView list = list(activity, UserMusicFragment.class);
        Waits.until(() -> list.getAdapter().getCount() == 2, 10000);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_filter).getActionView();
        // a search typed on the online tab leaves the hidden device list alone
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Submitting the query with the online tab selected must leave the device list at both
        // rows.
        search.setQuery("night", true);
        assertEquals(2, list.getAdapter().getCount());
        tabs.getTabAt(0).select();
        // The query is lower case while the name has Beat, so the single match relies on the
        // filter ignoring case.
        search.setQuery("beat", true);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The device tab returns the track's stored path as the result Uri's path.
        assertEquals("/sdcard/Music/Night Beat.mp3", shadowOf(activity).getResultIntent().getData().getPath());
    }

    @Test public void withNoServerTracksTheListShowsTheMusicFolderLessTheEditorsScratchFiles() throws Exception {
        // One real track, plus files named like the editor's scratch output that the list must
        // leave out.
        inMusicDir(id + ".m4a");
        inMusicDir(FileUtils.effectVideoName + "-" + id + ".mp4");
        inMusicDir(FileUtils.loopedAudioName + id + ".m4a");
        for (String name : new String[]{FileUtils.frameImageName, FileUtils.concatListName}) {
            File scratch = new File(AppPaths.musicDir, name);
            // Only files this test created are recorded, so a scratch file the folder already had
            // is not deleted afterwards.
            if (scratch.createNewFile()) made.add(scratch);
        }
        MusicSelectorActivity activity = open();
        ListView list = list(activity, OnlineMusicFragment.class);
        // No server entries were put, so the online list can only hold music-folder files.
        Waits.until(() -> names(list).contains(id + ".m4a"), 20000);

        for (String name : names(list)) {
            // The name is the assertion message, so a failure shows which file got through.
            assertFalse(name, name.startsWith(FileUtils.effectVideoName) || name.startsWith(FileUtils.loopedAudioName)
                    || name.equals(FileUtils.frameImageName) || name.equals(FileUtils.concatListName));
        }
    }

    @Test public void deleteFromARowsLongPressMenuRemovesTheFileAndTheRow() throws Exception {
        File track = inMusicDir(id + ".m4a");
        MusicSelectorActivity activity = open();
        // Item 1 is delete, reached here by long-pressing the row.
        ListView list = chooseFromRowOptions(activity, id + ".m4a", 1, true);
        // Deletion waits for the confirmation dialog's positive button; idling then runs the
        // posted work that removes the file and refreshes the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(track.exists());
        assertFalse(names(list).contains(id + ".m4a"));
    }

    @Test public void editFromARowsOptionsReturnsTheEditedTrackThroughRequest11() throws Exception {
        File track = inMusicDir(id + ".m4a");
        MusicSelectorActivity activity = open();
        // Item 0 is edit, reached here through the row's options button.
        chooseFromRowOptions(activity, id + ".m4a", 0, false);

        // Edit starts the audio editor for a result, with the track's path as its data.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoEditorAudioEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(track.getPath(), editor.intent.getData().getPath());
        // The edited file need not exist: the selector passes the returned Uri on as its own
        // result and finishes.
        Uri edited = Uri.fromFile(new File(AppPaths.musicDir, id + "_cut.m4a"));
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().setData(edited));

        assertTrue(activity.isFinishing());
        assertEquals(edited, shadowOf(activity).getResultIntent().getData());
    }
}
