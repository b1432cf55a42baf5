/*
 * Collects a download's outcome. On success it appends the returned text to the shared buffer and
 * sets error code 0 on the result message; on failure it sets -9 whatever reason was given.
 */
package com.pelnevex.book.download;

import com.pelnevex.book.common.ResultMessage;

final class ResultCallback extends DownloadRequestCallback
{
	
	final DownloadSession owner;

	private final ProgressCallback progressCallback;

	private final StringBuilder buffer;

	private final ResultMessage result;

	ResultCallback(DownloadSession owner, StringBuilder buffer, ResultMessage result)
	{
		this.owner = owner;

		this.progressCallback = null;
		this.buffer = buffer;
		this.result = result;
	}

	@Override
	public final void onSuccess(Object object, String tag)
	{
		// The object must be a String, or this cast throws ClassCastException.
		buffer.append((String) object);

		result.setErrorCode(0);
	}

	@Override
	public final void onStart(int sessionId)
	{
		super.onStart(sessionId);

		if (null != progressCallback)
		{
			progressCallback.onProgress(sessionId);
		}
	}

	@Override
	public final void onError(int reason, Exception exception)
	{
		result.setErrorCode(-9);
	}

}
