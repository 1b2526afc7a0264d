package com.pelravo.videoeditor;

import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's stand-in for VideoEditorApplication: Robolectric installs the package unsigned, so
 * this gives it a signing certificate, as a device install does, and then starts the app as usual.
 */
public class TestVideoEditorApplication extends VideoEditorApplication {
    @Override public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        super.onCreate();
    }
}
