/*
 * Sends a POST with an optional in-memory body and saves the response into a cache file instead of
 * handing it to a callback. The body is written first, and then the connection is registered, the
 * status posted as event 1 and the headers kept. The cache path is built from the url and the file
 * name, and DownloadEngine helpers check the cached length and open the file before receiveToCache
 * streams the response into it. Each early return skips error posting here but still reaches
 * endTask in finally.
 */
package com.pelnevex.download;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

/**
 * Post字节数据
 */
final class PostBytesCacheTask implements Runnable {
	final DownloadEngine owner;
	private final int taskId;
		private final Context context;
		private final String url;
		private final HashMap headers;
		private final DownloadHandler handler;
		private final byte[] contentData;
		private final String fileName;

		PostBytesCacheTask(final DownloadEngine owner, final int taskId, final Context context,
                           final String url, final HashMap headers, final DownloadHandler handler,
                           final byte[] contentData, final String fileName) {
			super();
			this.owner = owner;
			this.taskId = taskId;
			this.context = context;
			this.url = url;
			this.headers = headers;
			this.handler = handler;
			this.contentData = contentData;
			this.fileName = fileName;
		}

		@Override
		public final void run() {
			HttpURLConnection connect = null;
			try {
				connect = DownloadEngine.openConnection(context, url,
						headers, taskId,handler);

				if (connect == null) {
					return;
				}

				connect.setRequestMethod("POST");
				connect.setUseCaches(false);

				// A null or empty body sends no Content-Length and never opens the output stream,
				// so the request goes out when the response code is read.
				if (contentData != null && contentData.length > 0) {
					ByteArrayInputStream bodyStream = new ByteArrayInputStream(
							contentData);
					long contentLength = contentData.length;
					// The header and setDoOutput must be set before getOutputStream, which
					// connects; after that HttpURLConnection rejects changes to the request.
					connect.setRequestProperty("CONTENT-LENGTH",
							String.valueOf(contentLength));
					connect.setDoOutput(true);
					BufferedOutputStream bos = new BufferedOutputStream(
							connect.getOutputStream());
					DownloadEngine.writeBody(bos, bodyStream, taskId,
							contentLength, handler);
				}

				DownloadEngine.connections.put(taskId, connect);

				int rspCode = connect.getResponseCode();

				DownloadEngine.keepHeaderFields(taskId,
						connect.getHeaderFields());
				DownloadEngine.postEvent(1, taskId, rspCode,
						null, handler);

				String filePath = DownloadEngine.cachePath(url,
						fileName);

				long cachedLength = DownloadEngine.cachedLength(
						filePath, taskId, handler);
				// A result of -1 from cachedLength stops the task without posting anything from
				// this method.
				if (cachedLength == -1) {
					return;
				}

				RandomAccessFile cacheFile = DownloadEngine.openRandomAccessFile(
						filePath, taskId, handler);
				if (cacheFile == null) {
					return;
				}

				DownloadEngine.receiveToCache(filePath, cacheFile,
						connect, taskId, handler);
			} catch (ProtocolException e) {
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
