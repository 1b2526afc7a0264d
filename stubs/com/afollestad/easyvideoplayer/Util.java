/*
 * Stand-in for Util of the EasyVideoPlayer library (com.afollestad.easyvideoplayer), which no
 * registry serves. Only the time formatter is called.
 */
package com.afollestad.easyvideoplayer;

import java.util.Locale;

public class Util {

	// Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative puts a minus in front.
	public static String getDurationString(int durationMs, boolean negative) {
		int totalSeconds = durationMs / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds / 60 % 60;
		int seconds = totalSeconds % 60;
		String text = hours > 0
				? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
		return negative ? "-" + text : text;
	}
}
