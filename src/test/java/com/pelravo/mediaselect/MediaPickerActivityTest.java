package com.pelravo.mediaselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.mediaselect.fragment.GalleryFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testutil.FakeMediaStore;
import testutil.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File image1, image2;

    @Before public void setUp() throws Exception {
        FakeMediaStore.install();
        File dir = tmp.newFolder("DCIM");
        image1 = png(new File(dir, "one.png"));
        image2 = png(new File(dir, "two.png"));
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image1.getPath(), 1);
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image2.getPath(), 2);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(dir, "clip.mp4").getPath(), 3);
    }

    private static File png(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private MediaPickerActivity open(Intent intent) {
        ActivityController<MediaPickerActivity> c = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup();
        MediaPickerActivity activity = c.get();
        Waits.until(() -> gallery(activity).getCount() == 2, 10000);
        return activity;
    }

    private static ListAdapter gallery(MediaPickerActivity activity) {
        return ((GridView) activity.findViewById(R.id.gallery_grid)).getAdapter();
    }

    private void tapGalleryCell(MediaPickerActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
    }

    @Test public void aTapInThePickerSelectsThereAfterASecondPickerHasClosed() {
        MediaPickerActivity first = open(new Intent());
        Robolectric.buildActivity(MediaPickerActivity.class, new Intent()).setup().pause().stop().destroy();
        tapGalleryCell(first, 0);
        assertEquals(1, first.selectedItems.size());
    }

    @Test public void aPickerRecreatedFromItsSavedStateKeepsTheSelection() {
        MediaPickerActivity activity = open(new Intent());
        tapGalleryCell(activity, 0);
        Bundle state = new Bundle();
        activity.onSaveInstanceState(state);
        MediaPickerActivity again = Robolectric.buildActivity(MediaPickerActivity.class, new Intent()).setup(state).get();
        assertEquals(1, again.selectedItems.size());
    }

    @Test public void aNewPhotoReloadsTheGridWithoutDuplicatesAndKeepsTheFolders() throws Exception {
        MediaPickerActivity activity = open(new Intent());
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, png(tmp.newFile("three.png")).getPath(), 4);
        FakeMediaStore.changed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Waits.until(() -> gallery(activity).getCount() >= 3, 10000);

        assertEquals(3, gallery(activity).getCount());
        GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field folders = GalleryFragment.class.getDeclaredField("mFolderAdapter");
        folders.setAccessible(true);
        // the "all" row and the DCIM album
        assertEquals(2, ((android.widget.BaseAdapter) folders.get(gallery)).getCount());
    }

    @Test public void doneBelowTheMinimumKeepsThePickerOpen() {
        PickerConfig config = new PickerConfig();
        config.setMinCount(2);
        MediaPickerActivity.setConfig(config);
        try {
            MediaPickerActivity activity = open(new Intent());
            tapGalleryCell(activity, 0);
            shadowOf(activity).clickMenuItem(R.id.action_done);
            assertTrue(!activity.isFinishing());
            assertEquals("Select at least 2 items", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            MediaPickerActivity.setConfig(new PickerConfig());
        }
    }

    @Test public void picksTwoImagesAndReturnsThemOnDone() {
        // a screen whose physical dpi is off its density bucket
        RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().xdpi = 250f;
        MediaPickerActivity activity = open(new Intent());
        // three to a row, as GalleryFragment works out from image_size
        assertEquals(3, ((GridView) activity.findViewById(R.id.gallery_grid)).getNumColumns());
        tapGalleryCell(activity, 0);
        tapGalleryCell(activity, 1);
        // the picked strip keeps 5 dp between thumbnails, by the density (1.0)
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rc_selected_photos);
        Waits.until(() -> strip.getChildCount() == 2, 5000);
        assertEquals(5, strip.getLayoutManager().getRightDecorationWidth(strip.getChildAt(0)));
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<VideoItem> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("image_uris");
        assertEquals(2, picked.size());
        // newest first: two.png was added last
        assertEquals(image2.getPath(), picked.get(0).getUri().getPath());
        assertEquals(image1.getPath(), picked.get(1).getUri().getPath());
    }
}
