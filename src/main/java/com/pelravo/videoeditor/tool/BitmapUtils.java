package com.pelravo.videoeditor.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import unnamed.FileUtils2;

/**
 * Bitmap helpers of the photo editor: turning a photo upright by its EXIF orientation, and
 * rotating by an angle.
 */
public class BitmapUtils {

    /**
     * Turns a photo decoded from the file at path the way its EXIF orientation says. A photo with
     * no rotation comes back as it is.
     */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        float degrees = FileUtils2.getExifRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        return rotate(degrees, bitmap);
    }

    public static Bitmap correctOrientation(Bitmap bitmap, String path) {
        return fixOrientation(bitmap, path);
    }

    /**
     * Returns a new bitmap turned clockwise by degrees; 90 turns a 400x300 bitmap into 300x400.
     */
    public static Bitmap rotate(float degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
