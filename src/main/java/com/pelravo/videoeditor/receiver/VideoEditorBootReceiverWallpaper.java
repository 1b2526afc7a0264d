/*
 * Reapplies a saved wallpaper when a broadcast arrives. It reads an image path stored under
 * "position" in the "wallpaperapp" preferences, decodes that file, scales it to the screen's pixel
 * size and passes it to WallpaperManager. Every exception is caught and printed, so a failure
 * leaves the current wallpaper unchanged.
 */
package com.pelravo.videoeditor.receiver;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

public class VideoEditorBootReceiverWallpaper extends BroadcastReceiver {
    String wallpaperPath;
    /**
     * Stored at the start of onReceive so the calls below use the context of the broadcast.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            Bitmap myBitmap;
            try {
                SharedPreferences shareWallpaper = this.context.getSharedPreferences("wallpaperapp", Context.MODE_PRIVATE);
                wallpaperPath = shareWallpaper.getString("position", "");
                File pathfile = new File(wallpaperPath);
                // When no path was stored or the file has been removed, the receiver returns
                // without decoding anything or touching the wallpaper.
                if (!pathfile.exists()) {
                    return;
                }
                myBitmap = BitmapFactory.decodeFile(wallpaperPath);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {

                int width, height;
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getMetrics(metrics);

                height = metrics.heightPixels;
                width = metrics.widthPixels;

                // Stretches the image to the exact display size without keeping its aspect ratio,
                // with filtering turned on for smoother scaling.
                Bitmap newbitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.context);
                myWallpaperManager.setWallpaperOffsetSteps(1, 1);
                // The desired size is the same width and height the bitmap was scaled to, so the
                // bitmap and the requested dimensions match.
                myWallpaperManager.suggestDesiredDimensions(width, height);
                try {
                    myWallpaperManager.setBitmap(newbitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
