/*
 * Finishes a session on its final progress report. The reported value is read as a result code,
 * the callback is told of success or failure, and then the session is ended and the download
 * stopped.
 */
package com.pelnevex.book.download;

import com.pelnevex.net.download.ProgressListener;
import com.pelnevex.net.download.Response;

/**
 * Hands the collected text of a finished session to the callback.
 */
final class PageLoadListener implements ProgressListener
{
	
    final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	private final StringBuilder buffer;

	private final Response response;

	PageLoadListener(DownloadSession owner, DownloadRequestCallback callback, Response response,
			StringBuilder buffer)
	{
		this.owner = owner;
		this.callback = callback;
		this.response = response;
		this.buffer = buffer;
	}

	@Override
	public final void onProgress(int sessionId, int progress)
	{
		if (null != callback)
		{
			// 0 means success and passes along the response and the buffer's text. Any other
			// value, for example 5, becomes onError(5, null).
			switch (progress)
			{
				case 0:
					callback.onSuccess(response, buffer.toString());
					break;
				default:
					callback.onError(progress, null);
			}
		}

		// This runs even when there is no callback, so the session and its download always stop
		// here.
		owner.onSessionEnd();

		DownloadHelper.stopDownload(sessionId);
	}

}
