/*
 * Handles a session's start notice with a trace log on every call. Status 0 becomes onStart, and
 * any other status is logged and forwarded as onError with that status and no exception.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.StartListener;

final class ConnectLogListener implements StartListener
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	ConnectLogListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onStart(int sessionId, int connectStatus)
	{
		// Logs on entry, before the status is examined, so failed connects are traced too.
		Logger.trace();

		if (0 == connectStatus)
		{
			if (null != callback)
			{
				callback.onStart(sessionId);
			}
		}
		else
		{
			Logger.debug("sessionId = " + sessionId + ", connectStatus = " + connectStatus);
			if (null != callback)
			{
				callback.onError(connectStatus, null);
			}
		}
	}

}
