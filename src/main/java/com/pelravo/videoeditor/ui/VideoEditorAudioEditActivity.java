/*
 * Audio trimmer, opened with the track's Uri as data (request 11). Two bars set the start and the
 * end of the part to keep; Play plays that part through SamplePlayer, and Save cuts it out with
 * ffmpeg into the music folder and returns RESULT_OK with the new file's Uri.
 */
package com.pelravo.videoeditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netcompss.loader.LoadJNI;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.videoeditor.R;

import java.io.File;
import java.util.Locale;

import unnamed.AppPaths;
import unnamed.AudioData;

public class VideoEditorAudioEditActivity extends BaseActivity {

    /**
     * File path taken from the intent's data Uri; it is both the ffmpeg input and the base of the
     * output file's name.
     */
    private String audioPath;
    /**
     * Stays null until the decode task finishes, which is why the buttons start disabled and the
     * pause and destroy code checks for null.
     */
    private SamplePlayer player;
    /**
     * Both bars count milliseconds of the track once the decode task sets their maximum to its
     * length.
     */
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeText;
    private Button playButton;
    private Button saveButton;
    private Handler handler = new Handler();

    /**
     * Stops the player once it passes the end bar.
     */
    private Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms while playing; once the player is paused, by the user or here,
            // the loop stops, so each Play posts it again.
            if (player != null && player.isPlaying()) {
                if (player.getPosition() >= endBar.getProgress()) {
                    player.pause();
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        }
    };

    public static void showAbout(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.audio_edit_about_title)
                .setMessage(R.string.audio_edit_about_text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_audio_edit);
        // The activity needs a data Uri; only its path part is used.
        audioPath = getIntent().getData().getPath();
        setTitle(new File(audioPath).getName());
        rangeText = (TextView) findViewById(R.id.text_audio_range);
        startBar = (SeekBar) findViewById(R.id.seek_audio_start);
        endBar = (SeekBar) findViewById(R.id.seek_audio_end);
        playButton = (Button) findViewById(R.id.btn_audio_play);
        saveButton = (Button) findViewById(R.id.btn_audio_save);
        playButton.setEnabled(false);
        saveButton.setEnabled(false);

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays at or before the end.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    startBar.setProgress(endBar.getProgress());
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    endBar.setProgress(startBar.getProgress());
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    // Play always restarts from the start bar, not from where the player was
                    // paused.
                    player.seekTo(startBar.getProgress());
                    player.play();
                    handler.post(stopAtEnd);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });

        // Decoding runs off the UI thread; any failure becomes a null result.
        new AsyncTask<Void, Void, AudioData>() {
            @Override
            protected AudioData doInBackground(Void... params) {
                try {
                    return AudioData.decode(getApplicationContext(), audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AudioData audioData) {
                // The user may have left while the track was decoding.
                if (isFinishing()) {
                    return;
                }
                // A track that fails to decode or has no frames cannot be trimmed, so the screen
                // closes.
                if (audioData == null || audioData.getEndFrame() == 0) {
                    AiMessageToast.showMessage(VideoEditorAudioEditActivity.this, R.string.videoeditor_error);
                    finish();
                    return;
                }
                player = new SamplePlayer(audioData);
                // Length in milliseconds; the long multiply keeps the product from overflowing an
                // int. For example, 441000 frames at 44100 Hz give 10000 ms.
                int length = (int) (audioData.getEndFrame() * 1000L / audioData.getSampleRate());
                startBar.setMax(length);
                endBar.setMax(length);
                // The end bar starts at the track's end, so the whole track is selected at first.
                endBar.setProgress(length);
                showRange();
                playButton.setEnabled(true);
                saveButton.setEnabled(true);
            }
        }.execute();
    }

    private void showRange() {
        rangeText.setText(getString(R.string.audio_edit_range, formatTime(startBar.getProgress()), formatTime(endBar.getProgress())));
    }

    private static String formatTime(int ms) {
        // Minutes, then seconds with one decimal padded to four characters: 75300 ms gives
        // "1:15.3", and 5300 ms gives "0:05.3".
        return String.format(Locale.US, "%d:%04.1f", ms / 60000, (ms % 60000) / 1000f);
    }

    /**
     * Cuts start..end out of the track into the music folder as AAC, and returns it.
     */
    private void saveSelection() {
        player.pause();
        saveButton.setEnabled(false);
        String name = new File(audioPath).getName();
        int dot = name.lastIndexOf('.');
        // The output is the input's name without its extension plus "_cut.m4a", so "song.mp3"
        // becomes "song_cut.m4a"; a name whose only dot is its first character is kept whole.
        // musicDir is joined with no separator, so it must end in one.
        final File output = new File(AppPaths.musicDir + (dot > 0 ? name.substring(0, dot) : name) + "_cut.m4a");
        // ffmpeg takes seconds, so 1500 ms becomes "1.5"; the length is the end minus the start.
        final String start = String.valueOf(startBar.getProgress() / 1000.0);
        final String length = String.valueOf((endBar.getProgress() - startBar.getProgress()) / 1000.0);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    output.getParentFile().mkdirs();
                    // Deleting the old file first means the size check after the run reflects only
                    // this run.
                    output.delete();
                    // -ss before -i seeks in the input, -t limits the duration, and -vn drops any
                    // video stream.
                    new LoadJNI().run(new String[]{"ffmpeg", "-y", "-ss", start, "-t", length, "-i", audioPath, "-vn",
                            "-acodec", "aac", "-strict", "experimental", "-b:a", "128k", output.getAbsolutePath()},
                            AppPaths.musicCacheDir, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Errors in the background step are only logged, so a non-empty output file is the
                // only sign of success.
                if (output.length() > 0) {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
                    finish();
                } else {
                    AiMessageToast.showMessage(VideoEditorAudioEditActivity.this, R.string.videoeditor_error);
                    // Re-enabling Save lets the user try again.
                    saveButton.setEnabled(true);
                }
            }
        }.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is still null if the user leaves before decoding ends.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The polling is removed before the player is released, so stopAtEnd never touches a
        // released player.
        handler.removeCallbacks(stopAtEnd);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
