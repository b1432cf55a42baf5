package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.util.MResource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay center and a pay type's amount screen, as a purchase from the store reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCenterTest {

	private PayServerStandIn server;
	private PayServerStandIn.Account account;
	private int resultCode = Integer.MIN_VALUE;
	private String resultMsg;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		account = server.addAccount("reader", "secret", "token-1", 20);
		i91PayOrderInfo order = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		order.MerchantID = 100001;
		order.MerchandiseID = 7;
		order.MerchandiseName = "coins";
		order.UserName = "reader";
		order.LoginToken = "token-1";
		UserInfo.getInstance().RechargeFlag = false;
		// the host's callback, as i91pay.pay hands it in
		i91pay.pay(Robolectric.buildActivity(android.app.Activity.class).setup().get(), new com.elvedor.android.protocol.pay.RequestContent() {
			{
				MerchantID = 100001;
				MerchandiseName = "coins";
				LoginToken = "token-1";
			}
		}, (code, msg) -> {
			resultCode = code;
			resultMsg = msg;
		});
	}

	/** Opens the pay center, waits for its channels and picks the first (Alipay, sort 1). */
	private Intent pickFirstChannel(i91PayCenterActivity center) throws Exception {
		final LinearLayout grid = (LinearLayout) center.findViewById(
				MResource.getIdByName(center, "id", "paycenter_gridview_layout"));
		await(() -> grid.getChildCount() > 0);
		assertEquals(String.valueOf(account.userId), UserInfo.getInstance().mUserID);
		((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(center).getNextStartedActivityForResult();
		assertNotNull(next);
		return next.intent;
	}

	@Test
	public void purchaseThroughThePayCenterEndsUnpaid() throws Exception {
		ActivityController<i91PayCenterActivity> controller = Robolectric.buildActivity(i91PayCenterActivity.class).setup();
		Intent next = pickFirstChannel(controller.get());
		assertEquals(i91PayChooseMoneyAlipayActivtiy.class.getName(), next.getComponent().getClassName());

		i91PayChooseMoneyAlipayActivtiy amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, next).setup().get();
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		await(() -> server.orders().size() == 1 && i91pay.getResultCode() == -1);

		JSONObject order = server.orders().get(0);
		assertEquals(104, order.getInt("PayType"));
		assertEquals(10, order.getDouble("OrderMoney"), 0.001);
		assertEquals("payment not made", ShadowToast.getTextOfLatestToast());
		assertEquals(20, account.balance, 0.001);

		// leaving the pay center tells the host that nothing was paid
		controller.get().onBackPressed();
		assertEquals(-1, resultCode);
		assertEquals("payment not made", resultMsg);
	}

	@Test
	public void paidOrderShowsTheResultAndTellsTheHost() throws Exception {
		server.setPaid(true);
		ActivityController<i91PayCenterActivity> controller = Robolectric.buildActivity(i91PayCenterActivity.class).setup();
		Intent next = pickFirstChannel(controller.get());
		i91PayChooseMoneyAlipayActivtiy amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, next).setup().get();
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_input")).requestFocus();
		((android.widget.EditText) amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_input"))).setText("50");
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		await(() -> i91pay.getResultCode() == 0);

		assertEquals(50, server.orders().get(0).getDouble("OrderMoney"), 0.001);
		Intent result = shadowOf(amount).getNextStartedActivityForResult().intent;
		assertEquals(SmsRechargeResultActivity.class.getName(), result.getComponent().getClassName());
		// the result screen is titled as the result, not as the text-message payment
		SmsRechargeResultActivity shown = Robolectric.buildActivity(SmsRechargeResultActivity.class, result).setup().get();
		assertEquals("Payment result", ((android.widget.TextView) shown.findViewById(MResource.getIdByName(shown, "id", "title_textview"))).getText().toString());
		controller.get().onActivityResult(1000, android.app.Activity.RESULT_OK, null);
		assertEquals(0, resultCode);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void amountOutsideTheLimitsIsRefused() throws Exception {
		ActivityController<i91PayCenterActivity> controller = Robolectric.buildActivity(i91PayCenterActivity.class).setup();
		Intent next = pickFirstChannel(controller.get());
		i91PayChooseMoneyAlipayActivtiy amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, next).setup().get();
		android.widget.EditText input = (android.widget.EditText) amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_input"));
		for (String refused : new String[] { "0", "1001", "abc" }) {
			input.setText(refused);
			amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.orders().size());
	}
}
