package com.pelnevex.miniserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Wi-Fi transfer: the server started for the shelf's book folder stores what a browser uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowJNIInterface.class)
public class WifiTransferTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() {
		JNIInterface.httpStop(true);
	}

	private static int post(int port, String fileName, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--XyZ--\r\n";
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		if (in != null)
			in.close();
		return code;
	}

	@Test
	public void anUploadedBookLandsInTheBookFolder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File books = tmp.newFolder("books");
		assertTrue(JNIInterface.startServer(books.getPath(), tmp.newFolder("backup").getPath(), activity));
		int port = JNIInterface.getListeningPort();

		assertEquals(200, post(port, "C:\\Users\\me\\novel.txt", "chapter one"));
		File stored = new File(books, "novel.txt");
		assertEquals("chapter one", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		assertEquals(0, JNIInterface.httpIsUploadfile());

		assertEquals(400, post(port, "..", "x"));
		assertFalse(new File(tmp.getRoot(), "x").exists());
	}
}
