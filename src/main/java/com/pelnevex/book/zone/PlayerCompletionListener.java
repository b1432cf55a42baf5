/*
 * Frees each sound's MediaPlayer as soon as playback completes, so finished players do not hold
 * resources.
 */
package com.pelnevex.book.zone;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final DownloadHelper owner;

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}

	PlayerCompletionListener(DownloadHelper aOwner) {
		owner = aOwner;
	}
}
