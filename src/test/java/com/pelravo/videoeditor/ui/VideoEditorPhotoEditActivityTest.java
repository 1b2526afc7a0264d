/*
 * Robolectric tests with native graphics of the photo editor, opened either as the target of
 * another app's image share or from MainVideoEditor's edit-image step. A local Content server
 * serves the sticker and text group images that the editor downloads. Each test waits for layers
 * to be drawn and for their animations to end, taps rows in the level lists, sends touch events
 * and checks the saved picture's pixels and size. Saved files are found through the media-scanner
 * broadcast the app sends and are deleted after each test.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.model.VideoEditorMiniLayerItem;
import com.pelravo.videoeditor.widget.LayerImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import testutil.Content;
import testutil.Waits;
import unnamed.AppPaths;
import unnamed.FileUtils;
import unnamed.FileUtils.EffectType;
import unnamed.FileUtils.MenuTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorPhotoEditActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Content content;
    private File photo;
    /**
     * Filled by lastSaved; tearDown deletes these files because the app writes them to its own
     * directories, not the temporary folder.
     */
    private final ArrayList<File> saved = new ArrayList<>();

    @Before public void setUp() throws Exception {
        content = Content.serve();
        // The valentine group serves one 30x40 red heart, the first sticker in the sticker lists.
        content.put("groups/" + FileUtils.GROUP_VALENTINE + "/Original/heart.png", png(30, 40, Color.RED));
        photo = tmp.newFile("photo.png");
        // Default 60x40 blue photo; some tests rewrite it before opening the editor.
        Files.write(photo.toPath(), png(60, 40, Color.BLUE));
    }

    @After public void tearDown() {
        content.stop();
        for (File f : saved) f.delete();
    }

    private static byte[] png(int w, int h, int color) {
        // A solid, losslessly compressed colour, so the saved pictures can be checked with
        // exact-colour pixel tests.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the editor as another app's share of the photo does. */
    private VideoEditorPhotoEditActivity share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        // Asks the package manager which activity handles an image/png share; a null result means
        // no matching intent filter and throws on the next line.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        VideoEditorPhotoEditActivity pe = Robolectric.buildActivity(VideoEditorPhotoEditActivity.class, send).setup().get();
        // The shared photo is the editor's only layer at start.
        settle(pe, 1);
        return pe;
    }

    private static ListView layers(Activity pe) {
        return (ListView) pe.findViewById(R.id.list_layer_preview);
    }

    private static LayerImageView layer(Activity pe, int i) {
        // Each list row holds a VideoEditorMiniLayerItem that owns the layer's image view.
        return ((VideoEditorMiniLayerItem) layers(pe).getItemAtPosition(i)).getImageLayer();
    }

    /** Waits until the editor holds n layers, each drawn and done with its entry animation. */
    private static void settle(Activity pe, int n) {
        Waits.until(() -> {
            if (layers(pe).getCount() != n) return false;
            for (int i = 0; i < n; i++) {
                // A layer counts as ready only once it has a drawable and every animation on it
                // has ended.
                if (layer(pe, i).getDrawable() == null) return false;
                for (Animation a : shadowOf(layer(pe, i)).getAnimations()) if (!a.hasEnded()) return false;
            }
            return true;
        }, 10000);
        // Robolectric ends view animations outside the draw pass, so a layer removed in its own
        // onAnimationEnd (openNextImage) would stay drawn as a disappearing child; a device drops it.
        ((ViewGroup) pe.findViewById(R.id.include_panel)).clearDisappearingChildren();
    }

    private static void tap(Activity a, int listId, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // Scrolls first, because only a bound holder has a view to click, then idles the main
        // looper so work posted by the click runs.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys held.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Tools > Text > plain box, types the text and applies it. */
    private static void addText(VideoEditorPhotoEditActivity pe, String text) {
        tap(pe, R.id.rv_groups_edit_img, MenuTab.TOOLS.ordinal());
        // The level-1 tools list starts at BLUR, so TEXT's row is its ordinal minus BLUR's; for
        // example, ordinals 2 and 5 give row 3.
        tap(pe, R.id.rv_level1, EffectType.TEXT.ordinal() - EffectType.BLUR.ordinal());
        tap(pe, R.id.rv_level2, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_content)).setText(text);
        dialog.findViewById(R.id.btn_apply).performClick();
    }

    /** The file the app's last save handed to the media scanner. */
    private File lastSaved() {
        File f = null;
        // Keeps the path from the last scan broadcast, so with several saves the newest file wins.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) f = new File(i.getData().getPath());
        }
        assertNotNull(f);
        saved.add(f);
        return f;
    }

    /** Whether the saved picture has a pixel of about that colour. */
    private static Bitmap decode(File picture) throws Exception {
        // Decodes from bytes read off disk, so the check sees what was written, not any bitmap
        // still held in memory.
        byte[] bytes = Files.readAllBytes(picture.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean holds(File picture, int color) throws Exception {
        Bitmap b = decode(picture);
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) {
            int c = b.getPixel(x, y);
            // Sums the distances on each channel and ignores alpha; pure red matched against
            // (230,20,10) gives 25+20+10=55, under 60, so it counts.
            if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                    + Math.abs(Color.blue(c) - Color.blue(color)) < 60) return true;
        }
        return false;
    }

    private static Drawable.ConstantState drawable(Activity a, int id) {
        // Drawables loaded from the same resource share one ConstantState, which lets assertSame
        // compare a background with a resource.
        return a.getResources().getDrawable(id).getConstantState();
    }

    @Test public void editImageStepAddsStickerAndTextMovesALayerAndSavesTheFullSquare() throws Exception {
        // A 30x40 portrait photo, so fitting it into the square leaves space at the sides.
        Files.write(photo.toPath(), png(30, 40, Color.BLUE));
        ArrayList<VideoItem> items = new ArrayList<>();
        // Parsing a bare file path gives a Uri whose path is that path.
        items.add(new VideoItem(Uri.parse(photo.getPath()), null, false));
        MainVideoEditor editor = Robolectric.buildActivity(MainVideoEditor.class,
                new Intent().putExtra("image_uris", items)).setup().get();
        tap(editor, R.id.rv_groups_edit_img, FileUtils.EditorStep.EDIT_IMAGE.ordinal());
        // Replays the editor's own request intent to build the photo editor, as the system would
        // start it.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        VideoEditorPhotoEditActivity pe = Robolectric.buildActivity(VideoEditorPhotoEditActivity.class, started).setup().get();
        settle(pe, 1);
        View root = pe.findViewById(R.id.root_layer);
        int side = root.getWidth();
        // The photo area is square.
        assertEquals(side, root.getHeight());
        // the first photo, a portrait one, is fitted to the squared area: whole height, centred
        RectF drawn = new RectF(0, 0, 30, 40);
        layer(pe, 0).getImageMatrix().mapRect(drawn);
        assertEquals(0, drawn.top, 0.5);
        assertEquals(side, drawn.bottom, 0.5);
        assertEquals(side / 2f, drawn.centerX(), 0.5);

        // Stickers > first group > the server's image
        tap(pe, R.id.rv_groups_edit_img, MenuTab.STICKER.ordinal());
        tap(pe, R.id.rv_level1, 0);
        tap(pe, R.id.rv_level2, 0);
        settle(pe, 2);
        addText(pe, "Hello");
        settle(pe, 3);

        // Pick the sticker in the layer list and drag it
        LayerImageView sticker = layer(pe, 1);
        // Picking the row makes the sticker the layer that receives the touches below.
        shadowOf(layers(pe)).performItemClick(1);
        float[] before = new float[9], after = new float[9];
        sticker.getImageMatrix().getValues(before);
        // A drag from (10,10) to (60,40) must move the sticker's matrix by exactly (50,30).
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
        touch(sticker, MotionEvent.ACTION_UP, 60, 40);
        sticker.getImageMatrix().getValues(after);
        assertEquals(50, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(30, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);

        // the tools list is open over the photo, which keeps its square
        assertEquals(View.VISIBLE, pe.findViewById(R.id.layout_flipper).getVisibility());
        assertEquals(side, root.getHeight());
        pe.findViewById(R.id.btn_save_photo).performClick();
        // The save completes off the test thread, so the test waits up to 10000 ms for the editor
        // to finish.
        Waits.until(pe::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(pe).getResultCode());
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(pe).getResultIntent());

        // Reads the private videoItems list by reflection to check that its first item now points
        // to the saved file.
        Field videoItems = MainVideoEditor.class.getDeclaredField("videoItems");
        videoItems.setAccessible(true);
        File file = new File(((ArrayList<VideoItem>) videoItems.get(editor)).get(0).getUri().getPath());
        assertEquals(lastSaved(), file);
        // Canonical paths make the comparison hold even when one path uses links or relative
        // parts.
        assertEquals(new File(AppPaths.imageEditedCacheDir).getCanonicalFile(), file.getParentFile().getCanonicalFile());
        // the saved picture holds the photo and the sticker, at the full square
        assertTrue(holds(file, Color.BLUE) && holds(file, Color.RED));
        Bitmap picture = decode(file);
        // The picture is saved at the full square size, not at the photo's 30x40.
        assertEquals(side, picture.getWidth());
        assertEquals(side, picture.getHeight());
    }

    @Test public void aSharedImageOpensTheEditorFittedAndSaves() throws Exception {
        // 600x600 blue with a green far corner: only a fitted picture shows the corner
        Bitmap big = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        // Only the far 60x60 corner, x and y from 540 to 599, is green.
        for (int x = 540; x < 600; x++) for (int y = 540; y < 600; y++) big.setPixel(x, y, Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) { big.compress(Bitmap.CompressFormat.PNG, 100, out); }
        VideoEditorPhotoEditActivity pe = share();
        pe.findViewById(R.id.btn_save_photo).performClick();
        Waits.until(pe::isFinishing, 10000);
        File file = lastSaved();
        assertTrue(holds(file, Color.BLUE) && holds(file, Color.GREEN));
    }

    @Test public void theLastBorderCanBePicked() {
        VideoEditorPhotoEditActivity pe = share();
        tap(pe, R.id.rv_groups_edit_img, MenuTab.TOOLS.ordinal());
        tap(pe, R.id.rv_level1, EffectType.BORDER.ordinal() - EffectType.BLUR.ordinal());
        RecyclerView borders = (RecyclerView) pe.findViewById(R.id.rv_level2);
        // "no border", then border_thumb_1..6
        assertEquals(7, borders.getAdapter().getItemCount());
        // Row 6 is the last border, and picking it sets border_frame_6 on the border panel.
        tap(pe, R.id.rv_level2, 6);
        assertSame(drawable(pe, R.drawable.border_frame_6), pe.findViewById(R.id.border_panel).getBackground().getConstantState());
    }

    @Test public void aPickedPhotoWithNoFilePathShowsTheErrorToast() {
        VideoEditorPhotoEditActivity pe = share();
        pe.findViewById(R.id.btn_pick_album).performClick();
        Intent chooser = shadowOf(pe).getNextStartedActivityForResult().intent;
        // the gallery's row for the picked photo has no DATA path, as many providers give
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        RoboCursor row = new RoboCursor();
        // One row with a null DATA column is registered for the picked Uri, so the editor cannot
        // get a file path from it.
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{null}});
        shadowOf(pe.getContentResolver()).setCursor(picked, row);
        shadowOf(pe).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pe.getString(R.string.videoeditor_can_not_add_image),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content_toast)).getText().toString());
    }

    @Test public void opacityActsOnTheLayerPickedInTheList() {
        VideoEditorPhotoEditActivity pe = share();
        addText(pe, "Hi");
        settle(pe, 2);
        View slider = pe.findViewById(R.id.slider_opacity);
        // The layer at list position 0 is picked, and only that layer may take the opacity change.
        shadowOf(layers(pe)).performItemClick(0);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A touch at the slider's left edge gives the lowest value, alpha 0, while layer 1 stays
        // fully opaque at 255.
        touch(slider, MotionEvent.ACTION_DOWN, 0, 1);
        assertEquals(0, layer(pe, 0).getImageAlpha());
        assertEquals(255, layer(pe, 1).getImageAlpha());
    }

    @Test public void offlineTheBackgroundListStillOffersResetAndColour() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoEditorPhotoEditActivity pe = share();
        tap(pe, R.id.rv_groups_edit_img, MenuTab.BACKGROUND.ordinal());
        // With no network no backgrounds are downloaded, leaving two rows: reset and colour.
        assertEquals(2, ((RecyclerView) pe.findViewById(R.id.rv_level2)).getAdapter().getItemCount());
        // the picker opens on white; taken as it is, white is the background
        tap(pe, R.id.rv_level2, 1);
        // Confirming the colour picker as it opens applies white.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        View background = pe.findViewById(R.id.bg_panel);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        // Row 0 resets the background to transparent.
        tap(pe, R.id.rv_level2, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test public void aFailedSaveKeepsTheEditorOpenAndALaterSaveWorks() {
        VideoEditorPhotoEditActivity pe = share();
        // a photo area too large for a drawing cache gives no capture
        pe.findViewById(R.id.root_layer).layout(0, 0, 20000, 20000);
        pe.findViewById(R.id.btn_save_photo).performClick();
        // The failed save is over once the progress view is gone; the editor stays open and the
        // save button shows again.
        Waits.until(() -> pe.findViewById(R.id.layout_progress_save).getVisibility() == View.GONE, 10000);
        assertFalse(pe.isFinishing());
        assertEquals(View.VISIBLE, pe.findViewById(R.id.btn_save_photo).getVisibility());

        // A normal layout pass brings the area back to its usual size, so the second save can
        // capture it.
        pe.findViewById(R.id.root_layer).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        pe.findViewById(R.id.btn_save_photo).performClick();
        Waits.until(pe::isFinishing, 10000);
        lastSaved();
    }

    @Test public void aStickerGroupLeftBeforeItsAnswerAddsNothingToTheNextOne() throws Exception {
        // The love group serves one green rose.
        content.put("groups/" + FileUtils.GROUP_LOVE + "/Original/rose.png", png(30, 40, Color.GREEN));
        VideoEditorPhotoEditActivity pe = share();
        tap(pe, R.id.rv_groups_edit_img, MenuTab.STICKER.ordinal());
        RecyclerView groups = (RecyclerView) pe.findViewById(R.id.rv_level1);
        // Both group rows are already bound on screen, so no scroll is needed before the taps.
        View valentine = groups.findViewHolderForAdapterPosition(0).itemView;
        View love = groups.findViewHolderForAdapterPosition(1).itemView;
        // the second group is picked before the first one's answer comes in
        valentine.performClick();
        love.performClick();
        RecyclerView images = (RecyclerView) pe.findViewById(R.id.rv_level2);
        Waits.until(() -> images.getAdapter().getItemCount() > 0, 10000);
        // After the first answer arrives, waits 500 ms in real time and idles, so a late answer
        // from the valentine group would also be applied if it were going to be.
        SystemClock.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // only the rose of the second group
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test public void textDialogNextReachesTheLastBackgroundAndStopsThere() throws Exception {
        // Text backgrounds are shown with the app's drawable named after the server file
        content.put("groups/" + FileUtils.GROUP_TEXT + "/Original/icon_delete.png", png(8, 8, Color.GRAY));
        content.put("groups/" + FileUtils.GROUP_TEXT + "/Original/no_photo.png", png(8, 8, Color.GRAY));
        VideoEditorPhotoEditActivity pe = share();
        tap(pe, R.id.rv_groups_edit_img, MenuTab.TOOLS.ordinal());
        tap(pe, R.id.rv_level1, EffectType.TEXT.ordinal() - EffectType.BLUR.ordinal());
        // The two served files plus one more row give a count of 3.
        Waits.until(() -> ((RecyclerView) pe.findViewById(R.id.rv_level2)).getAdapter().getItemCount() == 3, 10000);
        // Row 1 opens the text dialog on the first served background.
        tap(pe, R.id.rv_level2, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View text = dialog.findViewById(R.id.ed_content);
        dialog.findViewById(R.id.btn_next).performClick();
        // Next moves to the no_photo background, and a second next stays on it, the last one.
        assertSame(drawable(pe, R.drawable.videoeditor_no_photo), text.getBackground().getConstantState());
        dialog.findViewById(R.id.btn_next).performClick();
        assertSame(drawable(pe, R.drawable.videoeditor_no_photo), text.getBackground().getConstantState());
        dialog.findViewById(R.id.btn_back).performClick();
        // Back returns to the icon_delete background.
        assertSame(drawable(pe, R.drawable.videoeditor_icon_delete), text.getBackground().getConstantState());
    }
}
