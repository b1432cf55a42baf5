/*
 * Shows the one-click bank cards grouped under debit and credit headers and turns a tap on a card
 * into a payment request. onCreate reads the amount and merchandise name, loads and regroups the
 * bank list, then binds the adapter and click listener. Tapping a card calls gotoOneClickPay,
 * which sends a recharge or an order-creation request depending on UserInfo's RechargeFlag. The
 * listeners registered in onResume take the reply and call gotoPay on success. mNeedQuitWhenFinish
 * carries a quit request back to the caller through the result intent.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.channel.oneclick.OneClickBankConfig;
import com.elvedor.android.channel.oneclick.OneClickBankConfig.BankItem;
import com.elvedor.android.channel.oneclick.OneClickBankConfigReader;
import com.elvedor.android.channel.oneclick.OneClickPayHelper;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnCreateOrderListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnRechargeListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RechargeRequestInfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.widget.IAdapterDataWrap;

import java.util.ArrayList;

/**
 * 
 *         选择银行卡页面
 * 
 */


public class i91PayChooseBankCodeActivity extends BaseActivity implements IAdapterDataWrap {

	private String mPayMoney = ""; // 由上个页面带过来
	/**
	 * Written by ChooseBankCodeOnItemClickListener just before doRequest reads it; it stays 0
	 * until a card is tapped.
	 */
	long mBankCode = 0;

	/**
	 * Backs the adapter; after splitListData it holds the debit header, the debit cards, the
	 * credit header and the credit cards, in that order.
	 */
	public ArrayList<OneClickBankConfig.BankItem> Items = new ArrayList<OneClickBankConfig.BankItem>();

	/**
	 * One instance is reused for every getData call, so each call overwrites the fields the
	 * previous caller received.
	 */
	private ChoosePayTypeDataWrapper mDataWrapper = null;
	private i91PayChooseBankCodeAdapter mPayChooseBankCodeAdapter = null;
	private OneClickBankConfig mOneClickBankConfig = null;
	/**
	 * Last row tapped, which may be a header row.
	 */
	OneClickBankConfig.BankItem mBankItem = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_choose_bankcode_view"));

