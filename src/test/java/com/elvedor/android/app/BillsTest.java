package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.util.ContextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bill list shows this month's orders from the pay server, and a bill opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillsTest {

	private PayServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		PayServerStandIn.Account account = server.addAccount("reader", "secret", null, 0);
		UserInfo.getInstance().mUserID = String.valueOf(account.userId);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContextUtil.setContext(host);
		// one unpaid purchase of this month
		final Object[] reply = new Object[1];
		LoginResponseManager.getInstance().getResponseHandler().setCreateOrderRegisterListener(r -> reply[0] = r);
		OrderCreateRequestInfo order = new OrderCreateRequestInfo();
		order.Content.MerchandiseID = 7;
		order.Content.MerchandiseName = "coins";
		order.Content.OrderMoney = "12.5";
		order.Content.UserID = account.userId;
		PayRequestManager.getInstance().requestCreateOrder(order, host);
		await(() -> reply[0] != null);
		// and one of another reader's, which is not in this reader's bills
		reply[0] = null;
		order.Content.UserID = server.addAccount("other", "secret", null, 0).userId;
		PayRequestManager.getInstance().requestCreateOrder(order, host);
		await(() -> reply[0] != null);
	}

	@Test
	public void billListShowsTheMonthsOrdersAndOpensOne() throws Exception {
		final BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
		final ExpandableListView list = ((PullToRefreshExpandableListView) bills.findViewById(R.id.elv_bills)).getRefreshableView();
		await(() -> list.getExpandableListAdapter().getGroupCount() == 1
				&& list.getExpandableListAdapter().getChildrenCount(0) == 1);

		ProtocolData.OrderEntity order = (ProtocolData.OrderEntity) list.getExpandableListAdapter().getChild(0, 0);
		assertEquals(12.5, order.OrderMoney, 0.001);
		assertEquals(0, order.OrderStatus);

		bills.gotoBillDetail(order);
		Intent detail = shadowOf(bills).getNextStartedActivity();
		assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
		BillDetailActivity shown = Robolectric.buildActivity(BillDetailActivity.class, detail).setup().get();
		assertEquals("coins", ((TextView) shown.findViewById(R.id.bill_product_name)).getText().toString());
		assertEquals(shown.getString(R.string.bill_fail), ((TextView) shown.findViewById(R.id.bill_status)).getText().toString());
		assertEquals(order.OrderSerial, ((BillData) detail.getSerializableExtra("billData")).OrderSerial);
	}

	@Test
	public void anAppsBillsListItsOrders() throws Exception {
		BillData app = new BillData();
		app.AppID = 7;
		app.AppName = "coins";
		Intent intent = new Intent(ContextUtil.getContext(), AppBillDetailActivity.class);
		intent.putExtra("billData", app);
		AppBillDetailActivity appBills = Robolectric.buildActivity(AppBillDetailActivity.class, intent).setup().get();
		final ExpandableListView appList = ((PullToRefreshExpandableListView) appBills.findViewById(R.id.bill_list)).getRefreshableView();
		await(() -> appList.getExpandableListAdapter().getGroupCount() == 1
				&& appList.getExpandableListAdapter().getChildrenCount(0) == 1);
		assertEquals(12.5, ((ProtocolData.OrderEntity) appList.getExpandableListAdapter().getChild(0, 0)).OrderMoney, 0.001);

		// another app's bills are not among them
		app.AppID = 8;
		intent.putExtra("billData", app);
		AppBillDetailActivity other = Robolectric.buildActivity(AppBillDetailActivity.class, intent).setup().get();
		final ExpandableListView otherList = ((PullToRefreshExpandableListView) other.findViewById(R.id.bill_list)).getRefreshableView();
		await(() -> otherList.getExpandableListAdapter().getGroupCount() == 1);
		// an empty month shows one placeholder row
		assertEquals(null, otherList.getExpandableListAdapter().getChild(0, 0));
	}
}
