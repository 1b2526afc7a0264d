/*
 * File helpers around the AppPaths layout: size checks, deletion, extensions, directory creation,
 * timestamps, log cleanup, recursive deletion, repeated-line writing, EXIF rotation, and copying a
 * bundled sound to AppPaths.blackSoundPath through copyStream. Failures are mostly logged or
 * printed and swallowed, so callers learn of them only through return values such as deleteFile's
 * boolean and getExifRotation's default 0, or through copyStream's rethrown IOException.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils2 {

    /**
     * A missing file reports length 0, so it and any file of 100 bytes or fewer count as empty;
     * 101 bytes is the smallest accepted size.
     */
    public static boolean hasContent(String path) {
        File file = new File(path);
        long size = file.length();

        AdLog.logDebug(AppPaths.logTag, path + " length in bytes: " + size);

        return size > 100;
    }

    /**
     * Returns false for a missing file and for a directory that still has entries;
     * deleteRecursively handles directories.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        boolean deleted = file.delete();
        AdLog.logDebug(AppPaths.logTag, "deleteing: " + path + " isdeleted: " + deleted);
        return deleted;
    }

    /**
     * Takes everything after the last dot, e.g. "clip.final.mp4" gives "mp4"; with no dot
     * lastIndexOf is -1, so the whole path comes back, and "dir.v/file" gives "v/file".
     */
    public static String getFileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    /**
     * Creates only tempDir, with any missing parents; the boolean from mkdirs is not read, so the
     * catch sees only thrown exceptions.
     */
    public static void ensureDirectory() {
        File dir = new File(AppPaths.tempDir);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                AdLog.logError(AppPaths.logTag, "createOuputIfNotExits: " + e.getMessage());
            }
        }
    }

    /**
     * Formats the current time in the default time zone as year, month, day, 24-hour hour, minute
     * and second joined by underscores, a fixed-width string with no spaces or colons.
     */
    public static String buildTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat(new String(new char[]{'y', 'y', 'y', 'y', '_', 'M', 'M', '_', 'd', 'd', '_', 'H', 'H', '_','m', 'm', '_', 's', 's'}));
        return sdf.format(new Date());
    }

    /**
     * Removes only the three log files named by AppPaths, leaving the caches in tempDir untouched,
     * and does nothing when tempDir is missing.
     */
    public static void deleteTempFiles() {
        if(new File(AppPaths.tempDir).exists()) {
            String[] fileNames = {AppPaths.getFfmpegLogPath(), AppPaths.getVideokitLogPath(), AppPaths.getVkLogPath()};

            for (String name : fileNames) {
                File file = new File(name);

                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Depth-first, so each directory is empty by the time it is deleted; listFiles returns null on
     * an I/O error, and then that directory's delete simply fails without any report.
     */
    public static void deleteRecursively(File root) {
        if (root.exists()) {
            if (root.isDirectory()) {
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deleteRecursively(file);
                    }
                }
            }
            root.delete();
        }
    }

    /**
     * FileWriter truncates an existing file, so the result is exactly lineCount copies of content,
     * each ending in "\n"; zero or a negative count leaves an empty file. Errors are printed, not
     * thrown.
     */
    public static void writeLines(String path, String content, int lineCount) {
        try {
            File file = new File(path);
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            try {
                for (int i = 0; i < lineCount; i++) {
                    writer.write(content + "\n");
                }
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 90, 180 or 270 for the three rotation tags and 0 for everything else, including
     * mirrored orientations, a missing tag and a read failure; these are the values
     * buildCropRotateArgs checks for.
     */
    public static float getExifRotation(String imageFilePath) {
        float rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFilePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * The destination is always AppPaths.blackSoundPath, whatever assetPath names, and an existing
     * file there is kept as is and never refreshed.
     */
    public static void copyAssetIfMissing(Context appContext, String assetPath) {
        File soundFile = new File(AppPaths.blackSoundPath);
        if(!soundFile.getParentFile().exists()){
            soundFile.getParentFile().mkdirs();
        }

        if(!soundFile.exists()) {
            AssetManager assets = appContext.getAssets();
            try {
                InputStream assetStream = assets.open(assetPath);
                soundFile.createNewFile();
                copyStream(assetStream, soundFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * try-with-resources closes both streams, including source, on every exit; on IOException the
     * exception is logged and rethrown to the caller.
     */
    public static void copyStream(InputStream source, File target) throws IOException {
        try (InputStream in = source; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[source.available()];
            int length;
            while ((length = source.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            out.flush();
        } catch (IOException e) {
            AdLog.logError("copyFdToFile", "copyDataBase Error : " + e.getMessage());
            // A partial copy is removed, as only a missing file is copied again.
            target.delete();
            throw e;
        }
    }
}
