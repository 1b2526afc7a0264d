/*
 * Plays interleaved 16-bit PCM from a ShortBuffer through a streaming AudioTrack, from
 * playbackOffset up to endFrame. play starts a thread that copies chunks of the buffer into
 * writeBuffer and writes them to the track. A notification marker at the last frame triggers stop
 * and then the completion listener. seekTo stops playback, moves playbackOffset and restarts if
 * playback was running, and getPosition adds the track's head position to that offset. release
 * must be the last call, since it frees the track.
 */
package com.pelravo.videoeditor.ui;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import unnamed.AudioData;

public class SamplePlayer {

    /**
     * Callback that will be invoked when playback is complete.
     */
    public interface CompletionListener {
        void onCompletion();
    };

    /**
     * The input sample buffer.
     */
    private ShortBuffer buffer;

    /**
     * The sample rate of the input samples, in samples per second.
     */
    private int sampleRate;

    /**
     * The number of channels in the input samples.
     */
    private int channelCount;

    /**
     * The internal buffer used to write audio data.
     */
    private short[] writeBuffer;

    /**
     * The thread that handles audio playback.
     */
    private Thread playThread;

    /**
     * Android audio track object used for playback.
     */
    private AudioTrack track;

    /**
     * Whether we're in the middle of playing a sample.
     */
    private boolean playing;

    /**
     * Callback that will be invoked when playback completes.
     */
    private CompletionListener completionListener;

    /**
     * The end frame to which to audio will automatically play until.
     */
    private int endFrame;

    /**
     * The current sample playback offset in number of frames.
     */
    private int playbackOffset;

    String tag=this.getClass().getName();

