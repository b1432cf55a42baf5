/*
 * Error handler that acts only on a nonzero code: it forwards the code and exception to the
 * callback, logs them, ends the owning session and stops the download for that session id.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.SessionErrorListener;

final class FileErrorListener implements SessionErrorListener
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	FileErrorListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onError(int sessionId, int errorCode, Exception exception)
	{
		if (0 != errorCode)
		{
			if (null != callback)
			{
				callback.onError(errorCode, exception);
			}

			Logger.debug("sessionId = " + sessionId + ", errorCode = " + errorCode);
			Logger.error(exception);

			// Inside the if, so a zero code leaves the session and its download running. The
			// session ends before the download is stopped.
			owner.onSessionEnd();

			DownloadHelper.stopDownload(sessionId);
		}
	}

}
