/*
 * Completion listener that ignores every completion event and only keeps a reference to its owning
 * session.
 */
package com.pelnevex.book.download;

import com.pelnevex.net.download.SessionCompleteListener;

final class FileNoopListener implements SessionCompleteListener
{	
	final DownloadSession owner;

	FileNoopListener(DownloadSession owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(int sessionId, int errorCode)
	{
	}

}
