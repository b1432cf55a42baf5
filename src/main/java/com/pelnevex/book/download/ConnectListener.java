/*
 * Turns a session's start notice into a callback event. Status 0 means the connection succeeded
 * and is reported as a start; any other status is logged and forwarded as the error reason.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.StartListener;

final class ConnectListener implements StartListener
{
	
	final DownloadSession owner;
	
	private final DownloadRequestCallback callback;

	ConnectListener(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onStart(int sessionId, int connectStatus)
	{
		// Zero is the only success value. For example, status 3 skips this branch and ends up as
		// onError(3, null).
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
