/*
 * Writes boolean preferences and applies an app language stored in the default SharedPreferences.
 * apply and both setLocale overloads all end in updateLocale. updateLocale turns the language
 * string into a Locale and puts it into the base context's resource configuration and the JVM
 * default locale.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class PrefsWriter {

    /**
     * Captured when the class loads. A forced update with an empty language restores this locale.
     */
    protected static Locale currentLocale = Locale.getDefault();

    /**
     * Applies the language stored under key, as setLocale does.
     */
    public static void apply(ContextWrapper context, String key) {
        setLocale(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously and blocks until the value is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Removes the one key.
     */
    public static void clear(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    public static void setLocale(ContextWrapper context, String key) {
        setLocale(context, key, false);
    }

    public static void setLocale(ContextWrapper context, String key, boolean force) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        setLocaleFromPrefs(context, key, force, prefs);
    }

    public static void setLocaleFromPrefs(ContextWrapper context, String key, boolean force, SharedPreferences prefs) {
        String localeToSet = prefs.getString(key, "");
        updateLocale(context, localeToSet, force);
    }

    public static void updateLocale(ContextWrapper context, String language, boolean force) {
        // Every exception is swallowed. For example, "en-" splits to the single part "en", so
        // parts[1] throws, and the locale is silently left unchanged.
        try {
            // An empty stored value does nothing unless force is true, in which case currentLocale
            // is restored.
            if (!language.equals("") || force) {
                Locale locale = null;
                if(language.equals("")) {
                    locale = currentLocale;
                }else if(language.contains("-r") || language.contains("-")) {
                    // Splits on "-" with an optional following "r", so "pt-rBR" and "pt-BR" both
                    // give ["pt","BR"] and Locale("pt","BR").
                    String[] parts = language.split("\\-(r)?");
                    locale = new Locale(parts[0], parts[1]);
                }else{
                    locale = new Locale(language);
                }

                if (locale != null) {
                    // The base context's resources are updated, not those of the wrapper passed
                    // in.
                    Resources res = context.getBaseContext().getResources();
                    Configuration config = res.getConfiguration();
                    config.locale = locale;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                    Locale.setDefault(locale);
                }
            }
        } catch (Exception e) {
        }
    }
}
