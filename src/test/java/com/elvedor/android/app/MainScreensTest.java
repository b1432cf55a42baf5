package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.Utils;
import com.pelnevex.book.ShadowGroupChildActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The pay app's main screen: its tab bar shows the bills, the account, the settings and the
 * personal center; the account turns paying without password on within the server's limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = { MainScreensTest.RealActivityGroup.class,
		MainScreensTest.RealTabActivity.class, MainScreensTest.RealTabHost.class, MainScreensTest.RealTabSpec.class })
public class MainScreensTest {

	/*
	 * Robolectric's own shadows of ActivityGroup, TabActivity and TabHost keep tabs of their own and
	 * start no tab's activity; these let the framework's code run, as on a phone.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowGroupChildActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private PayServerStandIn server;
	private PayServerStandIn.Account account;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		account = server.addAccount("reader", "secret", null, 12.5);
		Activity host = PayTestHost.readPayConfig();
		UserInfo.getInstance().mUserID = String.valueOf(account.userId);
		UserInfo.getInstance().mUserName = "reader";
		UserInfo.getInstance().mAccountTotalMoney = 12.5;
		UserInfo.getInstance().mPayPasswordStatus = 1;
		UserInfo.getInstance().mAvoidPasswordStatus = 0;
		UserInfo.getInstance().mOpenAccountStatus = 1;
	}

	private static void assertShown(Activity screen, int... ids) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : ids) {
			assertTrue(screen.getResources().getResourceEntryName(id) + " shows",
					screen.findViewById(id).isShown() && screen.findViewById(id).getHeight() > 0);
		}
	}

	private static String title(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) main.findViewById(R.id.mtitleView)).getText().toString();
	}

	/** A finger's tap on the title: the screen that it starts, if any, or null. */
	private static Intent tapTitle(MainActivity main) {
		TextView title = (TextView) main.findViewById(R.id.mtitleView);
		assertTrue(title.isShown() && title.getWidth() > 0);
		long now = android.os.SystemClock.uptimeMillis();
		title.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		title.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main.getCurrentActivity()).getNextStartedActivityForResult();
		return asked == null ? null : asked.intent;
	}

	@Test
	public void tabBarShowsEachTabsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getCurrentActivity() instanceof BillActivity);
		// each tab button carries its word
		for (int i = 0; i < MainActivity.mViewIds.length; i++) {
			TextView word = (TextView) main.findViewById(MainActivity.mViewIds[i]).findViewById(R.id.mradio);
			assertTrue(word.isShown() && word.getHeight() > 0);
			assertEquals(main.getString(MainActivity.mTabStringIds[i]), word.getText().toString());
		}

		main.findViewById(R.id.maccountButton).performClick();
		assertTrue(main.getCurrentActivity() instanceof AccountActivity);
		assertTrue(main.findViewById(R.id.maccountButton).isSelected());
		assertShown(main.getCurrentActivity(), R.id.account_user_name, R.id.account_money, R.id.account_recharge_layout,
				R.id.account_nopwd_pay_toggle, R.id.account_modify_login_pwd_layout);
		assertEquals(main.getString(R.string.account_title), title(main));
		// the bills' arrow and its chooser stay with the bills
		assertEquals(null, ((TextView) main.findViewById(R.id.mtitleView)).getCompoundDrawables()[2]);
		assertEquals(null, tapTitle(main));
		main.findViewById(R.id.msettingButton).performClick();
		assertTrue(main.getCurrentActivity() instanceof SettingActivity);
		assertShown(main.getCurrentActivity(), R.id.phone_layout, R.id.check_upgrade_layout, R.id.version_info_layout,
				R.id.fee_back_layout, R.id.login_quit_layout);

		main.findViewById(R.id.mpersonalCenterButton).performClick();
		Activity center = main.getCurrentActivity();
		shadowOf(Looper.getMainLooper()).idle();
		// each tab shows its own title, also on coming back to it; the pay tab's rows read dark on light
		assertEquals(main.getString(R.string.pay91_tab_pay), title(main));
		assertEquals(null, tapTitle(main));
		TextView row = (TextView) center.findViewById(MResource.getIdByName(center, "id", "personalcenter_preferential_item"));
		assertTrue(row.isShown() && android.graphics.Color.luminance(row.getCurrentTextColor()) < 0.3f);
		main.findViewById(R.id.mbillButton).performClick();
		assertEquals(main.getString(R.string.title_activity_bill_outlay_list), title(main));
		assertTrue(((TextView) main.findViewById(R.id.mtitleView)).getCompoundDrawables()[2] != null);
		assertEquals(BillTypeChooseActivity.class.getName(), tapTitle(main).getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.mpersonalCenterButton).performClick();
		assertTrue(center instanceof i91PayPersonalCenterActivity);
		assertEquals("12.50", ((TextView) center.findViewById(MResource.getIdByName(center, "id", "personalcenter_balance"))).getText().toString());
		ListView list = (ListView) center.findViewById(MResource.getIdByName(center, "id", "personalcenter_list"));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(i91PayRechargeCenterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void payWithoutPasswordNeedsAmountAndPasswordWithinTheLimit() throws Exception {
		AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals("12.50", ((TextView) screen.findViewById(R.id.account_money)).getText().toString());
		assertShown(screen, R.id.account_nopwd_pay_toggle);
		screen.findViewById(R.id.account_nopwd_pay_toggle).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView money = (TextView) dialog.findViewById(R.id.nopwd_money_edit);
		TextView password = (TextView) dialog.findViewById(R.id.nopwd_password_edit);
		// the server's limit is offered
		assertEquals("100", money.getText().toString());

		dialog.findViewById(R.id.ok).performClick();
		assertEquals(screen.getString(R.string.account_pay_pwd_empty), ShadowToast.getTextOfLatestToast());
		password.setText("123456");
		money.setText("500");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(String.format(screen.getString(MResource.getIdByName(screen, "string", "i91pay_input_money_too_much")), 100.0),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, account.avoidPasswordStatus());

		money.setText("50");
		dialog.findViewById(R.id.ok).performClick();
		await(() -> account.avoidPasswordStatus() == 1);
		assertEquals(50, account.avoidPasswordMoney(), 0.001);
	}

	@Test
	public void settingsSendFeedbackAndSignOut() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.msettingButton).performClick();
		Activity settings = main.getCurrentActivity();
		settings.findViewById(R.id.fee_back_layout).performClick();
		Intent feedback = shadowOf(settings).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());

		final FeedBackActivity write = Robolectric.buildActivity(FeedBackActivity.class, feedback).setup().get();
		write.findViewById(R.id.confirm_btn).performClick();
		assertEquals(write.getString(R.string.i91pay_feedback_empty), ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.input_et)).setText("The bill list is slow");
		write.findViewById(R.id.confirm_btn).performClick();
		await(write::isFinishing);
		assertEquals(java.util.Collections.singletonList("The bill list is slow"), server.feedback());
		assertEquals(write.getString(R.string.i91pay_feedback_succ), ShadowToast.getTextOfLatestToast());

		Utils.setStringValue("userName", "reader");
		Utils.setStringValue("password", "secret");
		settings.findViewById(R.id.login_quit_layout).performClick();
		assertEquals("", Utils.getStringValue("password"));
		assertEquals("reader", Utils.getStringValue("userName"));
		assertEquals(Pay91LoginActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void billTabsTypeChooserSwitchesToIncome() throws Exception {
		final Object[] reply = new Object[2];
		LoginResponseManager.getInstance().getResponseHandler().setRechargeRegisterListener(r -> reply[0] = r);
		com.elvedor.android.protocol.pay.RechargeRequestInfo recharge = new com.elvedor.android.protocol.pay.RechargeRequestInfo();
		recharge.Content.Amount = 30;
		com.elvedor.android.protocol.pay.PayRequestManager.getInstance().requestRechargeResult(recharge, ContextUtil.getContext());
		await(() -> reply[0] != null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final BillActivity bills = (BillActivity) main.getCurrentActivity();
		final android.widget.ExpandableListView list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
				bills.findViewById(R.id.elv_bills)).getRefreshableView();
		await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// no outlay this month: the placeholder row only
		assertEquals(null, list.getExpandableListAdapter().getChild(0, 0));

		((TextView) main.findViewById(R.id.mtitleView)).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(bills).getNextStartedActivityForResult();
		assertEquals(BillTypeChooseActivity.class.getName(), asked.intent.getComponent().getClassName());
		// the month bar shows the month and the month's total
		assertShown(bills, R.id.ll_top_show_item, R.id.tv_bill_top_month, R.id.tv_bill_top_outlay);
		BillTypeChooseActivity chooser = Robolectric.buildActivity(BillTypeChooseActivity.class, asked.intent).setup().get();
		assertShown(chooser, R.id.income_layout, R.id.outlay_layout, R.id.cancel_layout);
		chooser.findViewById(R.id.income_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		shadowOf(bills).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		await(() -> list.getExpandableListAdapter().getGroupCount() == 1
				&& list.getExpandableListAdapter().getChild(0, 0) != null);
		assertEquals(30, ((com.elvedor.android.protocol.ProtocolData.OrderEntity) list.getExpandableListAdapter().getChild(0, 0)).OrderMoney, 0.001);
		// the bill reads dark on the list's light ground
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_bill_item_name);
		assertEquals("recharge", name.getText().toString());
		assertTrue(name.isShown() && android.graphics.Color.luminance(name.getCurrentTextColor()) < 0.3f);
	}
}
