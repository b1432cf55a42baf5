package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.channel.alipay.AlipayHelper;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RechargeRequestInfo;
import com.elvedor.android.systembar.SystemBarHelper;
import com.elvedor.android.util.Const;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.IAdapterDataWrap;

/**
 * The amount screen of one pay type: the user picks one of the channel's amounts (or types one,
 * or the caller fixed it in "paymoney"), then the subclass pays it in doPayAction, mostly by
 * doRequest, which creates the order (or the recharge) and goes on the way the server answers.
 */
public abstract class i91PayChooseMoneyActivtiy extends BaseActivity implements IAdapterDataWrap {

	private PayConfigs.Channel mChannel;
	private String mFixedMoney;
	private int mSelected = 0;
	private EditText mInputEdit;
	private i91PayChooseMoneyAdapter mAdapter;
	private ChoosePayTypeDataWrapper mDataWrapper;

	/**
	 * Short name of the pay type.
	 */
	protected abstract String getPayName();

	/**
	 * The channel's name in the pay config.
	 */
	protected abstract String getPayType();

	/**
	 * Name of the title string.
	 */
	protected abstract String getTopTitle();

	/**
	 * Pays getPayMoney() once it passed the limits.
	 */
	protected abstract void doPayAction();

	/**
	 * The channel whose amounts are offered.
	 */
	protected PayConfigs.Channel getPayChannel() {
		return PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
	}

