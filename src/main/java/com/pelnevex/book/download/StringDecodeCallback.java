/*
 * Decodes a successful response's bytes into a string and passes it to the wrapped callback with
 * the same tag. Errors are forwarded unchanged, and nothing is called when there is no wrapped
 * callback.
 */
package com.pelnevex.book.download;

import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.net.download.Response;

final class StringDecodeCallback extends DownloadRequestCallback
{
	final DownloadSession owner;

	private final DownloadRequestCallback callback;

	private final String charset;

	StringDecodeCallback(DownloadSession owner, String charset, DownloadRequestCallback callback)
	{
		this.owner = owner;
		this.charset = charset;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object object, String tag)
	{
		// Stays null when the response has no data or decoding fails, and the callback still
		// receives that null.
		String content = null;

		final Response response = (Response) object;
		final byte[] res = response.getData();

		if (null != res)
		{
			try
			{
				// A null or empty charset falls back to UTF-8. An unknown charset name throws,
				// gets logged, and leaves the content null.
				if (TextUtils.isEmpty(charset))
				{
					content = new String(res, "UTF-8");
				}
				else
				{
					content = new String(res, charset);
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}

		if (null != callback)
		{
			callback.onSuccess(content, tag);
		}
	}

	@Override
	public final void onError(int reason, Exception exception)
	{
		if (null != callback)
		{
			callback.onError(reason, exception);
		}
	}

}
