/*
 * Stand-in for the callback interface of the EasyVideoPlayer library
 * (com.afollestad.easyvideoplayer), which no registry serves, under the shrunk names that its
 * caller, MainVideoEditor, implements. EasyVideoPlayer reports its player's events through it.
 */
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface a {

	// Playback started.
	void a(EasyVideoPlayer player);

	// Playback paused.
	void b(EasyVideoPlayer player);

	// A source is being prepared.
	void c(EasyVideoPlayer player);

	// The source is prepared and can be started.
	void d(EasyVideoPlayer player);

	// Buffering progress of the source, in percent.
	void a(int percent);

	// The source could not be opened or played.
	void a(EasyVideoPlayer player, Exception error);

	// Position tick while playing, in milliseconds; fromUser is true for a seek made by the user.
	void a(EasyVideoPlayer player, int position, boolean fromUser);

	// Playback reached the end.
	void e(EasyVideoPlayer player);

	// Retry and submit of the player's own controls; this stand-in has no controls, so it never
	// calls them.
	void a(EasyVideoPlayer player, Uri source);

	void b(EasyVideoPlayer player, Uri source);
}