		// initData must run before initEvent, because the adapter reads Items through getCount and
		// getData.
		initView();
		initData();
		initEvent();
	}


	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// This amount string is shown here and later sent with the request.
		mPayMoney = bundle.getString("paymoney");
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "choose_banklist_merchandisename"))).setText(PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().MerchandiseName);
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "choose_banklist_merchandisemoney"))).setText(mPayMoney + " " + getString(MResource.getIdByName(getApplication(), "string", "i91pay_remain_money_name")));
		if (UserInfo.getInstance().RechargeFlag) {
			showBackBtn();
		}
	}

	private void initData() {
		mOneClickBankConfig = OneClickBankConfigReader.getInstance().getOneClickBankConfig();
		Items.clear();
		// Only references are added to Items, so regrouping Items below leaves the reader's own
		// list as it was.
		Items.addAll(OneClickBankConfigReader.getInstance().getBankList().Items);
		splitListData();
	}

	/**
	 * Rebuilds Items as two groups, each led by a header whose empty ResKey marks it as not
	 * selectable. Null entries and items whose Bank_Type is neither DEBIT nor CREDIT are dropped.
	 * For example, [C1 CREDIT, D1 DEBIT, X other] becomes [debit header, D1, credit header, C1].
	 */
	private void splitListData() {
		ArrayList<OneClickBankConfig.BankItem> itemsDebit = new ArrayList<OneClickBankConfig.BankItem>();
		// The header is built from mOneClickBankConfig, so initData loads that config first.
		OneClickBankConfig.BankItem bankItemDebit = new OneClickBankConfig.BankItem(mOneClickBankConfig);
		bankItemDebit.Bank_Name = "储蓄卡";
		bankItemDebit.ResKey = "";
		itemsDebit.add(bankItemDebit);

		ArrayList<OneClickBankConfig.BankItem> itemCredit = new ArrayList<OneClickBankConfig.BankItem>();
		OneClickBankConfig.BankItem bankItemCredit = new OneClickBankConfig.BankItem(mOneClickBankConfig);
		bankItemCredit.Bank_Name = "信用卡";
		bankItemCredit.ResKey = "";
		itemCredit.add(bankItemCredit);

		for (int i = 0; i < Items.size(); i++) {
			OneClickBankConfig.BankItem item = Items.get(i);
			if (item != null) {
				if (TextUtils.equals(item.Bank_Type, "DEBIT")) {
					itemsDebit.add(item);
				}
				if (TextUtils.equals(item.Bank_Type, "CREDIT")) {
					itemCredit.add(item);
				}
			}
		}
		// Items is cleared only after the loop has finished reading it.
		Items.clear();
		Items.addAll(itemsDebit);
		Items.addAll(itemCredit);

		// Clearing the temporary lists leaves Items intact, since addAll already copied their
		// elements into it.
		itemsDebit.clear();
		itemCredit.clear();

	}

	private void initEvent() {

		ListView list = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "choose_banklist_list"));
		mPayChooseBankCodeAdapter = new i91PayChooseBankCodeAdapter(this, this, getApplication());
		list.setAdapter(mPayChooseBankCodeAdapter);

		// 设置事件
		ChooseBankCodeOnItemClickListener l = new ChooseBankCodeOnItemClickListener(this);
		list.setOnItemClickListener(l);

	}

	protected void onResume() {
		super.onResume();

		// Registered in onResume, so the registration is repeated every time this screen comes
		// back to the front.
		LoginResponseManager.getInstance().getResponseHandler().setRechargeRegisterListener(mOnRechargeListener);
		LoginResponseManager.getInstance().getResponseHandler().setCreateOrderRegisterListener(mOnCreateOrderListener);
	}

	/**
	 * 跳转到一键支付
	 */
	final void gotoOneClickPay() {
		// A fixed pay type and pay ID are sent together with the bank code of the tapped item.
		doRequest(107, 1142);
	}

	public void gotoPay(ProtocolData.PayEntity entity) {
		new OneClickPayHelper().excutePay(entity.Parameter, i91PayChooseBankCodeActivity.this, mNeedQuitWhenFinish);
	}


	/**
	 * 发起网络请求
	 * 
	 * @param PayType
	 * @param PayID
	 */
	private void doRequest(int PayType, int PayID) {
		// The cursor stays up until a listener calls hideWaitCursor on the reply.
		showWaitCursor(
				null,
				getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));
		if (UserInfo.getInstance().RechargeFlag) {

			RechargeRequestInfo info = new RechargeRequestInfo();
			info.Content.PayId = PayID;
			info.Content.PayType = PayType;
			info.Content.BankCode = mBankCode;
			// Double.parseDouble throws NumberFormatException if mPayMoney is not a number, and
			// the cursor is already showing at that point.
			info.Content.Amount = Double.parseDouble(mPayMoney);
			PayRequestManager.getInstance().requestRechargeResult(info, i91PayChooseBankCodeActivity.this);

		} else {

			i91PayOrderInfo orderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
			OrderCreateRequestInfo info = new OrderCreateRequestInfo();
			info.Content.PayId = PayID;
			info.Content.PayType = PayType;
			info.Content.BankCode = mBankCode;
			info.Content.MerchandiseID = orderInfo.MerchandiseID;
			info.Content.MerchandiseName = orderInfo.MerchandiseName;
			info.Content.CooperatorOrderSerial = orderInfo.CooperatorOrderSerial;
			// The order request sends the amount string unparsed, along with the merchandise and
			// user details of the current pay order.
			info.Content.OrderMoney = mPayMoney;
			info.Content.UserName = orderInfo.UserName;
			info.Content.UserID = orderInfo.UserID;
			PayRequestManager.getInstance().requestCreateOrder(info, i91PayChooseBankCodeActivity.this);
		}
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public ChoosePayTypeDataWrapper getData(int position) {

		if (mDataWrapper == null) {
			mDataWrapper = new ChoosePayTypeDataWrapper();
		}
		mDataWrapper.Name = Items.get(position).Bank_Name;
		mDataWrapper.ResKey = Items.get(position).ResKey;
		return mDataWrapper;
	}

	@Override
	public Object getObject(int position) {
		// Returns the BankItem itself, which the click listener casts back after reading it
		// through the adapter's getItem.
		return Items.get(position);
	}

	/**
	 * Field initialisers run before onCreate, so both listeners exist by the time onResume
	 * registers them.
	 */
	private ResponseHandler.OnRechargeListener mOnRechargeListener = new BankCodeRechargeListener(this);

	private ResponseHandler.OnCreateOrderListener mOnCreateOrderListener = new BankCodeCreateOrderListener(this);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result can only switch mNeedQuitWhenFinish on; a false or missing extra leaves
		// it unchanged.
		if (data != null) {
			boolean needQuitOrNot = data.getBooleanExtra("needQuitOrNot", false);
			if (needQuitOrNot != false) {
				mNeedQuitWhenFinish = needQuitOrNot;
			}
		}
		// When the request code is 9112 and a quit is wanted, the flag is passed back to this
		// screen's caller and the screen closes.
		if (requestCode == 9112 && mNeedQuitWhenFinish) {
			if (data == null) {
				data = new Intent();
			}
			data.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean handled = false;
		// Back with a quit pending finishes the screen with RESULT_OK and the flag instead of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent data = new Intent();
			data.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			setResult(RESULT_OK, data);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	};
}
