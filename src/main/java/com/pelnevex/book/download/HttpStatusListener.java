/*
 * Classifies the HTTP status of a session's response, after a trace log. A 4xx or 5xx status
 * reaches the callback as error -9, and other statuses outside 2xx are only logged.
 */
package com.pelnevex.book.download;

import android.content.Context;

import com.pelnevex.booklib.log.Logger;

final class HttpStatusListener extends HttpResponseHandler
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	HttpStatusListener(DownloadSession owner, Context context, String tag, DownloadRequestCallback callback)
	{
		super(context, tag);

		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResponse2(int sessionId, int httpStatus)
	{
		Logger.trace();

		if (httpStatus >= 200 && httpStatus < 300 && null != callback)
		{
			DownloadRequestCallback listener = callback;
		}
		else if ((httpStatus / 100) == 4 || (httpStatus / 100) == 5)
		{
			if (null != callback)
			{
				callback.onError(-9, null);
			}
		}
		else
		{
			Logger.debug("sessionId = " + sessionId + ", httpStatus = " + httpStatus);
		}
	}

}
