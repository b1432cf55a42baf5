/*
 * Completion listener whose handler makes no outward call; it keeps a reference to its owning
 * session.
 */
package com.pelnevex.book.download;

import com.pelnevex.net.download.SessionCompleteListener;

final class TargetListener implements SessionCompleteListener
{
	
	final DownloadSession owner;
	
	private final DownloadEventListener target;

	TargetListener(DownloadSession owner)
	{
		this.owner = owner;
		this.target = null;
	}

	@Override
	public final void onComplete(int sessionId, int errorCode)
	{
		if (null != target)
		{
			DownloadEventListener listener = target;
		}
	}

}
