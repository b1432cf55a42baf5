package com.pelnevex.book.download;

import com.pelnevex.net.download.SessionCompleteListener;

/**
 * Completion events are ignored; nothing is reported or ended here.
 */
final class NoopListener2 implements SessionCompleteListener
{	
	final DownloadSession owner;

	NoopListener2(DownloadSession owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(int sessionId, int errorCode)
	{
	}

}
