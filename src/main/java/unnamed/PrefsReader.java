package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelravo.videoeditor.VideoEditorApplication;

/**
 * Static access to the app's default shared preferences, the same store the settings screen
 * writes. Usable once the application has been created.
 */
public class PrefsReader {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(VideoEditorApplication.getAppContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
