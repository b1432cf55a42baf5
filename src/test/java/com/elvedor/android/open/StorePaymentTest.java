package com.elvedor.android.open;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.app.i91PayChooseMoneyAlipayActivtiy;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.util.MResource;
import com.pelnevex.book.wxapi.WXPayEntryActivity;
import com.pelnevex.book.zone.account.Account91LoginActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.ndaction.RechargePandaCoinNdAction;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The store's buy and recharge actions hand the signed-in reader to i91pay.pay; the pay center
 * gets the dynamic key, signs in with the reader's token, orders through the chosen pay type and
 * calls the store back with the stand-in's unpaid result.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePaymentTest {

	private PayServerStandIn server;
	private PayServerStandIn.Account account;
	private Activity store;

	@Before
	public void setUp() {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		account = server.addAccount("reader", "secret", "token-7", 20);
		LoginListener session = new LoginListener();
		session.setAccount("reader");
		session.setUserName("Reader");
		session.setSessionId("s-reader");
		session.setLoginToken("token-7");
		SessionManager.setSession(session);
		store = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		SessionManager.clearSession();
	}

	/** Runs the pay center the store opened: first channel, default amount, pay, then back. */
	private void payAndLeave(Intent center) throws Exception {
		assertEquals(i91PayCenterActivity.class.getName(), center.getComponent().getClassName());
		ActivityController<i91PayCenterActivity> controller = Robolectric.buildActivity(i91PayCenterActivity.class, center).setup();
		final i91PayCenterActivity pay = controller.get();
		final LinearLayout grid = (LinearLayout) pay.findViewById(MResource.getIdByName(pay, "id", "paycenter_gridview_layout"));
		await(() -> grid.getChildCount() > 0);
		// signed in with the reader's token
		assertEquals(String.valueOf(account.userId), UserInfo.getInstance().mUserID);
		((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
		Intent amountIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(i91PayChooseMoneyAlipayActivtiy.class.getName(), amountIntent.getComponent().getClassName());
		i91PayChooseMoneyAlipayActivtiy amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, amountIntent).setup().get();
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		await(() -> server.orders().size() == 1 && i91pay.getResultCode() == -1);
		assertEquals("payment not made", ShadowToast.getTextOfLatestToast());
		assertEquals(20, account.balance, 0.001);
		pay.onBackPressed();
	}

	@Test
	public void storeRechargeOpensThePayCenterForTheReaderAndEndsUnpaid() throws Exception {
		NdActionDispatcher.create(store).execute();

		Intent center = shadowOf(store).getNextStartedActivityForResult().intent;
		assertEquals("token-7", PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().LoginToken);
		assertEquals("reader", PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().UserName);
		// the store's own callback hears how it ended
		assertEquals("com.pelnevex.book.zone.ndaction.PayResultCallback", i91pay.getCallback().getClass().getName());
		payAndLeave(center);
		assertEquals(-1, i91pay.getResultCode());
		assertEquals("payment not made", i91pay.getErrorMsg());
	}

	@Test
	public void rechargeLinkAsksFirstThenPaysThroughThePayCenter() throws Exception {
		RechargePandaCoinNdAction recharge = new RechargePandaCoinNdAction();
		recharge.setActivity(store);
		recharge.execute(null, NdActionUrl.parse("ndaction:rechargepandacoin(1,e30=)"), null, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(store).peekNextStartedActivityForResult());

		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		ask.findViewById(com.pelnevex.book.R.id.alert_positive_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		payAndLeave(shadowOf(store).getNextStartedActivityForResult().intent);
		assertEquals(1, server.orders().size());
	}

	@Test
	public void aReaderSignedInWithAPasswordHasNoPayTokenAndStillSeesThePayTypes() throws Exception {
		SessionManager.clearSession();
		Account91LoginActivity login = Robolectric.buildActivity(Account91LoginActivity.class).setup().get();
		((EditText) login.findViewById(com.pelnevex.book.R.id.account)).setText("reader9");
		((EditText) login.findViewById(com.pelnevex.book.R.id.password)).setText("secret");
		login.findViewById(com.pelnevex.book.R.id.submit_text).performClick();
		await(SessionManager::isLoggedIn);

		NdActionDispatcher.create(store).execute();
		Intent center = shadowOf(store).getNextStartedActivityForResult().intent;
		assertTrue(android.text.TextUtils.isEmpty(PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().LoginToken));
		i91PayCenterActivity pay = Robolectric.buildActivity(i91PayCenterActivity.class, center).setup().get();
		final LinearLayout grid = (LinearLayout) pay.findViewById(MResource.getIdByName(pay, "id", "paycenter_gridview_layout"));
		await(() -> grid.getChildCount() > 0);
		View first = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		assertTrue(first.isShown() && first.getHeight() > 0);
	}

	@Test
	public void weChatPayChosenInThePayCenterOpensItsAmountScreenAndOrdersUnpaid() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(store.getPackageManager()).installPackage(weChat);
		NdActionDispatcher.create(store).execute();
		Intent center = shadowOf(store).getNextStartedActivityForResult().intent;
		i91PayCenterActivity pay = Robolectric.buildActivity(i91PayCenterActivity.class, center).setup().get();
		final LinearLayout grid = (LinearLayout) pay.findViewById(MResource.getIdByName(pay, "id", "paycenter_gridview_layout"));
		await(() -> grid.getChildCount() > 0);
		View weChatItem = null;
		for (int row = 0; row < grid.getChildCount(); row++) {
			View line = grid.getChildAt(row);
			for (int i = 0; line instanceof ViewGroup && i < ((ViewGroup) line).getChildCount(); i++) {
				TextView title = (TextView) ((ViewGroup) line).getChildAt(i)
						.findViewById(MResource.getIdByName(pay, "id", "grid_paytype_title"));
				if (title != null && "微信支付".contentEquals(title.getText())) {
					weChatItem = ((ViewGroup) line).getChildAt(i);
				}
			}
		}
		assertTrue(weChatItem.isShown() && weChatItem.getHeight() > 0);
		weChatItem.performClick();
		Intent amountIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(WXPayEntryActivity.class.getName(), amountIntent.getComponent().getClassName());
		WXPayEntryActivity amount = Robolectric.buildActivity(WXPayEntryActivity.class, amountIntent).setup().get();
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		await(() -> server.orders().size() == 1);
		assertEquals(109, server.orders().get(0).getInt("PayType"));
		assertEquals(20, account.balance, 0.001);
	}

	@Test
	public void payTypeChosenInTheStoreGoesStraightToItsAmountScreen() throws Exception {
		// as the recharge dialog's pay type items call it
		NdActionDispatcher.create(store).pay(store, "104", null);

		final android.app.Application app = store.getApplication();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent amountIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(i91PayChooseMoneyAlipayActivtiy.class.getName(), amountIntent.getComponent().getClassName());
		assertEquals(String.valueOf(account.userId), UserInfo.getInstance().mUserID);
		i91PayChooseMoneyAlipayActivtiy amount = Robolectric.buildActivity(i91PayChooseMoneyAlipayActivtiy.class, amountIntent).setup().get();
		amount.findViewById(MResource.getIdByName(amount, "id", "choosemoney_pay_btn")).performClick();
		await(() -> server.orders().size() == 1 && i91pay.getResultCode() == -1);
		assertEquals(104, server.orders().get(0).getInt("PayType"));
		assertEquals(20, account.balance, 0.001);
	}
}