	/**
	 * Hands a WeChat order to WeChat; only the WeChat pay screen can.
	 */
	protected void excuteWeixinPay(ProtocolData.PayEntity data) {
		String reason = getString(MResource.getIdByName(getApplication(), "string", "i91pay_pay_channel_unavailable"));
		i91pay.setResult(-1, reason);
		ToastHelper.shortDefaultToast(reason);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_choose_money"));
		SystemBarHelper.setSystemBarTransparent(this);
		SystemBarHelper.adjustTopHeight(findViewById(MResource.getIdByName(getApplication(), "id", "topbar")));

		mChannel = getPayChannel();
		mFixedMoney = getIntent().getStringExtra("paymoney");

		int titleId = MResource.getIdByName(getApplication(), "string", getTopTitle());
		setTitle(titleId != 0 ? getString(titleId) : getPayType());
		showBackBtn();

		TextView merchandise = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "choosemoney_merchandise"));
		merchandise.setText(PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().MerchandiseName);

		mInputEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "choosemoney_input"));
		ListView list = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "choosemoney_list"));
		if (!TextUtils.isEmpty(mFixedMoney)) {
			mInputEdit.setText(mFixedMoney);
			mInputEdit.setEnabled(false);
			list.setVisibility(View.GONE);
		}
		mAdapter = new i91PayChooseMoneyAdapter(this, this, getApplication());
		mAdapter.setInitialSelectedItem(mSelected);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelected = position;
				mInputEdit.setText("");
				mAdapter.setOtherItemsUnSelected(position);
				mAdapter.setItemSelected(position);
			}
		});

		Button pay = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "choosemoney_pay_btn"));
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkMoneyValid(getPayMoney())) {
					Utils.setStringValue("lastpayid", getPayType());
					doPayAction();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginResponseManager.getInstance().getResponseHandler().setCreateOrderRegisterListener(mOnCreateOrderListener);
		LoginResponseManager.getInstance().getResponseHandler().setRechargeRegisterListener(mOnRechargeListener);
	}

	/**
	 * The typed amount, else the chosen one; "" when there is neither.
	 */
	protected String getPayMoney() {
		String typed = mInputEdit == null ? "" : mInputEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(typed)) {
			return typed;
		}
		if (mChannel != null && mSelected < mChannel.AmountLimits.size()) {
			return String.valueOf(mChannel.AmountLimits.get(mSelected).Value);
		}
		return "";
	}

	/**
	 * Empty, unreadable or outside the config's recharge limits (both inclusive) is refused.
	 */
	final boolean checkMoneyValid(String money) {
		if (TextUtils.isEmpty(money)) {
			ToastHelper.shortDefaultToast(MResource.getIdByName(getApplication(), "string", "i91pay_input_money_empty"));
			return false;
		}
		double n;
		try {
			n = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			ToastHelper.shortDefaultToast(MResource.getIdByName(getApplication(), "string", "i91pay_input_money_empty"));
			return false;
		}
		PayConfigs.RechargeAmount limits = PayConfigReader.getInstance().mRechargeAmount;
		if (n <= 0 || n < limits.LowerLimit) {
			ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(),
					"string", "i91pay_input_money_too_few")), limits.LowerLimit));
			return false;
		}
		if (limits.UpperLimit > 0 && n > limits.UpperLimit) {
			ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(),
					"string", "i91pay_input_money_too_much")), limits.UpperLimit));
			return false;
		}
		return true;
	}

	/**
	 * Recharges the balance or creates the order, through the pay type and id given.
	 */
	protected void doRequest(int payType, int payId) {
		showWaitCursor(null, getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));
		if (UserInfo.getInstance().RechargeFlag) {
			RechargeRequestInfo info = new RechargeRequestInfo();
			info.Content.PayType = payType;
			info.Content.PayId = payId;
			info.Content.Amount = Double.parseDouble(getPayMoney());
			info.Content.PhoneNumber = Deviceinfo.getPhoneNumber();
			PayRequestManager.getInstance().requestRechargeResult(info, this);
		} else {
			i91PayOrderInfo order = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
			OrderCreateRequestInfo info = new OrderCreateRequestInfo();
			info.Content.PayType = payType;
			info.Content.PayId = payId;
			info.Content.MerchandiseID = order.MerchandiseID;
			info.Content.MerchandiseName = order.MerchandiseName;
			info.Content.CooperatorOrderSerial = order.CooperatorOrderSerial;
			info.Content.OrderMoney = getPayMoney();
			info.Content.PhoneNumber = Deviceinfo.getPhoneNumber();
			info.Content.UserName = order.UserName;
			info.Content.UserID = order.UserID;
			PayRequestManager.getInstance().requestCreateOrder(info, this);
		}
	}

	private final ResponseHandler.OnCreateOrderListener mOnCreateOrderListener = new ResponseHandler.OnCreateOrderListener() {
		@Override
		public void OnCreateOrder(Object result) {
			onPayResponse(result);
		}
	};

	private final ResponseHandler.OnRechargeListener mOnRechargeListener = new ResponseHandler.OnRechargeListener() {
		@Override
		public void OnRecharge(Object result) {
			onPayResponse(result);
		}
	};

	/**
	 * A refused order tells the host why it was not paid; an accepted one goes on to the page,
	 * app or SMS that the server names, and one that needs none of them is paid.
	 */
	final void onPayResponse(Object result) {
		hideWaitCursor();
		if (result instanceof ProtocolData.PayEntity && ((ProtocolData.PayEntity) result).result) {
			ProtocolData.PayEntity entity = (ProtocolData.PayEntity) result;
			mNeedQuitWhenFinish = true;
			if (!TextUtils.isEmpty(entity.JumpUrl)) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", getString(MResource.getIdByName(getApplication(), "string", "i91pay_appname_title")));
				intent.putExtra("url", entity.JumpUrl);
				intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
				startActivityForResult(intent, 1000);
			} else if (TextUtils.equals(entity.PackageName, Const.ALIPAY_PACKAGE_NAME)) {
				new AlipayHelper().excutePay(entity.Parameter, this, mNeedQuitWhenFinish);
			} else if (TextUtils.equals(entity.PackageName, "com.tencent.mm")) {
				excuteWeixinPay(entity);
			} else if (!TextUtils.isEmpty(entity.Receiver)) {
				Intent intent = new Intent(this, i91PayCenterSmsPayActivity.class);
				intent.putExtra("paymoney", getPayMoney());
				intent.putExtra("paysmsreceiver", entity.Receiver);
				intent.putExtra("paysendmessage", entity.Message);
				intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
				startActivityForResult(intent, 1000);
			} else {
				Utils.gotoPaySuccessActivity(entity.errorMsg, this);
			}
		} else if (result instanceof ProtocolData.BaseProtocalData) {
			String reason = ((ProtocolData.BaseProtocalData) result).errorMsg;
			i91pay.setResult(-1, reason);
			ToastHelper.shortDefaultToast(reason);
		} else if (result instanceof Integer) {
			i91pay.setResult(-1, getString((Integer) result));
			showResponseInfo((Integer) result);
		}
	}

	@Override
	public int getCount() {
		return mChannel == null ? 0 : mChannel.AmountLimits.size();
	}

	@Override
	public ChoosePayTypeDataWrapper getData(int position) {
		if (mDataWrapper == null) {
			mDataWrapper = new ChoosePayTypeDataWrapper();
		}
		int value = mChannel.AmountLimits.get(position).Value;
		mDataWrapper.Name = value + getString(MResource.getIdByName(getApplication(), "string", "i91pay_money_unit"));
		mDataWrapper.Value = (value * Const.PANDA_RATIO) + getString(MResource.getIdByName(getApplication(), "string", "i91pay_coin_unit"));
		mDataWrapper.Left = "";
		mDataWrapper.Bottom = "";
		return mDataWrapper;
	}

	@Override
	public Object getObject(int position) {
		return mChannel.AmountLimits.get(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getBooleanExtra("needQuitOrNot", false)) {
			mNeedQuitWhenFinish = true;
		}
		if (mNeedQuitWhenFinish) {
			Intent intent = data == null ? new Intent() : data;
			intent.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
