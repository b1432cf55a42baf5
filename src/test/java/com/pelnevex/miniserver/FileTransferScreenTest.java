package com.pelnevex.miniserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.booklib.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Wi-Fi transfer screen as the shelf's "add book" menu opens it, and its guide. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIInterface.class)
public class FileTransferScreenTest {

	@After
	public void stop() {
		JNIInterface.httpStop(true);
	}

	private static void wifi(boolean on) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** What ServerLauncher starts once its worker has prepared the server's pages. */
	private static FileTransferActivity launch() throws Exception {
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		ServerLauncher.getInstance().launch(shelf, null, -1);
		Intent started = null;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && started == null; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			started = shadowOf(shelf).getNextStartedActivity();
		}
		FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class, started).setup().get();
		// The server starts on a thread of its own.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static int upload(String address, String name, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(address + "/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B0");
		OutputStream out = c.getOutputStream();
		out.write(("--B0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\n\r\n" + text + "\r\n--B0--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();
		return c.getResponseCode();
	}

	@Test
	public void onWifiTheScreenShowsItsAddressAndAnUploadLandsOnTheShelf() throws Exception {
		wifi(true);
		FileTransferActivity screen = launch();
		String address = ((TextView) screen.findViewById(R.id.status_text)).getText().toString();
		assertTrue(address, address.startsWith("http://127.0.0.1:"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		assertEquals(200, upload(address, "novel.txt", "chapter one"));
		File shelved = new File(StoragePaths.getRootPath(), "novel.txt");
		assertEquals("chapter one", new String(Files.readAllBytes(shelved.toPath()), StandardCharsets.UTF_8));

		screen.findViewById(R.id.guide_button).performClick();
		Intent guide = shadowOf(screen).getNextStartedActivity();
		FileTransferGuideActivity guideScreen = Robolectric.buildActivity(FileTransferGuideActivity.class, guide).setup().get();
		assertEquals(screen.getString(R.string.filetransfer_guide_hint),
				((TextView) guideScreen.findViewById(R.id.tv_hint2)).getText().toString());
		View ok = guideScreen.findViewById(R.id.btn_action);
		assertTrue("the guide's button shows", ok.isShown() && ok.getHeight() > 0);
		ok.performClick();
		assertTrue(guideScreen.isFinishing());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		try {
			upload(address, "late.txt", "x");
			throw new AssertionError("the server still answers");
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void withoutWifiTheScreenSaysTheServerCouldNotStart() throws Exception {
		wifi(false);
		FileTransferActivity screen = launch();
		assertEquals(screen.getString(R.string.filetransfer_start_failed),
				((TextView) screen.findViewById(R.id.status_text)).getText().toString());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
