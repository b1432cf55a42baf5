/*
 * Error handler with a trace log on entry. For a nonzero code it forwards the code and exception
 * to the callback, if one exists, and logs both; the owning session is then ended whatever the
 * code was.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.SessionErrorListener;

final class ErrorWithTargetListener implements SessionErrorListener
{
	
	final DownloadSession owner;
	
	private final DownloadEventListener target;

	private final DownloadRequestCallback callback;

	ErrorWithTargetListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.target = null;
		this.callback = callback;
	}

	@Override
	public final void onError(int sessionId, int errorCode, Exception exception)
	{
		Logger.trace();
		if (0 != errorCode)
		{
			if (null != target)
			{
				DownloadEventListener listener = target;
			}

			if (null != callback)
			{
				callback.onError(errorCode, exception);
			}

			Logger.debug("sessionId = " + sessionId + ", errorCode = " + errorCode);
			Logger.error(exception);
		}

		// Also reached for code 0, which ends the session without notifying the callback.
		owner.onSessionEnd();
	}

}
