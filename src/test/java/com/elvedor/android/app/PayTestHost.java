package com.elvedor.android.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.PayConfigReader;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** The pay screens' common start in tests: a host activity as the context, and the pay config that
 * comes with the dynamic key, as LoadingActivity gets it; and the wait for the main looper's work. */
public final class PayTestHost {
	private PayTestHost() {
	}

	public static Activity readPayConfig() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContextUtil.setContext(host);
		final Object[] reply = new Object[1];
		LoginResponseManager.getInstance().getResponseHandler().setOnGetDynamicKeyListener(r -> reply[0] = r);
		LoginRequestManager.getInstance().requestGetDynamicKey(host, 100001);
		await(() -> reply[0] != null);
		assertTrue(PayConfigReader.getInstance().parseConfigXml((String) reply[0]));
		return host;
	}

	/** Runs the main looper until done holds, for 60 s at most. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
