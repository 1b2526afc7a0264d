/*
 * Robolectric tests for VideoEditorAudioEditActivity, opened with a file path as its data Uri. One
 * test cuts a real tone file between two seek bar positions and checks the length of the saved
 * file. The other feeds a text file and checks that the editor closes without RESULT_OK. Both
 * tests poll, because loading and saving complete later than the call that starts them.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.SeekBar;

import com.pelravo.videoeditor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testutil.Audio;
import testutil.Waits;
import unnamed.AppPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorAudioEditActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Unique per run, so the _cut output name in the shared music folder belongs to this test
     * alone.
     */
    private final String id = "i10-" + System.nanoTime();

    @After public void tearDown() {
        // Removes the cut output and the files the editor leaves in the music cache folder,
        // whether or not a test made them.
        new File(AppPaths.musicDir, id + "_cut.m4a").delete();
        new File(AppPaths.musicCacheDir, "decoded.pcm").delete();
        new File(AppPaths.musicCacheDir, "vk.log").delete();
    }

    /** Opens the editor on a file the way the music tab and the video editor do: its path as the data Uri. */
    private VideoEditorAudioEditActivity open(File track) {
        // Uri.parse on a bare path gives a Uri with no scheme whose path is the file's path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorAudioEditActivity.class)
                .setData(Uri.parse(track.getAbsolutePath()));
        return Robolectric.buildActivity(VideoEditorAudioEditActivity.class, intent).setup().get();
    }

    @Test public void trimsTheTrackToAShorterFileAndReturnsIt() throws Exception {
        File track = Audio.tone(tmp.newFile(id + ".m4a"), 3);
        VideoEditorAudioEditActivity activity = open(track);
        assertEquals(track.getName(), activity.getTitle().toString());
        Button save = (Button) activity.findViewById(R.id.btn_audio_save);
        // Save becomes enabled only some time after opening, so the seek bars are set and save
        // pressed only once it is.
        Waits.until(save::isEnabled, 20000);

        ((SeekBar) activity.findViewById(R.id.seek_audio_start)).setProgress(1000);
        ((SeekBar) activity.findViewById(R.id.seek_audio_end)).setProgress(2000);
        // Reading start 1000 and end 2000 as milliseconds, the cut spans 2000 − 1000 = 1000 ms,
        // which the check below expects as 1.0 s within 0.2 s.
        save.performClick();
        Waits.until(activity::isFinishing, 20000);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cut = new File(shadowOf(activity).getResultIntent().getData().getPath());
        // The cut is written to the music folder as the source name plus _cut, not beside the
        // source.
        assertEquals(new File(AppPaths.musicDir, id + "_cut.m4a"), cut);
        assertEquals(1.0, Audio.seconds(cut), 0.2);
    }

    @Test public void aFileThatIsNotAudioClosesTheEditorWithNoResult() throws Exception {
        File track = tmp.newFile(id + ".mp3");
        // Plain text bytes under an .mp3 name, so only the content marks it as not audio.
        java.nio.file.Files.write(track.toPath(), "not audio".getBytes());
        VideoEditorAudioEditActivity activity = open(track);
        Waits.until(activity::isFinishing, 20000);

        // Any code but RESULT_OK passes, whether the editor set a result or not.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
