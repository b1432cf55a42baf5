/*
 * Cancellation handler: it reports reason 0 with no exception to the callback, if one exists, and
 * then tells the owning session that it has ended.
 */
package com.pelnevex.book.download;

import com.pelnevex.download.CancelListener;

final class CompleteListener implements CancelListener
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	private final DownloadEventListener target;

	CompleteListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
		this.target = null;
	}

	@Override
	public final void onCancel(int sessionId)
	{
		if (null != callback)
		{
			callback.onError(0, null);
		}

		if (null != target)
		{
			DownloadEventListener listener = target;
		}

		// This runs whether or not a callback was given, so a cancel always ends the session.
		owner.onSessionEnd();
	}

}
