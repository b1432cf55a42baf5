/*
 * Sends a POST with an optional in-memory body and passes the response to DownloadEngine.readBody
 * with the callback. The connection is registered only after the body is written; the status is
 * then posted as event 1, and the response headers are kept before the body is read. Exceptions
 * become fail codes, an OutOfMemoryError posts -3, and endTask runs in finally on every path,
 * including a null connection.
 */
package com.pelnevex.download;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.HashMap;

/**
 * Post字节数据
 */
final class PostBytesTask implements Runnable {
	final DownloadEngine owner;
	
	private final int taskId;
	private final Context context;
	private final String url;
	private final HashMap headers;
	private final DownloadHandler handler;
	private final byte[] contentData;
	private final ViewActionRepeatController callback;

	PostBytesTask(final DownloadEngine owner, final int taskId,
                  final Context context, final String url, final HashMap headers,
                  final DownloadHandler handler, final byte[] contentData,
                  final ViewActionRepeatController callback) {
		super();
		this.owner = owner;
		this.taskId = taskId;
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.handler = handler;
		this.contentData = contentData;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpURLConnection connect = null;
		try {
			connect = DownloadEngine.openConnection(context, url, headers,
					taskId, handler);

			if (connect == null) {
				return;
			}

			connect.setRequestMethod("POST");
			connect.setUseCaches(false);

			// This is skipped for a null or empty array, so no output stream is opened and
			// getResponseCode sends the request without a body.
			if (contentData != null && contentData.length > 0) {
				ByteArrayInputStream bodyStream = new ByteArrayInputStream(
						contentData);
				long contentLength = contentData.length;

				// Both settings must come before getOutputStream, because request properties
				// cannot change once it connects.
				connect.setRequestProperty("CONTENT-LENGTH",
						String.valueOf(contentLength));
				connect.setDoOutput(true);
				BufferedOutputStream bos = new BufferedOutputStream(
						connect.getOutputStream());
				DownloadEngine.writeBody(bos, bodyStream, taskId,
						contentLength, handler);
			}

			DownloadEngine.connections.put(taskId, connect);

			final int rspCode = connect.getResponseCode();

			DownloadEngine.keepHeaderFields(taskId,
					connect.getHeaderFields());
			DownloadEngine.postEvent(1, taskId, rspCode, null,
					handler);

			// This is a separate variable from the request length above; getContentLength returns
			// -1 when the response length is unknown.
			long contentLength = connect.getContentLength();

			DownloadEngine.readBody(rspCode, connect,
					taskId, callback, contentLength, handler);
		} catch (ProtocolException e) {
			DownloadEngine.fail(taskId, e, -2, handler);
		} catch (SocketException e) {
			DownloadEngine.fail(taskId, e, -1, handler);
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
