/*
 * Parses a successful response body as XML and hands the resulting document to the wrapped
 * callback. A body that fails to parse becomes a CODE_FAILED error, and other errors pass through
 * unchanged.
 */
package com.pelnevex.book.download;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.Response;

final class XmlParseCallback extends DownloadRequestCallback
{
	
	final DownloadSession owner;

	private final DownloadRequestCallback callback;

	XmlParseCallback(DownloadSession owner, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object object, String tag)
	{
		final Response response = (Response) object;
		final byte[] res = response.getData();

		// A response with null data produces no callback at all.
		if (null != res)
		{
			BufferedInputStream bufferedStream = null;
			Document document = null;
			try
			{
				// Wraps the bytes in streams so the shared parser can read them like any input.
				// Any Throwable thrown here is logged and leaves the document null.
				bufferedStream = new BufferedInputStream(new ByteArrayInputStream(res));
				document = DownloadSession.parseXml(bufferedStream);
			}
			catch (Throwable t)
			{
				Logger.error(t);
			}

			// A body that does not parse reaches the callback as a failure.
			if (null == document)
			{
				callback.onError(DownloadSession.CODE_FAILED, null);
			}
			else
			{
				callback.onSuccess(document, tag);
			}
		}
	}

	@Override
	public final void onStart(int sessionId)
	{
		super.onStart(sessionId);
	}

	@Override
	public final void onError(int reason, Exception exception)
	{
		// The wrapped callback is used without a null check, so one must be supplied.
		callback.onError(reason, exception);
	}

}
