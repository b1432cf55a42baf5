package com.elvedor.android.open;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.app.i91PayChooseMoneyAlipayActivtiy;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RechargeRequestInfo;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.PayConfigReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * i91pay.pay as the store's buy and recharge actions call it, against the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class I91PayTest {

	private PayServerStandIn server;
	private Activity activity;
	private int resultCode = Integer.MIN_VALUE;
	private String resultMsg;

	private final i91pay.IPayCallback callback = new i91pay.IPayCallback() {
		@Override
		public void onPayCallback(int code, String msg) {
			resultCode = code;
			resultMsg = msg;
		}
	};

	@Before
	public void setUp() {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new File(activity.getFilesDir(), "config.xml").delete();
	}

	@After
	public void tearDown() {
		PayConst.setNetType(false);
	}

	private RequestContent content(String token, int payType) {
		RequestContent c = new RequestContent();
		c.AppID = 1;
		c.MerchantID = 100001;
		c.MerchandiseID = 7;
		c.MerchandiseName = "coins";
		c.UserName = "reader";
		c.LoginToken = token;
		c.PayType = payType;
		return c;
	}

	/** Runs the main looper until the condition holds (the requests run on their own thread). */

	@Test
	public void payWithTypeSignsInWithTokenAndOpensThatPayType() throws Exception {
		PayServerStandIn.Account account = server.addAccount("reader", "secret", "token-1", 12.5);

		assertTrue(i91pay.pay(activity, content("token-1", 104), callback));

		final Application app = activity.getApplication();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(i91PayChooseMoneyAlipayActivtiy.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(account.userId), UserInfo.getInstance().mUserID);
		assertEquals(12.5, UserInfo.getInstance().mAccountTotalMoney, 0.001);
		assertEquals(account.userId, PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().UserID);
		// nothing is paid yet: the host still holds "cancelled"
		assertEquals(1, i91pay.getResultCode());
		assertEquals(Integer.MIN_VALUE, resultCode);
	}

	@Test
	public void payWithUnknownTokenReportsLoginFailed() throws Exception {
		i91pay.pay(activity, content("forged", 104), callback);

		await(() -> resultCode != Integer.MIN_VALUE);
		assertEquals(2, resultCode);
		assertNull(shadowOf(activity.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void payWithTypeTheConfigLacksTellsTheHost() throws Exception {
		server.addAccount("reader", "secret", "token-1", 12.5);

		i91pay.pay(activity, content("token-1", 106), callback);

		await(() -> resultCode != Integer.MIN_VALUE);
		assertEquals(-1, resultCode);
		assertNull(shadowOf(activity.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void payWithoutServerOrSavedConfigFails() throws Exception {
		PayConst.HOST = "http://127.0.0.1:1/";

		i91pay.pay(activity, content("token-1", 104), callback);

		await(() -> resultCode != Integer.MIN_VALUE);
		assertEquals(-1, resultCode);
	}

	@Test
	public void payWithoutTypeOpensThePayCenter() {
		assertTrue(i91pay.pay(activity, content("", -1), callback));

		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(i91PayCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-1, next.getIntExtra("payType", 0));
		assertEquals("coins", PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().MerchandiseName);
	}

	@Test
	public void payRefusesMissingArguments() {
		assertFalse(i91pay.pay(null, content("", -1), callback));
		assertFalse(i91pay.pay(activity, null, callback));
		assertFalse(i91pay.pay(activity, content("", -1), null));
	}

	@Test
	public void orderAndRechargeStayUnpaidOnTheStandIn() throws Exception {
		PayServerStandIn.Account account = server.addAccount("reader", "secret", "token-1", 3);
		ContextUtil.setContext(activity);
		final Object[] replies = new Object[2];
		ResponseHandler handler = LoginResponseManager.getInstance().getResponseHandler();
		handler.setCreateOrderRegisterListener(result -> replies[0] = result);
		handler.setRechargeRegisterListener(result -> replies[1] = result);

		OrderCreateRequestInfo order = new OrderCreateRequestInfo();
		order.Content.PayType = 104;
		order.Content.PayId = 1070;
		order.Content.OrderMoney = "10";
		order.Content.UserID = account.userId;
		PayRequestManager.getInstance().requestCreateOrder(order, activity);
		RechargeRequestInfo recharge = new RechargeRequestInfo();
		recharge.Content.Amount = 10;
		PayRequestManager.getInstance().requestRechargeResult(recharge, activity);

		await(() -> replies[0] != null && replies[1] != null);
		for (Object reply : replies) {
			ProtocolData.PayEntity entity = (ProtocolData.PayEntity) reply;
			assertFalse(entity.result);
			assertEquals("payment not made", entity.errorMsg);
		}
		assertEquals(2, server.orders().size());
		assertEquals(3, account.balance, 0.001);
	}

	@Test
	public void configOfTheDynamicKeyIsSavedAndReadBack() throws Exception {
		ContextUtil.setContext(activity);
		final Object[] reply = new Object[1];
		LoginResponseManager.getInstance().getResponseHandler().setOnGetDynamicKeyListener(result -> reply[0] = result);
		com.elvedor.android.protocol.login.LoginRequestManager.getInstance().requestGetDynamicKey(activity, 100001);
		await(() -> reply[0] != null);

		assertTrue(PayConfigReader.getInstance().parseConfigXml((String) reply[0]));
		String key = PayConfigReader.getInstance().getPayConfigs().LocalKey;
		assertEquals(48, key.length());
		assertNotNull(PayConfigReader.getInstance().getPayCategoryByPayType(104));
		assertTrue(PayConfigReader.getInstance().isOverPayChannelLimit("31", 1141));
		assertFalse(PayConfigReader.getInstance().isOverPayChannelLimit("30", 1141));
		// an empty reply falls back to the saved config; text that is no config is refused
		assertTrue(PayConfigReader.getInstance().parseConfigXml(""));
		assertFalse(PayConfigReader.getInstance().parseConfigXml("<html/>"));
		assertEquals(key, PayConfigReader.getInstance().getPayConfigs().LocalKey);
	}
}
