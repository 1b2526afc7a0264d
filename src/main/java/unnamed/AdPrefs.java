/*
 * Keeps one shared instance over a private SharedPreferences file that holds a string value and an
 * enabled flag. init must run before any getter or setter, because prefs stays null until then.
 * Reads fall back to DIGIT_0 and true when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs 
{
    private static AdPrefs instance;
    private SharedPreferences prefs;
    private String secondaryKey = String.valueOf(new char[]{});
    private String enabledKey = String.valueOf(new char[]{});
    private String valueKey = String.valueOf(new char[]{});

    private String prefsName = String.valueOf(new char[]{});

    public static AdPrefs getInstance()
    {
        // The instance is created lazily on first call, and the same object is returned from then
        // on.
        if (instance == null)
            instance = new AdPrefs();
        return instance;
    }

    public final String getValue()
    {
        // When no value has been stored, this returns DIGIT_0, which equals AdUtils.MODE_NONE.
        return prefs.getString(valueKey, AdUtils.DIGIT_0);
    }

    public final boolean isEnabled()
    {
        return prefs.getBoolean(enabledKey, true);
    }

    public void init(Context context)
    {
        // A second init call replaces prefs with a handle from the new context, using the same
        // file name.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final void setValue(String value)
    {
        // commit() writes synchronously on the calling thread and returns only after the write
        // completes, unlike apply().
        prefs.edit().putString(valueKey, value).commit();
    }
    public final void setEnabled(boolean enable)
    {
        prefs.edit().putBoolean(enabledKey, enable).commit();
    }
}
