/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib: getInstance, startTracking(application, devKey),
 * sendDeepLinkData(activity) and trackEvent(context, event, values). Nothing is tracked or sent
 * here: every call is a no-op.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
