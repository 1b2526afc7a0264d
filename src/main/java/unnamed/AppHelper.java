package unnamed;

import android.app.Activity;

import java.io.File;

/**
 * Start-up chores of the launch screen: the storage permission and the work folder.
 */
public class AppHelper {

    /**
     * Asks for the storage permission when it is missing; with wait set, blocks a thread other than
     * the main one until it is given or the activity finishes.
     */
    public static void init(Activity activity, boolean wait) {
        AdUtils.requestStoragePermission(activity, wait);
    }

    /**
     * Creates the folder dir and its parents when they are missing.
     */
    public static void prepareDirs(Activity activity, String dir) {
        new File(dir).mkdirs();
    }
}
