package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay type screens that i91pay.pay and the pay centers open: each orders through its own
 * channel and ends unpaid; the recharge center recharges the balance; the phone bill goes on to
 * the number and then to the SMS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayScreensTest {

	private PayServerStandIn server;
	private PayServerStandIn.Account account;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		account = server.addAccount("reader", "secret", "token-1", 20);
		Activity host = PayTestHost.readPayConfig();
		UserInfo.getInstance().RechargeFlag = false;
		UserInfo.getInstance().mUserID = String.valueOf(account.userId);
		UserInfo.getInstance().mUserName = "reader";
		i91PayOrderInfo order = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		order.MerchandiseID = 7;
		order.MerchandiseName = "coins";
		order.UserID = account.userId;
		order.LoginToken = "";
	}

	private static View view(Activity a, String id) {
		return a.findViewById(MResource.getIdByName(a, "id", id));
	}

	@Test
	public void eachPayTypeScreenOrdersThroughItsOwnChannelAndStaysUnpaid() throws Exception {
		Object[][] screens = {
				{ i91PayChooseMoneyCreditActivtiy.class, 101 },
				{ i91PayChooseMoneyVisaActivtiy.class, 102 },
				{ i91PayPhoneCardRechargeActivity.class, 103 },
				{ i91PayChooseMoneyOneClickActivtiy.class, 105 },
				{ i91PayChooseMoneyConstructionBankActivity.class, 110 },
				{ i91PayChooseMoneyUnicomQuickActivity.class, 111 },
				{ i91PayChooseMoneyWeiXinActivity.class, 109 },
		};
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) screens[i][0];
			Activity amount = Robolectric.buildActivity(screen).setup().get();
			view(amount, "choosemoney_pay_btn").performClick();
			final int n = i + 1;
			await(() -> server.orders().size() == n);
			JSONObject order = server.orders().get(i);
			assertEquals(screen.getSimpleName(), screens[i][1], order.getInt("PayType"));
			assertEquals(10, order.getDouble("OrderMoney"), 0.001);
			assertFalse(order.getBoolean("Income"));
			await(() -> "payment not made".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		assertEquals(20, account.balance, 0.001);
	}

	@Test
	public void rechargeCenterRechargesTheReadersBalanceOnlyOncePaid() throws Exception {
		// as the account screen opens it, for the reader the store signed in
		PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().LoginToken = "token-1";
		Intent intent = new Intent(ContextUtil.getContext(), i91PayRechargeCenterActivity.class);
		intent.putExtra("payordernumber", "reader");
		intent.putExtra("paymoney", "0.0");
		i91PayRechargeCenterActivity center = Robolectric.buildActivity(i91PayRechargeCenterActivity.class, intent).setup().get();
		final LinearLayout grid = (LinearLayout) view(center, "paycenter_gridview_layout");
		await(() -> grid.getChildCount() > 0);
		((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
		Intent next = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(i91PayChooseMoneyAlipayActivtiy.class.getName(), next.getComponent().getClassName());

		Activity amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, next).setup().get();
		view(amount, "choosemoney_pay_btn").performClick();
		await(() -> server.orders().size() == 1 && "payment not made".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.orders().get(0).getBoolean("Income"));
		assertEquals(104, server.orders().get(0).getInt("PayType"));
		assertEquals(account.userId, server.orders().get(0).getLong("UserID"));
		assertEquals(20, account.balance, 0.001);

		// once the channel takes the money, the recharge is the reader's
		server.setPaid(true);
		view(amount, "choosemoney_pay_btn").performClick();
		await(() -> server.orders().size() == 2);
		assertEquals(30, account.balance, 0.001);
	}

	@Test
	public void phoneBillTakesTheNumberThenTheSmsGoesOut() throws Exception {
		i91PaySmsRechargeActivity bill = Robolectric.buildActivity(i91PaySmsRechargeActivity.class).setup().get();
		((TextView) view(bill, "choosemoney_input")).setText("10");
		view(bill, "choosemoney_pay_btn").performClick();
		Intent input = shadowOf(bill).getNextStartedActivityForResult().intent;
		assertEquals(i91PayCenterSmsPayInputActivity.class.getName(), input.getComponent().getClassName());
		assertEquals("10", input.getStringExtra("paymoney"));
		assertEquals(0, server.orders().size());

		// the server's answer names the number and the text to send
		Intent sms = new Intent(ContextUtil.getContext(), i91PayCenterSmsPayActivity.class);
		sms.putExtra("paymoney", "10");
		sms.putExtra("paysmsreceiver", "10655");
		sms.putExtra("paysendmessage", "PAY 10");
		i91PayCenterSmsPayActivity send = Robolectric.buildActivity(i91PayCenterSmsPayActivity.class, sms).setup().get();
		assertEquals("10655", ((TextView) view(send, "smspay_receiver")).getText().toString());
		view(send, "smspay_send_btn").performClick();
		Intent result = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(SmsRechargeResultActivity.class.getName(), result.getComponent().getClassName());
		SmsRechargeResultActivity shown = Robolectric.buildActivity(SmsRechargeResultActivity.class, result).setup().get();
		View done = view(shown, "recharge");
		assertTrue(done.isShown() && done.getWidth() > 0 && done.getHeight() > 0);
		shown.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(shown.isFinishing());
		// leaving the result closes the whole pay flow
		shadowOf(send).receiveResult(result, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		assertTrue(shadowOf(send).getResultIntent().getBooleanExtra("needQuitOrNot", false));
	}

	@Test
	public void innerPayCenterTakesTheOrderFromItsIntent() throws Exception {
		RequestContent content = new RequestContent();
		content.MerchantID = 100001;
		content.MerchandiseID = 9;
		content.MerchandiseName = "gems";
		content.LoginToken = "token-1";
		Intent intent = new Intent(ContextUtil.getContext(), Inner91PayActivity.class);
		intent.putExtra("requestContent", content);
		Inner91PayActivity inner = Robolectric.buildActivity(Inner91PayActivity.class, intent).setup().get();
		assertEquals("gems", PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().MerchandiseName);
		assertEquals(View.GONE, view(inner, "topbar").getVisibility());
		final LinearLayout grid = (LinearLayout) view(inner, "paycenter_gridview_layout");
		await(() -> grid.getChildCount() > 0);
		assertTrue(shadowOf(inner).peekNextStartedActivity() == null);
	}

	@Test
	public void otherPayTypesAreOfferedWithoutThePhoneBillAndOrderThroughTheOneChosen() throws Exception {
		Intent intent = new Intent(ContextUtil.getContext(), i91PayChoosePayTypeActivity.class);
		intent.putExtra("payordernumber", "order-1");
		intent.putExtra("paymerchandise", "coins");
		intent.putExtra("paymerchandiseid", 7L);
		intent.putExtra("paysmsoperators", "联通支付");
		intent.putExtra("paymoney", "50");
		intent.putExtra("payphoneoperators",
				new java.util.ArrayList<com.elvedor.android.util.PayConfigs.Category>(
						PayConfigReader.getInstance().getChannelListByName("熊猫币").mlCategoryList));
		i91PayChoosePayTypeActivity choose = Robolectric.buildActivity(i91PayChoosePayTypeActivity.class, intent).setup().get();
		android.widget.ListView list = (android.widget.ListView) view(choose, "choose_type_list");
		int bean = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String name = ((com.elvedor.android.util.PayConfigs.Channel) list.getAdapter().getItem(i)).Name;
			assertFalse("话费充值".equals(name));
			bean = "91豆".equals(name) ? i : bean;
		}
		assertEquals("支付宝", ((com.elvedor.android.util.PayConfigs.Channel) list.getAdapter().getItem(0)).Name);
		list.performItemClick(null, 0, 0);
		await(() -> server.orders().size() == 1 && "payment not made".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(104, server.orders().get(0).getInt("PayType"));
		assertEquals(50, server.orders().get(0).getDouble("OrderMoney"), 0.001);

		list.performItemClick(null, bean, bean);
		Intent next = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(i91PayCenterNopwdPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("50", next.getStringExtra("paymoney"));
	}

	@Test
	public void beanOffersOnlyWhatTheBalanceCoversThenAsksThePayPassword() throws Exception {
		UserInfo.getInstance().mAccountTotalMoney = 35.6;
		i91PayChooseMoneyBeanActivtiy bean = Robolectric.buildActivity(i91PayChooseMoneyBeanActivtiy.class).setup().get();
		android.widget.ListView amounts = (android.widget.ListView) view(bean, "choosemoney_list");
		// 10 of the config's 10, 50 and 100, and the whole balance
		assertEquals(2, amounts.getAdapter().getCount());
		amounts.performItemClick(null, 1, 1);
		view(bean, "choosemoney_pay_btn").performClick();
		Intent next = shadowOf(bean).getNextStartedActivityForResult().intent;
		assertEquals(i91PayCenterNopwdPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("35", next.getStringExtra("paymoney"));
		assertEquals(0, server.orders().size());
	}

	@Test
	public void offersArePagedFromTheServerAndOpenInTheWebPage() throws Exception {
		i91PayPreferentialCenterActivity offers = Robolectric.buildActivity(i91PayPreferentialCenterActivity.class).setup().get();
		final android.widget.ListView list = ((com.elvedor.android.widget.i91PayPullToRefreshListView)
				view(offers, "pull_refresh_list")).getRefreshableView();
		await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		com.elvedor.android.protocol.ProtocolData.PushServiceEntity first =
				(com.elvedor.android.protocol.ProtocolData.PushServiceEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("Offer 1", first.Title);

		offers.gotoDetailPage(first);
		Intent page = shadowOf(offers).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		android.webkit.WebView shown = (android.webkit.WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.url() + "offer/1", shadowOf(shown).getLastLoadedUrl());
	}
}
