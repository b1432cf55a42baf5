package com.pelnevex.book.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.PayConfigReader;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat hands its pay answer back to WXPayEntryActivity, which reports it to i91pay's caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryTest {

	@Test
	public void weChatsFailedPayAnswerReachesTheCaller() throws Exception {
		PayServerStandIn server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContextUtil.setContext(host);
		final Object[] reply = new Object[1];
		LoginResponseManager.getInstance().getResponseHandler().setOnGetDynamicKeyListener(r -> reply[0] = r);
		LoginRequestManager.getInstance().requestGetDynamicKey(host, 100001);
		long end = System.currentTimeMillis() + 10000;
		while (reply[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(PayConfigReader.getInstance().parseConfigXml((String) reply[0]));

		// the answer that the WeChat app sends back to the pay screen
		Intent answer = new Intent(host, WXPayEntryActivity.class);
		answer.putExtra(WXAPIFactory.EXTRA_TYPE, 5);
		answer.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		answer.putExtra(WXAPIFactory.EXTRA_ERR_STR, "payment not made");
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();

		assertEquals(-1, i91pay.getResultCode());
		assertEquals("payment not made", i91pay.getErrorMsg());
	}
}
