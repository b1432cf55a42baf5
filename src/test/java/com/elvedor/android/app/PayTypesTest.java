package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The pay types with their own screens: the phone bill (SMS) and the balance (91 beans).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTypesTest {

	private PayServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		Activity host = PayTestHost.readPayConfig();
		UserInfo.getInstance().RechargeFlag = false;
		UserInfo.getInstance().mAccountTotalMoney = 20;
		i91pay.setResult(1, "user canceled");
	}

	private static String string(Activity a, String name) {
		return a.getString(MResource.getIdByName(a, "string", name));
	}

	private Intent smsInput(String money) {
		Intent intent = new Intent(ContextUtil.getContext(), i91PayCenterSmsPayInputActivity.class);
		intent.putExtra("payordernumber", "order-1");
		intent.putExtra("paymerchandise", "coins");
		intent.putExtra("paymerchandiseid", 7L);
		intent.putExtra("paymoney", money);
		intent.putExtra("payphoneoperators",
				new ArrayList<PayConfigs.Category>(PayConfigReader.getInstance().getChannelListByName("熊猫币").mlCategoryList));
		return intent;
	}

	@Test
	public void phoneBillPaysThroughTheNumbersOperatorOrOffersOtherTypes() throws Exception {
		i91PayCenterSmsPayInputActivity sms = Robolectric.buildActivity(i91PayCenterSmsPayInputActivity.class, smsInput("10")).setup().get();
		EditText phone = (EditText) sms.findViewById(MResource.getIdByName(sms, "id", "smspayinput_inputedit"));
		sms.findViewById(MResource.getIdByName(sms, "id", "smspayinput_pay_btn")).performClick();
		assertEquals(string(sms, "i91pay_phone_empty"), ShadowToast.getTextOfLatestToast());

		phone.setText("13012345678");
		shadowOf(Looper.getMainLooper()).idle();
		sms.findViewById(MResource.getIdByName(sms, "id", "smspayinput_pay_btn")).performClick();
		await(() -> server.orders().size() == 1 && "payment not made".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = server.orders().get(0);
		assertEquals(1003, order.getInt("PayType"));
		assertEquals(10, order.getDouble("OrderMoney"), 0.001);

		// 50 is over what the operator takes by SMS: the other pay types are offered
		i91PayCenterSmsPayInputActivity over = Robolectric.buildActivity(i91PayCenterSmsPayInputActivity.class, smsInput("50")).setup().get();
		((EditText) over.findViewById(MResource.getIdByName(over, "id", "smspayinput_inputedit"))).setText("13012345678");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(over).getNextStartedActivityForResult().intent;
		assertEquals(i91PayChoosePayTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("联通支付", next.getStringExtra("paysmsoperators"));
		assertEquals(1, server.orders().size());
	}

	@Test
	public void phoneBillOffersOtherTypesForANumberOfAnOperatorNotConfigured() throws Exception {
		i91PayCenterSmsPayInputActivity over = Robolectric.buildActivity(i91PayCenterSmsPayInputActivity.class, smsInput("50")).setup().get();
		((EditText) over.findViewById(MResource.getIdByName(over, "id", "smspayinput_inputedit"))).setText("17012345678");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(over).getNextStartedActivityForResult().intent;
		assertEquals(i91PayChoosePayTypeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void oneClickPayListsTheServersBanksAndOrdersWithTheOneChosen() throws Exception {
		final Object[] reply = new Object[1];
		LoginResponseManager.getInstance().getResponseHandler().setOnGetBankListListener(r -> reply[0] = r);
		com.elvedor.android.protocol.pay.PayRequestManager.getInstance().requestOneClickBankList(ContextUtil.getContext());
		await(() -> reply[0] != null);
		assertTrue(com.elvedor.android.channel.oneclick.OneClickBankConfigReader.getInstance().parseConfigXml((String) reply[0]));

		Intent intent = new Intent(ContextUtil.getContext(), i91PayChooseBankCodeActivity.class);
		intent.putExtra("paymoney", "10");
		i91PayChooseBankCodeActivity banks = Robolectric.buildActivity(i91PayChooseBankCodeActivity.class, intent).setup().get();
		android.widget.ListView list = (android.widget.ListView) banks.findViewById(MResource.getIdByName(banks, "id", "choose_banklist_list"));
		// a debit header, its bank, a credit header, its bank
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Bank B", ((com.elvedor.android.channel.oneclick.OneClickBankConfig.BankItem) list.getAdapter().getItem(3)).Bank_Name);

		list.performItemClick(null, 0, 0); // a header orders nothing
		list.performItemClick(null, 3, 3);
		await(() -> server.orders().size() == 1 && "payment not made".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(107, server.orders().get(0).getInt("PayType"));
		assertEquals(2001, server.orders().get(0).getLong("BankCode"));
	}

	@Test
	public void balancePayNeedsThePayPasswordAndStaysUnpaid() throws Exception {
		Intent intent = new Intent(ContextUtil.getContext(), i91PayCenterNopwdPayActivity.class);
		intent.putExtra("paymoney", "10");
		i91PayCenterNopwdPayActivity bean = Robolectric.buildActivity(i91PayCenterNopwdPayActivity.class, intent).setup().get();

		bean.findViewById(MResource.getIdByName(bean, "id", "nopwdpay_pay_btn")).performClick();
		assertEquals(string(bean, "i91pay_password_empty"), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.orders().size());

		((EditText) bean.findViewById(MResource.getIdByName(bean, "id", "nopwdpaycenter_password_edit"))).setText("123456");
		bean.findViewById(MResource.getIdByName(bean, "id", "nopwdpay_pay_btn")).performClick();
		await(() -> server.orders().size() == 1 && "payment not made".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(108, server.orders().get(0).getInt("PayType"));
		assertEquals(1, i91pay.getResultCode());
	}
}
