package com.pelnevex.book.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvedor.android.app.PayTestHost;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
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
		Activity host = PayTestHost.readPayConfig();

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
