/*
 * Sets up process-wide state when the application starts: ad SDK keys and mode, the saved
 * language, and a shared Universal Image Loader with its display options and the ad preferences.
 * The loader, options and ad preferences are set up only when AdUtils.hasSignature passes. Other
 * classes read this state through the static getters, so it is valid only after onCreate has run.
 * trimImageCache and onLowMemory both drop the loader's memory cache; trimImageCache first
 * measures the cache folder with accumulateSize, which adds into the static cacheBytes counter.
 */
package com.pelravo.videoeditor;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import unnamed.AdConfig;
import unnamed.AdPrefs;
import unnamed.AdUtils;
import unnamed.AppPaths;
import unnamed.FileUtils;
import unnamed.PrefsWriter;

public class VideoEditorApplication extends Application {

    private static ImageLoader imageLoader;
    static DisplayImageOptions displayOptions;
    private static Context appContext;
    private static File cacheDir;
    /**
     * Running byte total filled by accumulateSize; trimImageCache sets it back to zero after a
     * check so sizes do not pile up across calls.
     */
    public static long cacheBytes = 0;
    public static Context getAppContext() {
        return appContext;
    }
    private static boolean engineRunning = false;
    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    static public boolean isEngineRunning() {
        return engineRunning;
    }
    public static void setEngineRunning(boolean running) {
        engineRunning = running;
    }
    /**
     * Recursively adds the length of every file below folder to cacheBytes. A directory adds
     * nothing itself, and a null result from listFiles (not a directory, or unreadable) is
     * skipped. Callers must zero cacheBytes first, or the result includes earlier totals.
     */
    public static void accumulateSize(File folder) {
        if (folder.isFile()) {
            cacheBytes += folder.length();
        } else {
            File[] files = folder.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    accumulateSize(file);
                }
            }
        }
    }

    // Clears the memory cache once the image cache folder grows past 45 MB
    public static void trimImageCache() {
        try {
            if (cacheDir.exists()) {
                accumulateSize(cacheDir);
                // 47185920 is 45 × 1024 × 1024 bytes, so the check is a strict "more than 45 MB".
                if (cacheBytes > 47185920L) {
                    imageLoader.clearMemoryCache();
                }
            }
            cacheBytes = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        AdConfig.setAppKey(AdUtils.appKey);
        AdConfig.setSecretKey(AdUtils.secretKey);
        AdConfig.setMode(3);
        AdConfig.setLicenseKey(AdUtils.licenseKey);
        super.onCreate();
        // Applies the stored language setting to this context; onConfigurationChanged repeats the
        // call so it is applied again after every configuration change.
        PrefsWriter.apply(this, FileUtils.KEY_LANGUAGE);
        appContext = getApplicationContext();
        cacheDir = new File(AppPaths.loaderCacheDir);
        if (AdUtils.hasSignature(appContext)) {
            // Three loader threads below normal priority take the newest request first (LIFO) and
            // keep one cached size per image. The memory cache is a 2 MB LRU (2097152 = 2 × 1024 ×
            // 1024). The disk cache holds up to 50 MB (52428800 = 50 × 1024 × 1024) or 100 files,
            // with file names made from the MD5 of each URI.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(2097152))
                    .memoryCacheSize(2097152)
                    .memoryCacheSizePercentage(13)
                    .diskCacheSize(52428800)
                    .diskCacheFileCount(100)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            // Empty URIs and failed loads show the preload drawables; loaded images are kept in
            // memory and on disk and decoded as RGB_565, two bytes per pixel.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.videoeditor_uil_preload)
                    .showImageOnFail(R.drawable.videoeditor_uil_preload_eror)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();


            AdPrefs.getInstance().init(appContext);


        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load from the first call on.
        MultiDex.install(base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PrefsWriter.apply(this, FileUtils.KEY_LANGUAGE);

    }

    @Override
    public void onLowMemory() {
        imageLoader.clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