    /**
     * Construct an audio player to play the specified sample data.
     * 
     * @param buffer The input sample buffer.
     * @param sampleRate The sample rate of the input samples, in samples per second.
     * @param channelCount The number of channels in the input samples.
     * @param endFrame The end frame to which the audio will automatically play until.
     */
    public SamplePlayer(ShortBuffer buffer, int sampleRate, int channelCount, int endFrame) {
        this.buffer = buffer;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.endFrame = endFrame;
        this.playbackOffset = 0;

        // One channel maps to mono; any other count is treated as stereo.
        int channelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(this.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least one second of audio in bytes: 44100 Hz stereo gives 2 * 44100 * 2
        // = 176400 bytes, so writeBuffer holds 88200 shorts.
        if (minSize < this.channelCount * this.sampleRate * 2) {
            minSize = this.channelCount * this.sampleRate * 2;
        }
        this.writeBuffer = new short[minSize / 2];

        // The track buffer size in bytes equals writeBuffer's size, so each write in the play loop
        // hands over one full track buffer.
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, (this.channelCount != 1) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                this.writeBuffer.length * 2, AudioTrack.MODE_STREAM);
        // Marker positions count frames from the track's head, so endFrame - 1 fires on the last
        // frame when playback starts at offset 0.
        this.track.setNotificationMarkerPosition(this.endFrame - 1);
        this.track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPeriodicNotification(AudioTrack track) {
                // Do nothing.
            }

            @Override
            public void onMarkerReached(AudioTrack track) {
                Log.d(tag, "SamplePlayer: onCompletion");
                // stop runs before the listener, so the listener sees a stopped player.
                SamplePlayer.this.stop();
                if (SamplePlayer.this.completionListener != null) {
                    SamplePlayer.this.completionListener.onCompletion();
                }
            }
        });

        this.playThread = null;
        this.playing = true;
        this.completionListener = null;
    }

    public SamplePlayer(AudioData audioData) {
        this(audioData.getBuffer(), audioData.getSampleRate(), audioData.getChannelCount(), audioData.getEndFrame());
    }

    /**
     * Set a callback that will be invoked when playback is complete.
     * 
     * @param completionListener The callback that will be invoked when playback is complete.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Check if we are currently playing an audio sample.
     * 
     * @return Whether we are currently playing an audio sample.
     */
    public boolean isPlaying() {
        return this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * Check if we are currently paused in the middle of playing an audio sample.
     * 
     * @return Whether we are currently paused in the middle of playing an audio sample.
     */
    public boolean isPaused() {
        return this.track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    /**
     * Start playback.
     */
    public void play() {
        if (isPaused()) {
            // A paused track goes on from where it stopped, fed by the thread already running.
            this.track.play();
        } else if (!isPlaying()) {
            this.playing = true;
            // Flushing drops anything queued from earlier playback before new data is written.
            this.track.flush();
            this.track.play();

            this.playThread = new Thread() {
                @Override
                public void run() {
                    // Samples are interleaved, so a frame offset times channelCount gives a sample
                    // index: frame 1000 in stereo starts at sample 2000.
                    int startOffset = SamplePlayer.this.playbackOffset * SamplePlayer.this.channelCount;
                    ((Buffer) SamplePlayer.this.buffer).position(startOffset);

                    int endOffset = SamplePlayer.this.endFrame * SamplePlayer.this.channelCount;
                    // Clearing playing in stop ends this loop at its next check.
                    while (SamplePlayer.this.buffer.position() < endOffset && SamplePlayer.this.playing) {

                        // Fill the write buffer with samples.
                        int numSamplesLeft = endOffset - SamplePlayer.this.buffer.position();
                        // On the last chunk, with endOffset 100000, position 95000 and a
                        // writeBuffer of 88200, 5000 samples are copied and the other 83200 are
                        // zeroed. The final write is therefore padded with silence, and the loop
                        // ends.
                        if (numSamplesLeft >= SamplePlayer.this.writeBuffer.length) {
                            SamplePlayer.this.buffer.get(SamplePlayer.this.writeBuffer);
                        } else {
                            for (int i = numSamplesLeft; i < SamplePlayer.this.writeBuffer.length; i++) {
                                SamplePlayer.this.writeBuffer[i] = 0;
                            }
                            SamplePlayer.this.buffer.get(SamplePlayer.this.writeBuffer, 0,
                                    numSamplesLeft);
                        }

                        SamplePlayer.this.track.write(SamplePlayer.this.writeBuffer, 0,
                                SamplePlayer.this.writeBuffer.length);
                    }
                }
            };
            this.playThread.start();
        }
    }

    /**
     * Pause playback.
     */
    public void pause() {
        if (isPlaying()) {
            this.track.pause();
        }
    }

    /**
     * Stop playback.
     */
    public void stop() {
        // Does nothing when the track is already stopped.
        if (isPlaying() || isPaused()) {
            Log.d(tag, "SamplePlayer: stop");
            // playing is cleared before the join so the thread leaves its loop instead of copying
            // the rest of the buffer. After the join, no write can run against the flushed track.
            this.playing = false;
            this.track.pause();
            this.track.stop();
            if (this.playThread != null) {
                try {
                    this.playThread.join();
                } catch (InterruptedException e) {
                    // Nothing to do.
                }
                this.playThread = null;
            }
            this.track.flush();
        }
    }

    /**
     * Stops first, then frees the track; every other method uses the track, so none may be called
     * afterwards.
     */
    public void release(){
        stop();
        this.track.release();
    }

    /**
     * Seeks to specified time position.
     * 
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        boolean isPlaying = isPlaying();

        stop();

        // Converts milliseconds to frames: 1500 ms at 44100 Hz gives 66150. Values past endFrame
        // are clamped to it.
        int offset = (int)(msec*(this.sampleRate/1000.0));
        if (offset > this.endFrame) {
            offset = this.endFrame;
        }
        this.playbackOffset = offset;
        // The marker counts from where this play starts, so it is endFrame - 1 minus the new
        // offset. getPosition uses the same convention by adding playbackOffset to the head
        // position.
        this.track.setNotificationMarkerPosition(this.endFrame - 1 - this.playbackOffset);

        // Playback restarts only if it was running before; a paused player stays stopped at the
        // new offset.
        if (isPlaying) {
            play();
        }
    }

    public int getPosition() {
        // Converts frames to milliseconds: an offset of 66150 plus a head of 22050 at 44100 Hz
        // gives 2000.
        return (int)((this.playbackOffset + this.track.getPlaybackHeadPosition())*(1000.0/this.sampleRate));
    }
}
