package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelravo.mediaselect.MediaPickerActivity;
import com.pelravo.mediaselect.PickerConfig;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.tool.VideoEngineService;
import com.pelravo.videoeditor.widget.LayerImageView;
import com.pelravo.videoeditor.widget.RangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import testutil.Content;
import testutil.Waits;
import unnamed.AppPaths;
import unnamed.FileUtils;
import unnamed.FileUtils.EditorStep;
import unnamed.PrefsReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainVideoEditorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File clip, photo;
    private final File frame = new File(AppPaths.videoFrameDir, "heart.png");
    private final File frameThumb = new File(AppPaths.thumbVideoFrameDir, "heart.png");
    private final File musicList = new File(AppPaths.musicDir, FileUtils.concatListName);
    private final String resolution = VideoEngineService.resolutionLabel;
    private final int width = VideoEngineService.defaultWidth, height = VideoEngineService.defaultHeight;

    @Before public void setUp() throws Exception {
        clip = media(tmp.newFile("clip.mp4"), "testsrc=size=160x120:rate=30:duration=4", "sine=duration=4");
        photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        frame.delete();
        frameThumb.delete();
    }

    @After public void tearDown() {
        frame.delete();
        frameThumb.delete();
        musicList.delete();
        PrefsReader.remove(VideoEngineService.framePrefKey);
        MediaPickerActivity.setConfig(new PickerConfig());
        VideoEngineService.resolutionLabel = resolution;
        VideoEngineService.defaultWidth = width;
        VideoEngineService.defaultHeight = height;
    }

    /** Makes a file with ffmpeg from lavfi sources and tells the device's metadata reader what it holds. */
    private static File media(File f, String... sources) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-v", "error", "-y"));
        for (String source : sources) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", source));
        cmd.addAll(Arrays.asList("-shortest", "-c:v", "mpeg4", "-c:a", "aac", f.getPath()));
        run(cmd.toArray(new String[0]));
        Map<String, String> info = new HashMap<>();
        for (String line : run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,avg_frame_rate:format=duration,bit_rate", "-of", "default=nw=1", f.getPath()).split("\n"))
            info.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        String path = f.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(info.get("duration")) * 1000)));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, info.get("bit_rate"));
        if (info.containsKey("width")) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info.get("width"));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info.get("height"));
            String[] rate = info.get("avg_frame_rate").split("/");
            // a device gives the capture frame rate as a float string, e.g. "30.000000"
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE,
                    String.format(Locale.ROOT, "%f", Float.parseFloat(rate[0]) / Float.parseFloat(rate[1])));
        }
        return f;
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString().trim();
    }

    /** What the media picker hands back for a tapped video (its length read on the tap) and a tapped photo. */
    private ArrayList<VideoItem> picked() {
        VideoItem video = new VideoItem(Uri.parse(clip.getPath()), null, true);
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        r.setDataSource(clip.getPath());
        video.setEndPosition(Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        return new ArrayList<>(Arrays.asList(video, new VideoItem(Uri.parse(photo.getPath()), null, false)));
    }

    /** Opens the editor with the intent the launch screen sends it. */
    private static MainVideoEditor open(ArrayList<VideoItem> items) {
        return Robolectric.buildActivity(MainVideoEditor.class, new Intent().putExtra("image_uris", items)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Waits.until(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item a row of the clip strip shows. */
    private static VideoItem itemAt(RecyclerView strip, int position) {
        return (VideoItem) row(strip, position).findViewById(R.id.iv_close).getTag();
    }

    private static void tapGroup(MainVideoEditor editor, EditorStep step) {
        row(list(editor, R.id.rv_groups_edit_img), step.ordinal()).performClick();
        idle();
    }

    private static String total(MainVideoEditor editor) {
        return ((TextView) editor.findViewById(R.id.duration_total)).getText().toString();
    }

    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    /** Taps Done and returns the jobs started on VideoEngineService; the progress screen opens. */
    private static List<Intent> done(MainVideoEditor editor) {
        editor.findViewById(R.id.tv_done_actionbar).performClick();
        Waits.until(editor::isFinishing, 10000);
        assertEquals(CreateVideoProgress.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        List<Intent> jobs = shadowOf(editor).getAllStartedServices();
        for (Intent job : jobs)
            assertEquals(VideoEngineService.class.getName(), job.getComponent().getClassName());
        return jobs;
    }

    /** Taps Done on an export that can't go on: the error toast shows, the editor stays, no job and no progress screen. */
    private static void doneStops(MainVideoEditor editor) {
        editor.findViewById(R.id.tv_done_actionbar).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null, 10000);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(editor).getAllStartedServices().isEmpty());
    }

    /** The frame overlay on the preview, or null. */
    private static LayerImageView overlay(MainVideoEditor editor) {
        FrameLayout root = (FrameLayout) editor.findViewById(R.id.root_theme);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof LayerImageView) return (LayerImageView) root.getChildAt(i);
        return null;
    }

    private static List<String> command(Intent job) {
        return job.getStringArrayListExtra(VideoEngineService.currentCommandExtra);
    }

    private static String after(List<String> command, String flag) {
        return command.get(command.indexOf(flag) + 1);
    }

    @Test public void opensFromCreateVideoWithAPickedVideoAndPhoto() {
        VideoEditorLauchScreenActivity launch = Robolectric.buildActivity(VideoEditorLauchScreenActivity.class).setup().get();
        launch.findViewById(R.id.btn_create_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(launch).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_uris", picked()));
        Intent open = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainVideoEditor.class.getName(), open.getComponent().getClassName());

        MainVideoEditor editor = Robolectric.buildActivity(MainVideoEditor.class, open).setup().get();
        RecyclerView strip = list(editor, R.id.hlist_source);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(strip, 0).findViewById(R.id.iv_fake_player).getVisibility());
        assertEquals(View.GONE, row(strip, 1).findViewById(R.id.iv_fake_player).getVisibility());
        // 4 s of video and the photo's 3 s
        assertEquals("00:07", total(editor));
    }

    @Test public void dragReordersTheClips() throws Exception {
        MainVideoEditor editor = open(picked());
        RecyclerView strip = list(editor, R.id.hlist_source);
        View target = row(strip, 1);
        row(strip, 0).performLongClick();
        // the system hands the drag's local state to the list, as it does on a device
        Constructor<?> payload = Class.forName("unnamed.DragPayload").getDeclaredConstructor(long.class, Point.class, Point.class, PointF.class);
        payload.setAccessible(true);
        Object state = payload.newInstance(strip.getAdapter().getItemId(0), new Point(), new Point(), new PointF());
        float x = target.getX() + target.getWidth() / 2f, y = target.getY() + target.getHeight() / 2f;
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            strip.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(state).build());
            idle();
        }
        assertEquals(photo.getPath(), itemAt(strip, 0).getUri().getPath());
        assertEquals(clip.getPath(), itemAt(strip, 1).getUri().getPath());
    }

    @Test public void closeRemovesTheClips() {
        MainVideoEditor editor = open(picked());
        RecyclerView strip = list(editor, R.id.hlist_source);
        row(strip, 0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(photo.getPath(), itemAt(strip, 0).getUri().getPath());
        assertEquals("00:03", total(editor));
        // the last one leaves the strip empty
        row(strip, 0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selected_photos_empty).getVisibility());
    }

    @Test public void durationOfTheChosenPhotoIsPickedInSeconds() {
        MainVideoEditor editor = open(picked());
        RecyclerView strip = list(editor, R.id.hlist_source);
        row(strip, 1).performClick();
        tapGroup(editor, EditorStep.DURATION);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.np);
        idle();
        // the wheel starts at 4 s; one step on, and the wheel turns as a frame is drawn
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.computeScroll();
        dialog.findViewById(R.id.np_ok).performClick();
        idle();
        assertEquals(5000, itemAt(strip, 1).getLength());
        assertEquals("00:09", total(editor));
    }

    @Test public void trimOfTheChosenClipIsHandedOnInSeconds() {
        ArrayList<VideoItem> items = picked();
        Collections.reverse(items);
        MainVideoEditor editor = open(items);
        RecyclerView strip = list(editor, R.id.hlist_source);
        row(strip, 1).performClick();
        tapGroup(editor, EditorStep.DURATION);
        // ten frames of the clip, and a bar over its 4 s
        Waits.until(() -> list(editor, R.id.thumb_store).getAdapter().getItemCount() == 10, 10000);
        RangeSeekBar<?> bar = (RangeSeekBar<?>) editor.findViewById(R.id.seekbar_trim_thumb);
        Waits.until(() -> bar.getWidth() > 0, 5000);
        float r = 10 * editor.getResources().getDisplayMetrics().density, second = (bar.getWidth() - 2 * r) / 4;
        touch(bar, MotionEvent.ACTION_DOWN, r);
        touch(bar, MotionEvent.ACTION_MOVE, r + second);
        touch(bar, MotionEvent.ACTION_UP, r + second);
        touch(bar, MotionEvent.ACTION_DOWN, r + 4 * second);
        touch(bar, MotionEvent.ACTION_MOVE, r + 3 * second);
        touch(bar, MotionEvent.ACTION_UP, r + 3 * second);
        assertEquals(1000, itemAt(strip, 1).getStartPosition());
        assertEquals(3000, itemAt(strip, 1).getEndPosition());

        List<String> trimmed = null;
        for (Intent job : done(editor))
            if (command(job).contains(clip.getPath())) trimmed = command(job);
        assertEquals("1.0", after(trimmed, "-ss"));
        assertEquals("2.0", after(trimmed, "-t"));
    }

    @Test public void aFrameFromTheServerIsAddedAsAnOverlay() throws Exception {
        Content content = Content.serve();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            content.put("groups/" + FileUtils.frameType + "/Original/heart.png", png.toByteArray());
            MainVideoEditor editor = open(picked());
            tapGroup(editor, EditorStep.VIDEO_FRAME);
            RecyclerView frames = list(editor, R.id.rv_effect);
            Waits.until(() -> frames.getAdapter().getItemCount() == 2, 10000);
            row(frames, 1).performClick();
            Waits.until(frame::exists, 10000);

            FrameLayout root = (FrameLayout) editor.findViewById(R.id.root_theme);
            LayerImageView overlay = overlay(editor);
            assertEquals(32, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getWidth());
            assertEquals(frame.getPath(), PrefsReader.getString(VideoEngineService.framePrefKey, ""));
            // the first entry takes it off again
            row(frames, 0).performClick();
            assertEquals(-1, root.indexOfChild(overlay));
            assertEquals("", PrefsReader.getString(VideoEngineService.framePrefKey, ""));
        } finally {
            content.stop();
        }
    }

    @Test public void framesComeFromTheCacheWhenTheServerIsDown() throws Exception {
        frame.getParentFile().mkdirs();
        Files.copy(photo.toPath(), frame.toPath());
        MainVideoEditor editor = open(picked());
        tapGroup(editor, EditorStep.VIDEO_FRAME);
        RecyclerView frames = list(editor, R.id.rv_effect);
        Waits.until(() -> frames.getAdapter().getItemCount() == 2, 20000);
        row(frames, 1).performClick();
        assertEquals(frame.getPath(), PrefsReader.getString(VideoEngineService.framePrefKey, ""));
        // the cached picture loads into the overlay
        Waits.until(() -> overlay(editor).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) overlay(editor).getDrawable()).getBitmap().getWidth() == 64, 10000);
    }

    @Test public void doneHandsEachJobToTheEngineService() {
        List<Intent> jobs = done(open(picked()));
        // the clip's transcode (its frame rate read from a float string), the photo twice, the slideshow
        assertEquals(4, jobs.size());
        List<String> video = command(jobs.get(0));
        assertEquals(clip.getPath(), after(video, "-i"));
        assertEquals("0.0", after(video, "-ss"));
        assertEquals(AppPaths.videoCacheDir + FileUtils.clipPrefix + 0 + FileUtils.rawVideoExtension, video.get(video.size() - 1));
        assertEquals(photo.getPath(), after(command(jobs.get(1)), "-i"));
        assertEquals(photo.getPath(), after(command(jobs.get(2)), "-i"));
        List<String> slideshow = jobs.get(3).getStringArrayListExtra(VideoEngineService.nextCommandExtra);
        assertEquals(AppPaths.videoCacheDir + FileUtils.clipPrefix + 1 + FileUtils.rawVideoExtension, slideshow.get(slideshow.size() - 1));
    }

    @Test public void doneWithMusicThatCantBeReadStopsTheExport() throws Exception {
        File music = tmp.newFile("broken.mp3");
        MainVideoEditor editor = open(picked());
        tapGroup(editor, EditorStep.MUSIC);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(music)));
        doneStops(editor);
    }

    @Test public void doneWithAnEffectThatCantBeReadStopsTheExport() throws Exception {
        File effect = tmp.newFile("snow.mp4");
        MainVideoEditor editor = open(picked());
        // what tapping a downloaded effect stores; its download was cut short
        PrefsReader.putString(VideoEngineService.effectPrefKey, effect.getPath());
        doneStops(editor);
    }

    @Test public void doneWithAClipThatCantBeReadStopsTheExportUntilItIsRemoved() throws Exception {
        File junk = tmp.newFile("holiday.mp4");
        Files.write(junk.toPath(), new byte[] {1, 2, 3});
        ArrayList<VideoItem> items = picked();
        items.add(0, new VideoItem(Uri.parse(junk.getPath()), null, true));
        MainVideoEditor editor = open(items);
        doneStops(editor);
        row(list(editor, R.id.hlist_source), 0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(4, done(editor).size());
    }

    @Test public void theChosenResolutionSizesTheClips() throws Exception {
        ArrayList<VideoItem> items = picked();
        File wide = tmp.newFile("wide.jpg");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        items.add(new VideoItem(Uri.parse(wide.getPath()), null, false));
        MainVideoEditor editor = open(items);
        tapGroup(editor, EditorStep.EXPORT);
        ((Spinner) editor.findViewById(R.id.spinner_resolution_selection)).setSelection(3);
        idle();
        List<Intent> jobs = done(editor);
        List<String> video = command(jobs.get(0));
        assertEquals("1280x720", after(video, "-s"));
        // the 4:3 clip is fitted to the 16:9 frame by aspect: 960 wide, padded at the sides
        assertTrue(after(video, "-vf").startsWith("scale=960x720, pad=1280:720:160:0"));
        // the 3:1 photo, wider than the frame, keeps the whole width and is padded above and below
        assertTrue(after(command(jobs.get(2)), "-vf").startsWith("scale=1280x427, pad=1280:720:0:146"));
    }

    @Test public void musicShorterThanTheMovieIsLooped() throws Exception {
        File music = media(tmp.newFile("tune.m4a"), "sine=duration=2");
        MainVideoEditor editor = open(picked());
        tapGroup(editor, EditorStep.MUSIC);
        ShadowActivity.IntentForResult selector = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));

        Intent loop = done(editor).get(0);
        // 7 s of movie over 2 s of music: four copies in the concat list
        assertEquals(Collections.nCopies(4, FileUtils.concatFilePrefix + music.getPath() + "'"), Files.readAllLines(musicList.toPath()));
        assertEquals(musicList.getPath(), after(command(loop), "-i"));
        assertEquals(picked().get(0).getLength() + 3000, loop.getIntExtra(VideoEngineService.totalDurationExtra, 0));
        assertTrue(loop.getStringExtra(VideoEngineService.audioPathExtra).endsWith("m4a"));
    }
}
