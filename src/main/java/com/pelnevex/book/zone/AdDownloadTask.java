/*
 * Issues one GET for ad data on an AsyncTask background thread and hands the response to an
 * AdDownloadCallback built with this task. Any exception is only logged, and the result is always
 * null.
 */
package com.pelnevex.book.zone;

import android.os.AsyncTask;

import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;

final class AdDownloadTask extends AsyncTask<Void, Void, Integer>
{
	AdDownloadTask(String url)
	{
		this.url = url;
	}	
	
	@Override
	protected final Integer doInBackground (Void ... params)
	{		
		return download();
	}
	private Integer download()
	{
		try
		{
			NetworkState.create(HttpMethod.get).request(url,
					new AdDownloadCallback(this));
		}
		catch (Exception e)
		{
			Logger.e(e);
		}
		return null;
	}
	private final String url;
}
