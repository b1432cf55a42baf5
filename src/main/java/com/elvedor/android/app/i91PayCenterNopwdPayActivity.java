/*
 * Payment screen that pays an order from the account balance after the user types a pay password.
 * initView shows the account, order amount and balance, and disables paying when the balance is
 * too low. The pay button calls doRequest, which encrypts the password and sends an order-create
 * request; the reply comes back through mOnCreateOrderListener, which onResume registers on the
 * shared login response handler. onKeyDown and onActivityResult pass a "needQuitOrNot" flag up so
 * a whole chain of screens can close together.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnCreateOrderListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.systembar.SystemBarHelper;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs.Channel;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;

public class i91PayCenterNopwdPayActivity extends BaseActivity {
	private String mOrderMoney = "";
	private String mPayPassword = "";

	private TextView mPassportAccountMoney = null;
	private TextView mPassportAccountMoneyInsufficient = null;
	private TextView mPassportAccount = null;
	private EditText mPasswordEdit = null;
	private LinearLayout mPasswordEditLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_pay_nopwd"));
		//沉浸式状态栏
		SystemBarHelper.setSystemBarTransparent(this);
		SystemBarHelper.adjustTopHeight(findViewById(MResource.getIdByName(getApplication(), "id", "topbar")));
		initView();
	}

	protected void onResume() {
		super.onResume();

		// Registered on every resume because the handler holds a single listener, so whichever
		// screen resumed last receives the order reply.
		LoginResponseManager.getInstance().getResponseHandler().setCreateOrderRegisterListener(mOnCreateOrderListener);
	}

	private void initView() {
		Intent intent = getIntent();

		mPassportAccount = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpaycenter_passport_id"));

		String accountName = UserInfo.getInstance().mUserName;
		String accountTxt = String.format(getString(MResource.getIdByName(getApplication(), "string", "i91pay_passport_id_txt")), accountName);
		mPassportAccount.setText(accountTxt);

		// Requires a "paymoney" extra holding a number; without extras this throws, and a
		// non-numeric value makes the later parseDouble throw inside initView.
		mOrderMoney = intent.getExtras().getString("paymoney");
		String orderMoneyTxt = String.format(getString(MResource.getIdByName(getApplication(), "string", "i91pay_nopwd_paymoney")), mOrderMoney);
		TextView orderMoney = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpaycenter_paymoney"));
		orderMoney.setText(orderMoneyTxt);

		// Balance is turned into whole fen by rounding, for example 12.3 becomes 1230.
		int moneyFen = (int) Math.round(UserInfo.getInstance().mAccountTotalMoney * 100);
		mPassportAccountMoney = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpaycenter_accountmoney"));
		// Back to two decimals for display, so 1230 fen shows as "12.30".
		String money = String.format("%.2f", moneyFen / 100.0);
		String accountMoneyTxt = String.format(getString(MResource.getIdByName(getApplication(), "string", "i91pay_account_balance")), money);
		mPassportAccountMoney.setText(accountMoneyTxt);

		mPasswordEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpaycenter_password_edit"));

		Button button = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpay_pay_btn"));
		button.setOnClickListener(payOnClickListener);

		mPassportAccountMoneyInsufficient = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "nopwdpaycenter_accountmoney_insufficient"));

		// The fen balance is compared with the parsed order amount; when it is smaller, the
		// warning appears and both the button and the password field are disabled.
		if (moneyFen < Double.parseDouble(mOrderMoney)) {
			mPassportAccountMoneyInsufficient.setVisibility(View.VISIBLE);
			button.setEnabled(false);
			mPasswordEdit.setEnabled(false);
		}

		TextView titleTextView = (TextView) this.findViewById(MResource.getIdByName(getApplication(), "id", "title_textview"));
		titleTextView.setText(getString(MResource.getIdByName(getApplication(), "string", "i91pay_91bean")));

		showBackBtn();
	}

	final void doRequest() {
		double orderMoney = 0;
		try {
			orderMoney = Double.parseDouble(mOrderMoney);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Trimmed, so a password of only spaces counts as empty and just shows a toast without any
		// request.
		mPayPassword = mPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mPayPassword)) {
			ToastHelper.shortDefaultToast(MResource.getIdByName(getApplication(), "string", "i91pay_password_empty"));
		} else {
			showWaitCursor(null, getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));

			// The request is built only when the pay config knows this channel name; otherwise
			// nothing is sent, though the steps after this block still run.
			Channel channelItem = PayConfigReader.getInstance().getPayChannelItemByName("91\u8c46");
			if (channelItem != null) {
				i91PayOrderInfo payOrderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();

				OrderCreateRequestInfo orderCreateRequestInfo = new OrderCreateRequestInfo();

				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).PayId = channelItem.PayId;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).PayType = channelItem.PayType;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).MerchandiseID = payOrderInfo.MerchandiseID;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).MerchandiseName = payOrderInfo.MerchandiseName;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).CooperatorOrderSerial = payOrderInfo.CooperatorOrderSerial;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).OrderMoney = mOrderMoney;
				// If encryption throws, PayPassword stays unset and the request is still sent. The
				// password is 3DES-CBC encrypted with the configured LocalKey and sent as hex.
				try {
					((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).PayPassword = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null, mPayPassword.getBytes(), RSAUtils
							.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));

				} catch (Exception e) {
					e.printStackTrace();
				}
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).UserName = payOrderInfo.UserName;
				((OrderCreateRequestInfo.OrderCreateContent) orderCreateRequestInfo.Content).UserID = payOrderInfo.UserID;
				// The reply does not return here; it arrives later through the listener registered
				// in onResume.
				PayRequestManager.getInstance().requestCreateOrder(orderCreateRequestInfo, this);

			}

			// Runs whether or not a request was sent, recording this channel as the last one used.
			Utils.resetPayOrder("91\u8c46", 1);
			Utils.setStringValue("lastpayid", "91\u8c46");

		}
	}

	private OnCreateOrderListener mOnCreateOrderListener = new OnCreateOrderListener() {

		@Override
		public void OnCreateOrder(Object data) {
			hideWaitCursor();
			// PayEntity is tested before BaseProtocalData because it is passed on as one; in the
			// other order its result would never be checked.
			if (data instanceof PayEntity) {
				PayEntity entity = (PayEntity) data;
				prcoessResponseData(entity);
			} else if (data instanceof BaseProtocalData) {
				BaseProtocalData baseProtocalData = (BaseProtocalData) data;
				ToastHelper.shortDefaultToast(baseProtocalData.errorMsg);
			} else {
				// Any other type is assumed to be an Integer error code; a different object would
				// throw ClassCastException.
				Integer errorCode = (Integer) data;
				showResponseInfo(errorCode);
			}
		}
	};

	/**
	 * A true result passes the server message to the success screen; a false one only shows it as
	 * a toast.
	 */
	final void prcoessResponseData(BaseProtocalData entity) {
		if (entity.result) {
			String tips = entity.errorMsg;
			Utils.gotoPaySuccessActivity(tips, this);
		} else {
			ToastHelper.shortDefaultToast(entity.errorMsg);
		}
	}

	private View.OnClickListener payOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			doRequest();
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With the quit flag set, back closes this screen and hands the flag to the caller;
		// otherwise back works as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			setResult(Activity.RESULT_OK, returnIntent);

			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean needQuitOrNot = false;
		if (data != null) {
			needQuitOrNot = data.getBooleanExtra("needQuitOrNot", false);
			// Only a true value is copied, so once set the flag stays on even if a later result
			// carries false.
			if (needQuitOrNot) {
				mNeedQuitWhenFinish = needQuitOrNot;
			}
		}
		// A set flag closes this screen at once and forwards needQuitOrNot as true, creating an
		// Intent when the child returned none.
		if (mNeedQuitWhenFinish) {
			if (data == null) {
				data = new Intent();
			}
			data.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, data);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
