package unnamed;

import android.text.TextUtils;
import android.util.Log;

/*
This class defines several functions that are used for  logging different types of messages
*/
public class AdLog 
{

    public static String logTag = "PHOTO_ADS =========>";
    private static boolean enabled = false;
    /* prints info message as log */
    public static void logInfo(String location, String message)
    {
        if (!enabled || TextUtils.isEmpty(message))
            return;
        Log.i(logTag + " " + location + ": ", message);
    }

    /* prints debug message as log */
    public static void logDebug(String location, String message)
    {
        if (!enabled || TextUtils.isEmpty(message))
            return;
        Log.d(logTag + " " + location + ": ", message);
    }

    /* prints error message as log */
    public static void logError(String location, String message)
    {
        if (!enabled || TextUtils.isEmpty(message))
            return;
        Log.e(logTag + " " + location + ": ", message);
    }

    /* same as logDebug */
    public static void d(String location, String message)
    {
        logDebug(location, message);
    }

    /* same as logError */
    public static void e(String location, String message)
    {
        logError(location, message);
    }

    /* prints warning  message as log */
    public static void logWarning(String location, String message) 
    {
        if (!enabled || TextUtils.isEmpty(message))
            return;
        Log.w(logTag + " " + location + ": ", message);
    }

}
