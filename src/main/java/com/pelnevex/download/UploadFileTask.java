/*
 * Uploads the file at filePath as a POST body and passes the response to DownloadEngine.readBody
 * with the callback. The file is opened before any connection, so a missing or unreadable file
 * posts code -4 and returns without calling endTask. The body is streamed in 1024-byte chunks
 * through writeFile, and then the status is posted as event 1 and the headers are kept.
 */
package com.pelnevex.download;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

/**
 * Post文件数据
 */
final class UploadFileTask implements Runnable {
	final DownloadEngine owner;
	
	private final String filePath;
	private final int taskId;
	private final DownloadHandler handler;
	private final Context context;
	private final String url;
	private final HashMap headers;
	private final ViewActionRepeatController callback;

	UploadFileTask(final DownloadEngine owner, final String filePath, final int taskId,
                   final DownloadHandler handler, final Context context, final String url,
                   final HashMap headers, final ViewActionRepeatController callback) {
		super();
		this.owner = owner;
		this.filePath = filePath;
		this.taskId = taskId;
		this.handler = handler;
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.callback = callback;
	}

	@Override
	public final void run() {
		FileInputStream fileStream;
		long fileSize;
		try {
			File file = new File(filePath);
			fileStream = new FileInputStream(file);
			// file.length() is read after the open succeeds, so it is the size of an existing
			// file; it is used both as the Content-Length value and as the total for writeFile.
			fileSize = file.length();
		} catch (IOException e) {
			e.printStackTrace();
			DownloadEngine.postEvent(-1, taskId, -4, e,
					handler);
			return;
		}

		HttpURLConnection connect = null;

		try {
			connect = DownloadEngine.openConnection(context, url,
					headers, taskId, handler);

			if (connect == null) {
				return;
			}

			connect.setRequestMethod("POST");

			connect.setRequestProperty("CONTENT-LENGTH",
					String.valueOf(fileSize));

			connect.setUseCaches(false);
			connect.setDoOutput(true);

			DownloadEngine.connections.put(taskId, connect);

			// This must come before getOutputStream; it sends the body in chunks instead of
			// buffering the whole body first.
			connect.setChunkedStreamingMode(1024);

			BufferedOutputStream bos = new BufferedOutputStream(
					connect.getOutputStream());
			DownloadEngine.writeFile(bos, fileStream, taskId,
					fileSize, handler);

			int rspCode = connect.getResponseCode();

			DownloadEngine.keepHeaderFields(taskId,
					connect.getHeaderFields());
			DownloadEngine.postEvent(1, taskId, rspCode,
					null, handler);

			// -1 is passed as the expected length in place of a value from a response header.
			DownloadEngine.readBody(rspCode, connect,
					taskId, callback, -1, handler);
		} catch (ProtocolException e) {
			DownloadEngine.fail(taskId, e, -2, handler);
		} catch (IOException e) {
			DownloadEngine.fail(taskId, e, -1, handler);
		} catch (Exception e) {
			// There is no OutOfMemoryError branch here, so such an error propagates after the
			// finally block has run.
			DownloadEngine.fail(taskId, e, -100, handler);
		} finally {
			try {
				// fileStream is always set here, since a failed open returned above.
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			DownloadEngine.endTask(connect, taskId);
		}
	}
}
