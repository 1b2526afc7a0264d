package com.pelravo.videoeditor.receiver;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorBootReceiverWallpaperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap bootAndGetWallpaper(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test public void bootSetsTheWallpaperAgainFromTheStoredPathAndNothingWhenTheFileIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = tmp.newFile("wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences("wallpaperapp", Context.MODE_PRIVATE).edit().putString("position", png.getPath()).commit();
        png.delete();
        assertNull(bootAndGetWallpaper(app));

        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap wallpaper = bootAndGetWallpaper(app);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
    }
}
