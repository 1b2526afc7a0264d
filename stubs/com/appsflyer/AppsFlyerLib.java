/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib under both the obfuscated and the real names:
 * a() = getInstance(), a(application, devKey) starts tracking, a(activity) sends deep-link data,
 * a(context, event, values) = trackEvent. Nothing is tracked or sent here: every call is a no-op.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib a() {
        return instance;
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void a(Application application, String devKey) {
    }

    public void a(Activity activity) {
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
