/*
 * Screen shown while VideoEngineService runs a job. It listens for the service's ACTION_PROGRESS
 * broadcasts and draws them on an arc gauge, and it shows a grid of AdStore.ads entries that
 * BaseActivity's connectivity receiver toggles through onAdShown and onAdDismissed. When
 * VideoEditorApplication.isEngineRunning() is false at creation, it goes straight to the gallery screen.
 * The cancel button either stops the job and removes its saved state or, with isEngineRunning() false,
 * opens the gallery. Back, the home arrow and a successful gallery result all return to the launch
 * screen.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.pelravo.adv.more.ui.AdActionListener;
import com.pelravo.adv.more.ui.AdEventListener;
import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.tool.VideoEngineService;

import java.io.File;

import unnamed.AppListAdapter;
import unnamed.AppPaths;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.PrefsReader;

public class CreateVideoProgress extends BaseActivity implements AdEventListener {

    /**
     * Matched in onActivityResult to tell the gallery's result apart from any other request.
     */
    public static int galleryRequestCode = 666;

    private GridView appGrid;
    private ArcProgress progressView;
    private AppListAdapter gridAdapter;
    private boolean initialized = true;
    private Button cancelButton;

    protected Toolbar toolbar;

    @Override
    public void onBackPressed() {
        returnToLauncher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_create_video_progress);

        // Needs the content view set above; passing this makes network changes show or hide
        // appGrid.
        setupAds(this);

        appGrid = (GridView) findViewById(R.id.grid_app);
        cancelButton = (Button) findViewById(R.id.btn_cancel_transcode);
        progressView = (ArcProgress) findViewById(R.id.arc_video_progress);
        gridAdapter = new AppListAdapter(this, AdStore.ads);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.videoeditor_frames);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        appGrid.setAdapter(gridAdapter);

        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        transcodeFilter = new IntentFilter(VideoEngineService.progressAction);
        registerReceiver(progressReceiver, transcodeFilter);

        // The interstitial retry is queued first, then the gallery is started.
        if (!VideoEditorApplication.isEngineRunning()) {
            openGallery();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the service, clears its three stored task keys and deletes the temp
                // directory, then closes without going through the launcher.
                if (VideoEditorApplication.isEngineRunning()) {
                    stopService(new Intent(thisActivity, VideoEngineService.class));
                    PrefsReader.remove(VideoEngineService.effectPrefKey);
                    PrefsReader.remove(VideoEngineService.framePrefKey);
                    PrefsReader.remove(VideoEngineService.logoPrefKey);
                    FileUtils2.deleteRecursively(new File(AppPaths.tempDir));
                    CreateVideoProgress.this.finish();
                } else {
                    openGallery();
                }
            }
        });
    }

    IntentFilter transcodeFilter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(progressReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A missing message without done shows transcode_creating. done replaces the text with
     * transcode_done, puts it on the cancel button as well, and forces 100. Example: progress 40
     * with no message shows 40 and the creating text, while done with progress 40 shows 100.
     */
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String progressText =
                        intent.getStringExtra(VideoEngineService.stepExtra);
                boolean done =
                        intent.getBooleanExtra(VideoEngineService.doneExtra, false);
                int progress =
                        intent.getIntExtra(VideoEngineService.progressExtra, 0);
                if (TextUtils.isEmpty(progressText) && !done) {
                    progressText = getString(R.string.transcode_creating);
                }
                if (done) {
                    progressText = getString(R.string.transcode_done);
                    cancelButton.setText(progressText);
                    progress = 100;
                }
                progressView.setProgress(progress);
                progressView.setBottomText(progressText);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the gallery request leaves this screen; a cancelled gallery returns
        // here.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            returnToLauncher();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean processed = true;
        if (id == android.R.id.home) {
            returnToLauncher();
        }
        else if (id == R.id.action_done) {
            openGallery();
        }
        else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing launch screen in the task and removes the
     * activities above it; this screen is then finished as well.
     */
    public void returnToLauncher() {
        final Intent intent = new Intent(thisActivity, VideoEditorLauchScreenActivity.class);
        intent.putExtra(FileUtils.extraFromProgress, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    
    /**
     * The retry goes through messageHandler, so it runs after this method has already started the
     * gallery.
     */
    public void openGallery() {

        postCallback(new AdActionListener() {
            @Override
            public void onAdAction() {
                retryInterstitial();
            }
        });

        final Intent galleryIntent = new Intent(thisActivity, VideoEditorGalleryActivity.class);
        startActivityForResult(galleryIntent, galleryRequestCode);
    }

    /**
     * Called by BaseActivity's receiver: a restored network shows the app grid, and a lost network
     * hides it.
     */
    @Override
    public void onAdShown() {
        appGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdDismissed() {
        appGrid.setVisibility(View.GONE);
    }
}
