/*
 * Final progress handler for a session. A code of 0 gives the callback the response and the text
 * collected in the buffer, and any other code is passed on as the error reason; the session is
 * then ended and its download stopped.
 */
package com.pelnevex.book.download;

import com.pelnevex.net.download.ProgressListener;
import com.pelnevex.net.download.Response;

final class PageLoadWithTargetListener implements ProgressListener
{	
	final DownloadSession owner;
	
	private final DownloadEventListener target;

	private final DownloadRequestCallback callback;

	private final StringBuilder buffer;

	private final Response response;

	PageLoadWithTargetListener(DownloadSession owner, DownloadRequestCallback callback,
			Response response, StringBuilder buffer)
	{
		this.owner = owner;
		this.target = null;
		this.callback = callback;
		this.response = response;
		this.buffer = buffer;
	}

	@Override
	public final void onProgress(int sessionId, int progress)
	{
		if (null != target)
		{
			DownloadEventListener listener = target;
		}

		if (null != callback)
		{
			// The progress value acts as a result code here, so 0 is the only success.
			switch (progress)
			{
				case 0:
					callback.onSuccess(response, buffer.toString());
					break;
				default:
					callback.onError(progress, null);
			}
		}

		// This runs with or without a callback, and ending the session comes before stopping the
		// download.
		owner.onSessionEnd();

		DownloadHelper.stopDownload(sessionId);
	}

}
