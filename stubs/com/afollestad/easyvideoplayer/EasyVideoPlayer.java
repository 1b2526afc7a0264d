/*
 * Stand-in for EasyVideoPlayer of the EasyVideoPlayer library (com.afollestad.easyvideoplayer),
 * which no registry serves. Written from its one caller, MainVideoEditor, which uses it from a
 * layout and calls some members by their real names and some by shrunk ones (f, e, h, i, j, a, g).
 *
 * A black frame with a TextureView that shows an android.media.MediaPlayer. setSource prepares the
 * Uri asynchronously; a seek or start asked for before the source is prepared is applied once it
 * is. Events go to the EasyVideoCallback: preparing, prepared, started, paused, buffering, error,
 * completion, and a position tick every 100 ms while playing. The video is fitted into the view
 * keeping its aspect ratio. The player is released when the view leaves the window.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
		TextureView.SurfaceTextureListener {

	private static final int TICK_MS = 100;

	private final TextureView textureView;
	private final MediaPlayer player;
	private Surface surface;
	private EasyVideoCallback callback;
	private boolean prepared;
	private boolean autoPlay;
	private boolean startWhenPrepared;
	// Milliseconds to seek to once prepared, or -1.
	private int pendingSeek = -1;
	private int videoWidth;
	private int videoHeight;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			callback.a(EasyVideoPlayer.this, getCurrentPosition(), false);
			// The callback may have paused, completed or replaced the source.
			if (f())
				postDelayed(this, TICK_MS);
		}
	};

	public EasyVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnVideoSizeChangedListener(this);
		textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCallback(EasyVideoCallback callback) {
		this.callback = callback;
	}

	// setAutoPlay: start each source as soon as it is prepared.
	public void a(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	// Replaces any current source and starts preparing the new one.
	public void setSource(Uri source) {
		j();
		callback.onPreparing(this);
		try {
			player.setDataSource(getContext(), source);
			player.prepareAsync();
		} catch (Exception e) {
			callback.onError(this, e);
		}
	}

	// start; before the source is prepared it starts once prepared.
	public void a() {
		if (!prepared) {
			startWhenPrepared = true;
			return;
		}
		if (player.isPlaying())
			return;
		player.start();
		callback.onStarted(this);
		removeCallbacks(tick);
		postDelayed(tick, TICK_MS);
	}

	// start, the same as a().
	public void g() {
		a();
	}

	// pause
	public void h() {
		if (!f())
			return;
		player.pause();
		removeCallbacks(tick);
		callback.onPaused(this);
	}

	// stop: the source has to be set again before it can play.
	public void i() {
		removeCallbacks(tick);
		startWhenPrepared = false;
		if (prepared) {
			player.stop();
			prepared = false;
		}
	}

	// reset: drops the source.
	public void j() {
		removeCallbacks(tick);
		player.reset();
		prepared = false;
		startWhenPrepared = false;
		pendingSeek = -1;
	}

	// seekTo, in milliseconds; before the source is prepared it is applied once prepared.
	public void a(int positionMs) {
		if (prepared)
			player.seekTo(positionMs);
		else
			pendingSeek = positionMs;
	}

	// isPlaying
	public boolean f() {
		return prepared && player.isPlaying();
	}

	// isPrepared
	public boolean e() {
		return prepared;
	}

	// In milliseconds, or -1 without a prepared source.
	public int getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	// In milliseconds, or -1 without a prepared source.
	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : -1;
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (pendingSeek >= 0) {
			player.seekTo(pendingSeek);
			pendingSeek = -1;
		}
		callback.onPrepared(this);
		if (autoPlay || startWhenPrepared)
			a();
		startWhenPrepared = false;
	}

	// Also called by the caller to end a clip early; a playing source is paused then.
	@Override
	public void onCompletion(MediaPlayer mp) {
		removeCallbacks(tick);
		if (f())
			player.pause();
		callback.onCompletion(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		removeCallbacks(tick);
		prepared = false;
		callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
		// Handled, so the player does not report a completion as well.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		callback.onBuffering(percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		fitVideo();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		player.setSurface(surface);
		fitVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		fitVideo();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		player.setSurface(null);
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	// The TextureView stretches the frame over the whole view; this scales it back to the
	// video's aspect ratio, centred.
	private void fitVideo() {
		int viewWidth = textureView.getWidth();
		int viewHeight = textureView.getHeight();
		if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0)
			return;
		float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
		Matrix matrix = new Matrix();
		matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
				viewWidth / 2f, viewHeight / 2f);
		textureView.setTransform(matrix);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(tick);
		prepared = false;
		player.release();
	}
}
