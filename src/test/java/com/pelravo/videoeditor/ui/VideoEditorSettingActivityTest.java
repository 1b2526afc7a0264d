/*
 * Robolectric tests of the settings screen, each built through open(). The first test checks that
 * a checkbox comes first and a language list follows, and that back sends the launch-screen intent
 * and finishes. The second picks a language through the list's dialog and checks that the value is
 * stored and that the application applies it on a configuration change. tearDown puts back the JVM
 * default locale captured in the field, so a locale set during one test does not reach later ones.
 */
package com.pelravo.videoeditor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.pelravo.videoeditor.VideoEditorApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import unnamed.FileUtils;
import unnamed.PrefsReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorSettingActivityTest {
    /**
     * JUnit makes a new instance for each test, so this holds the default as it was before that
     * test's body ran.
     */
    private final Locale locale = Locale.getDefault();

    @After public void tearDown() {
        Locale.setDefault(locale);
    }

    // started as the launch screen's menu starts it
    private ActivityController<VideoEditorSettingActivity> open() {
        // setup() runs create, start, post-create, resume and visible, so the preference screen
        // exists before any assertion reads it.
        return Robolectric.buildActivity(VideoEditorSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoEditorSettingActivity.class)).setup();
    }

    @Test public void opensWithFullscreenAndLanguageAndBackReturnsToTheLaunchScreen() {
        ActivityController<VideoEditorSettingActivity> controller = open();
        VideoEditorSettingActivity settings = controller.get();
        // Index 0 of the preference screen must be the checkbox; only its type is checked.
        assertTrue(settings.getPreferenceScreen().getPreference(0) instanceof CheckBoxPreference);
        assertTrue(settings.findPreference(FileUtils.KEY_LANGUAGE) instanceof ListPreference);

        settings.onBackPressed();
        // getNextStartedActivity removes and returns the oldest recorded start, which here is the
        // one onBackPressed made.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(VideoEditorLauchScreenActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(FileUtils.textZ, false));
        // assertEquals compares the whole flags value, so any extra flag also fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
        assertTrue(settings.isFinishing());
        // leaving does not start the settings again
        controller.pause().stop().destroy();
        // Null here means none of the pause, stop or destroy callbacks recorded another start.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Builds the launch screen from the exact intent the back press sent, with the storage
        // permission granted first, and expects it to stay open rather than finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(!Robolectric.buildActivity(VideoEditorLauchScreenActivity.class, back).setup().get().isFinishing());
    }

    // a device set to French; the app has English texts only
    @Config(qualifiers = "fr")
    @Test public void aChosenLanguageIsKeptAndTheAppAppliesIt() {
        VideoEditorSettingActivity settings = open().get();
        // Row 1 of the settings list is the language entry; row 0 is the checkbox the first test
        // finds. Clicking the row opens the list preference's dialog.
        settings.getListView().performItemClick(null, 1, 1);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, languages.getListView().getCount());
        // Entry 1 of the two-entry dialog is the one the following assertion expects to store as
        // "en".
        languages.getListView().performItemClick(null, 1, 1);
        // the tap closes the list with a post to its window that never runs here; close it as that post does
        languages.dismiss();
        // Dismissing queues the dialog's dismiss handling on the main looper; idle() runs it, and
        // the chosen value is saved only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", PrefsReader.getString(FileUtils.KEY_LANGUAGE, null));
        // Choosing a language opens and restarts no screen by itself.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // as on the app's next start or a configuration change
        VideoEditorApplication app = (VideoEditorApplication) RuntimeEnvironment.getApplication();
        // Passes the current configuration back in, as the system does on a change; the app sets
        // its locale from the stored value.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        // The stored "en" wins over the French device qualifier.
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
    }
}
