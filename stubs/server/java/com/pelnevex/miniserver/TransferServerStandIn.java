// Stands in for the native Wi-Fi transfer HTTP server of miniserver: on 127.0.0.1, it lists the book folder and stores the files a browser uploads there.
package com.pelnevex.miniserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GET / answers an HTML list of the files in the root folder; POST /upload takes a
 * multipart/form-data body and writes each file part into the root folder under its own name.
 */
public final class TransferServerStandIn {

	private static HttpServer server;
	private static File root;
	private static final AtomicInteger uploading = new AtomicInteger();

	private TransferServerStandIn() {
	}

	/** Starts serving rootPath on the port asked, or on a free one when that port is taken; 0 when started. */
	public static synchronized int start(String rootPath, int port) {
		// A running server answers a second start on the same folder as started, on its own port.
		if (server != null && new File(rootPath).equals(root))
			return 0;
		stop();
		root = new File(rootPath);
		root.mkdirs();
		try {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			} catch (BindException taken) {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			}
		} catch (IOException e) {
			return -1;
		}
		server.createContext("/upload", TransferServerStandIn::upload);
		server.createContext("/", TransferServerStandIn::list);
		server.start();
		return 0;
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	public static int uploading() {
		return uploading.get();
	}

	private static void list(HttpExchange exchange) throws IOException {
		StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/upload\" "
				+ "enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\"/><input type=\"submit\"/></form><ul>");
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files)
				html.append("<li>").append(f.getName()).append("</li>");
		}
		html.append("</ul></body></html>");
		answer(exchange, 200, html.toString());
	}

	private static void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
			answer(exchange, 400, "multipart/form-data expected");
			return;
		}
		byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		uploading.incrementAndGet();
		int stored = 0;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int partStart = start + delimiter.length + 2;
				int next = indexOf(body, delimiter, partStart);
				if (next < 0)
					break;
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
				if (headerEnd > 0 && headerEnd < next) {
					String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
					String name = fileName(headers);
					if (name != null) {
						OutputStream out = new FileOutputStream(new File(root, name));
						try {
							out.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
						} finally {
							out.close();
						}
						stored++;
					}
				}
				start = next;
			}
		} finally {
			uploading.decrementAndGet();
		}
		answer(exchange, stored > 0 ? 200 : 400, "stored " + stored);
	}

	/** The base name of the part's file, or null for a part that is no file. */
	private static String fileName(String headers) {
		int at = headers.indexOf("filename=\"");
		if (at < 0)
			return null;
		int end = headers.indexOf('"', at + 10);
		String name = new File(headers.substring(at + 10, end).replace('\\', '/')).getName();
		return name.isEmpty() || name.equals("..") ? null : name;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
