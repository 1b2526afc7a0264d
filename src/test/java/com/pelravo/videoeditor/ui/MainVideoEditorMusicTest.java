package com.pelravo.videoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testutil.Content;
import testutil.FakeMediaStore;
import testutil.Waits;
import unnamed.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The editor's Music step: it opens the music selector (request 14) and shows the track chosen there. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoEditorMusicTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Content content;

    @After public void tearDown() {
        if (content != null) content.stop();
    }

    @Test public void theMusicStepOpensTheSelectorAndTheEditorShowsTheChosenTracksTitle() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/Sunrise.mp3", 1);
        content = Content.serve();
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(new VideoItem(Uri.fromFile(photo), null, false));
        MainVideoEditor editor = Robolectric.buildActivity(MainVideoEditor.class,
                new Intent(RuntimeEnvironment.getApplication(), MainVideoEditor.class).putExtra("image_uris", items)).setup().get();

        RecyclerView steps = (RecyclerView) editor.findViewById(R.id.rv_groups_edit_img);
        steps.findViewHolderForAdapterPosition(FileUtils.EditorStep.MUSIC.ordinal()).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(14, opened.requestCode);
        assertEquals(MusicSelectorActivity.class.getName(), opened.intent.getComponent().getClassName());

        MusicSelectorActivity selector = Robolectric.buildActivity(MusicSelectorActivity.class, opened.intent).setup().get();
        ListView tracks = (ListView) selector.findViewById(R.id.list_user_music);
        Waits.until(() -> tracks.getAdapter().getCount() == 1, 10000);
        tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
        shadowOf(editor).receiveResult(opened.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        assertEquals("Sunrise.mp3", ((TextView) editor.findViewById(R.id.music_title)).getText().toString());
    }
}
