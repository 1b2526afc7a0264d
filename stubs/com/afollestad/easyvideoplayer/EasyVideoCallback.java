/*
 * Stand-in for EasyVideoCallback of the EasyVideoPlayer library (com.afollestad.easyvideoplayer),
 * which no registry serves; its caller, MainVideoEditor, implements it. EasyVideoPlayer reports
 * its player's events through it. The position tick keeps its shrunk name a.
 */
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {

	// Playback started.
	void onStarted(EasyVideoPlayer player);

	// Playback paused.
	void onPaused(EasyVideoPlayer player);

	// A source is being prepared.
	void onPreparing(EasyVideoPlayer player);

	// The source is prepared and can be started.
	void onPrepared(EasyVideoPlayer player);

	// Buffering progress of the source, in percent.
	void onBuffering(int percent);

	// The source could not be opened or played.
	void onError(EasyVideoPlayer player, Exception error);

	// Position tick while playing, in milliseconds; fromUser is true for a seek made by the user.
	void a(EasyVideoPlayer player, int position, boolean fromUser);

	// Playback reached the end.
	void onCompletion(EasyVideoPlayer player);

	// Retry and submit of the player's own controls; this stand-in has no controls, so it never
	// calls them.
	void onRetry(EasyVideoPlayer player, Uri source);

	void onSubmit(EasyVideoPlayer player, Uri source);
}
