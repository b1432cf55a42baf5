/*
 * Handles a session's error report. A nonzero code is forwarded to the callback together with its
 * exception and logged; in every case, including code 0, the owning session is ended.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.SessionErrorListener;

final class ErrorListener implements SessionErrorListener
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	ErrorListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onError(final int sessionId, int errorCode, Exception exception)
	{
		if (errorCode != 0)
		{
			if (null != callback)
			{
				callback.onError(errorCode, exception);
			}

			Logger.debug("sessionId = " + sessionId + ", errorCode = " + errorCode);
			Logger.error(exception);
		}

		// This sits outside the if, so a zero code still closes the session without reaching the
		// callback.
		owner.onSessionEnd();
	}

}
