/*
 * Shows the preference screen from setting_preferences, in full screen when KEY_FULL_SCREEN is
 * set. While resumed it listens for preference changes, and a change to KEY_FULL_SCREEN or
 * FileUtils.textO restarts the screen. Back relaunches the launch screen with the FileUtils.textZ
 * extra.
 */
package com.pelravo.videoeditor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

import com.pelravo.videoeditor.R;

import unnamed.FileUtils;
import unnamed.PrefsReader;
import unnamed.PrefsWriter;

public class VideoEditorSettingActivity extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener,
	Preference.OnPreferenceChangeListener {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
	// The window flag has to be set before super.onCreate and the content are created.
	if (PrefsReader.getBoolean(FileUtils.KEY_FULL_SCREEN, false))
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.setting_preferences);
    }

    @Override
    protected void onPause() {
	// The listener is removed before the write, so leaving does not restart this screen.
	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	PrefsWriter.putBoolean(this, FileUtils.textO, true);

	super.onPause();
    }

    @Override
    public void onBackPressed() {
	try {
	    Intent intent = new Intent(this, VideoEditorLauchScreenActivity.class);
	    intent.putExtra(FileUtils.textZ, true);
	    // CLEAR_TOP plus NEW_TASK reuses the launch screen, and finishAffinity closes this
	    // activity and those below it in the task.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    finishAffinity();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
	return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	if (key.equals(FileUtils.KEY_FULL_SCREEN))
	    restartSettings();

	// The key is cleared before restarting so a stored true does not linger.
	if (key.equals(FileUtils.textO)) {
	    PrefsWriter.clear(this, FileUtils.textO);
	    restartSettings();
	}
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	super.onResume();
    }

    /**
     * Starts a fresh instance in a new task and finishes this one, so the new full-screen setting
     * takes effect in onCreate.
     */
    private void restartSettings() {
	Intent intent = new Intent(this, VideoEditorSettingActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
	finish();
    }
}
