/*
 * Runs one GET request. It opens a connection through DownloadEngine, follows redirects by hand,
 * keeps the final headers and hands the body to readBody with the callback. Failures become
 * numeric codes for fail, and the finally block passes the last connection to endTask.
 */
package com.pelnevex.download;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET请求
 */
final class GetRequestTask implements Runnable {

	final DownloadEngine owner;
	
	private final int taskId;
	private final Context context;
	private final String url;
	private final HashMap headers;
	private final DownloadHandler handler;
	private final ViewActionRepeatController callback;

	GetRequestTask(final DownloadEngine owner, final int taskId, final Context context, final String url,
                   final HashMap headers, final DownloadHandler handler, final ViewActionRepeatController callback) {
		super();
		this.owner = owner;
		this.taskId = taskId;
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpURLConnection connect = null;
		try {
			connect = DownloadEngine.openConnection(context, url, headers, taskId, handler);

			// A null connection skips all the work; only endTask in finally runs.
			if (connect != null) {
				connect.setInstanceFollowRedirects(false);
				connect.setRequestMethod("GET");

				DownloadEngine.connections.put(taskId, connect);

				// These are read before readResponseCode because HttpURLConnection refuses to
				// return request properties once it is connected; they are then passed to
				// followRedirects.
				Map<String, List<String>> requestHeaders = connect
						.getRequestProperties();

				// This code comes from the first hop, and readBody later receives it even when
				// redirects replace connect.
				final int rspCode = DownloadEngine.readResponseCode(taskId,
                        connect, handler);

				// 手动跟随重定向，得到最终连接
				connect = DownloadEngine.followRedirects(context,
						url, connect, rspCode, taskId, handler, "GET", requestHeaders);
				// 之后释放的是最终连接

				long contentLength = connect.getContentLength();

				DownloadEngine.keepHeaderFields(taskId,
						connect.getHeaderFields());

				DownloadEngine.readBody(rspCode, connect,
						taskId, callback, contentLength, handler);
			}
		} catch (ProtocolException e) {
			// ProtocolException is caught before IOException because it is a subclass. The codes
			// are -2 for protocol errors, -1 for other I/O errors and -100 for anything else.
			DownloadEngine.fail(taskId, e, -2, handler);
		} catch (IOException e) {
			DownloadEngine.fail(taskId, e, -1, handler);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			TaskRegistry.finish(taskId);
			DownloadEngine.postEvent(-1, taskId, -3, e,
					handler);
			DownloadEngine.postEvent(3, taskId, -3, null, handler);
		} catch (Exception e) {
			DownloadEngine.fail(taskId, e, -100, handler);
		} finally {
			DownloadEngine.endTask(connect, taskId);
		}
	}
}
