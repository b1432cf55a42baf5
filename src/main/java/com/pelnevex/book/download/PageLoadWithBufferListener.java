/*
 * Final progress handler: it logs the code, then calls the callback with success and the buffered
 * text when the code is 0, or with the code as the error otherwise. Finally it ends the session
 * and stops its download.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.ProgressListener;

final class PageLoadWithBufferListener implements ProgressListener
{	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	private final StringBuilder buffer;

	PageLoadWithBufferListener(DownloadSession owner, DownloadRequestCallback callback, StringBuilder buffer)
	{
		this.owner = owner;
		this.callback = callback;
		this.buffer = buffer;
	}

	@Override
	public final void onProgress(int sessionId, int progress)
	{
		Logger.debug("sessionId = " + sessionId + ", errorCode = " + progress);
		if (null != callback)
		{
			switch (progress)
			{
				case 0:
					// Passes the number 0 where a response object would go, together with the text
					// built up in the buffer.
					callback.onSuccess(0, buffer.toString());
					break;
				default:
					callback.onError(progress, null);
			}
		}

		owner.onSessionEnd();

		DownloadHelper.stopDownload(sessionId);
	}

}
