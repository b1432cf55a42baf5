/*
 * Turns any message it receives, whatever its code, into an onEnd call with null on the reader's
 * playback listener.
 */
package com.pelnevex.book.bookflip;

import android.os.Handler;
import android.os.Message;

final class SpeechEndHandler extends Handler
{
	final ReaderControlPanel reader;
	
	SpeechEndHandler(final ReaderControlPanel parent)
	{
		reader = parent;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		reader.playbackListener.onEnd(null);
	}
}
