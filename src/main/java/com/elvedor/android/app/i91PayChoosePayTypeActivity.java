/*
 * Lets the user pick another payment category when the chosen SMS operator cannot cover the
 * amount. Categories arrive in the launching intent, and the entry named "话费充值" is dropped before
 * the list is shown. A tap stores the row in mPayChannel, and doNext checks the amount and routes
 * by category name. Some routes open a follow-up activity directly. Others call doRequest, whose
 * reply reaches listeners registered on the shared response handler in onResume and then goes
 * through prcoessResponseData. The inherited mNeedQuitWhenFinish flag is passed to every child
 * screen and, once set, makes this screen close with a needQuitOrNot result.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.channel.alipay.AlipayHelper;
import com.elvedor.android.channel.oneclick.OneClickBankConfigReader;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RechargeRequestInfo;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.IAdapterDataWrap;

import java.util.ArrayList;

public class i91PayChoosePayTypeActivity extends BaseActivity implements IAdapterDataWrap{

	/**
	 * Built with this activity as its IAdapterDataWrap, so rows are read back through getCount,
	 * getData and getObject.
	 */
	private i91PayChoosePayTypeAdapter mPayChoosePayTypeAdapter = null;	

	private String mOperatorName = null;
	private String mPayMoney = null;

	/**
	 * Display order of the list rows; every adapter callback indexes directly into this list.
	 */
	private ArrayList<PayConfigs.Category> mPayChannels = new ArrayList<PayConfigs.Category>();
	
	/**
	 * Set by the item click listener just before doNext, which reads its Name to pick a route.
	 */
	PayConfigs.Channel mPayChannel = null;
	
	/**
	 * One reused instance: getData overwrites and returns it on every call, so a caller must use
	 * the values before asking for the next row.
	 */
	private ChoosePayTypeDataWrapper mChoosePayTypeDataWrapper = null;
	
	private String mOrderNumber = "";
	private long mMerchandiseID = 0;
	private String mMerchandise = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_choose_paytype_view"));		
		initView();
	}

	/**
	 * Expects the intent to carry extras and the "payphoneoperators" list; addAll throws if that
	 * list is null.
	 */
	private void initView() {
		Intent intent = getIntent();
		mMerchandiseID = intent.getLongExtra("paymerchandiseid", 0);
		mOrderNumber = intent.getExtras().getString("payordernumber");
		mMerchandise = intent.getExtras().getString("paymerchandise");
		mOperatorName = intent.getStringExtra("paysmsoperators");
		mPayMoney = intent.getStringExtra("paymoney");
		ArrayList<PayConfigs.Category> operators = (ArrayList<PayConfigs.Category>) intent.getSerializableExtra("payphoneoperators");
		mPayChannels.addAll(operators);
		
		// Runs after the list is filled and before the adapter is attached, so the removed row
		// never appears.
		removeSmsPay();
		
		String titleFormat = getString(MResource.getIdByName(getApplication(),"string","i91pay_smsoperator_not_support_money"));
		// The operator name and amount fill the resource string's placeholders in this order.
		String title = String.format(titleFormat, mOperatorName, mPayMoney);
		((TextView)findViewById(MResource.getIdByName(getApplication(), "id", "choose_type_title"))).setText(title);
		
		ListView listView = (ListView)findViewById(MResource.getIdByName(getApplication(), "id", "choose_type_list"));
		mPayChoosePayTypeAdapter = new i91PayChoosePayTypeAdapter(this, this ,getApplication());
		listView.setAdapter(mPayChoosePayTypeAdapter);
		listView.setOnItemClickListener(new ChooseTypeOnItemClickListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, so replies from the shared handler come back to the screen
		// that is currently visible.
		LoginResponseManager.getInstance().getResponseHandler().setRechargeRegisterListener(mOnRechargeListener);
		LoginResponseManager.getInstance().getResponseHandler().setCreateOrderRegisterListener(mOnCreateOrderListener);
		LoginResponseManager.getInstance().getResponseHandler().setOnGetBankListListener(mOnGetBankListListener);
	}
	
	/**
	 * Removes the first match only; breaking right after remove also avoids the index shift that
	 * would skip the next element.
	 */
	private void removeSmsPay(){
		for(int i=0;i<mPayChannels.size();i++){
			if(TextUtils.equals(mPayChannels.get(i).Name,"话费充值")){
				mPayChannels.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns true only when money parses and lies within the configured limits, ends included.
	 * With limits 1 and 5000, "0.5" shows the too-few toast and returns false, "5000" returns
	 * true, and "abc" throws, is caught and returns false with no toast.
	 */
	private boolean checkMoneyValid(String money) {		
		if (!TextUtils.isEmpty(money)) {
			try {
				double n = Double.parseDouble(money);
				double u = PayConfigReader.getInstance().mRechargeAmount.UpperLimit;
				double d = PayConfigReader.getInstance().mRechargeAmount.LowerLimit;
				if(n < d){
					ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(),
							"string", "i91pay_input_money_too_few")), d));
				}else if(n >u){
					ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(),
							"string", "i91pay_input_money_too_much")), u));
				}else{
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Dispatches on the tapped category name; a name that matches no branch does nothing.
	 * "lastpayid" is stored for the card, Alipay and 财付通 routes only.
	 */
	final void doNext() {
		if(checkMoneyValid(getPayMoney())){
			String name = mPayChannel.Name;
			if (TextUtils.equals(name, "储蓄卡")) {
				Utils.setStringValue("lastpayid", "储蓄卡");
				// If the config has no channel with this name, no request is sent and no wait
				// cursor appears.
				PayConfigs.Channel payCategors = PayConfigReader.getInstance().getPayChannelItemByName(name);
				if (payCategors != null) {
					doRequest(payCategors.PayType, payCategors.PayId);
				}
			} else if (TextUtils.equals(name, "信用卡")) {
				Utils.setStringValue("lastpayid", "信用卡");
				PayConfigs.Channel payCategors = PayConfigReader.getInstance().getPayChannelItemByName(name);
				if (payCategors != null) {
					doRequest(payCategors.PayType, payCategors.PayId);
				}
			} else if (TextUtils.equals(name, "手机充值卡")) {
				gotoPhoneCardPay();
			} else if (TextUtils.equals(name, "话费充值")) {
				gotoSmsPay();
			} else if (TextUtils.equals(name, "支付宝")) {
				Utils.setStringValue("lastpayid", "支付宝");
				gotoAlipayPay();
			}else if (TextUtils.equals(name, "财付通")) {
				Utils.setStringValue("lastpayid", "财付通");
				gotoOneClickPay();
			}else if (TextUtils.equals(name, "91豆")) {			
					gotoNopwdPay();			
			}
		}
		
	}
	private void gotoBankOrVisaPay(int type, int id) {
		doRequest(type, id);
	}

	/**
	 * In recharge mode the user name is sent in place of an order number; the other launchers
	 * below do the same.
	 */
	private void gotoPhoneCardPay() {
		Intent intent = new Intent(this,i91PayCenterPhonePayActivity.class);		
		if (UserInfo.getInstance().RechargeFlag) {
			intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
		} else {
			intent.putExtra("payordernumber", mOrderNumber);
		}
		intent.putExtra("paymoney", getPayMoney());
		intent.putExtra("paymerchandise", mMerchandise);
		intent.putExtra("payphoneoperators", mPayChannel);
		intent.putExtra("paymerchandiseid", mMerchandiseID);
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		startActivityForResult(intent,1000);
	}

	/**
	 * With a known phone number the request is sent directly. The default type/id pair is
	 * 1001/1008, and it becomes 1003/1141 when the first SIM operator code is 46001. Without a
	 * number, an input screen is opened with the full category list.
	 */
	private void gotoSmsPay() {	
		
		if (Deviceinfo.getPhoneNumber() != null && !TextUtils.equals(Deviceinfo.getPhoneNumber(), "")) {
			int type = 1001;
			int id = 1008;
			int[] operators = Deviceinfo.getSimOperators();
			if (operators != null && operators.length > 0) {
				switch (operators[0]) {
				// China Unicom
				case 46001:
					type = 1003;
					id = 1141;
					break;
				default:
					break;
				}
			}
			doRequest(type, id);
		}
		else{
			Intent intent = new Intent(this,i91PayCenterSmsPayInputActivity.class);		
			if (UserInfo.getInstance().RechargeFlag) {
				intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
			} else {
				intent.putExtra("payordernumber", mOrderNumber);
			}
			intent.putExtra("paymoney", getPayMoney());
			intent.putExtra("paymerchandise", mMerchandise);
			intent.putExtra("paymerchandiseid", mMerchandiseID);
			intent.putExtra("payphoneoperators", mPayChannels);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			startActivityForResult(intent,1000);
		}
		

	}
	/**
	 * Uses 104/1070 by default and 106/1133 when the Alipay package is installed.
	 */
	private void gotoAlipayPay() {
		int type = 104;
		int id = 1070;
		if(Utils.isAppInstalled(this, "com.alipay.android.app")){
			type = 106;
			id = 1133;
		}
		doRequest(type, id);
	}
	/**
	 * If the package is installed, the bank list is requested and mOnGetBankListListener continues
	 * the flow; otherwise a normal request is sent with 105/1090.
	 */
	private void gotoOneClickPay() {		
		if(Utils.isAppInstalled(this, "com.elvedor.android.app")){
			showWaitCursor(null,getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));	
			PayRequestManager.getInstance().requestOneClickBankList(ContextUtil.getContext());
		}else{			
			doRequest(105,1090);
		}		
	}
	
	private void gotoNopwdPay(){
		Intent intent = new Intent(this,i91PayCenterNopwdPayActivity.class);			
		if (UserInfo.getInstance().RechargeFlag) {
			intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
		} else {
			intent.putExtra("payordernumber", mOrderNumber);
		}
		intent.putExtra("paymoney", getPayMoney());
		intent.putExtra("paymerchandise", mMerchandise);	
		intent.putExtra("paymerchandiseid", mMerchandiseID);	
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		startActivityForResult(intent,1000);
	}
	
	/**
	 * Shows the wait cursor, which the recharge or create-order listener hides. doNext has already
	 * validated the amount, so the parse below gets a string that checkMoneyValid accepted.
	 */
	private void doRequest(int type,int id){
		showWaitCursor(null,getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));
		if(UserInfo.getInstance().RechargeFlag){
			RechargeRequestInfo rechargeRequestInfo = new RechargeRequestInfo();
			rechargeRequestInfo.Content.PayId = id;
			rechargeRequestInfo.Content.PayType = type;
			rechargeRequestInfo.Content.Amount = Double.parseDouble(getPayMoney());		
			PayRequestManager.getInstance().requestRechargeResult(rechargeRequestInfo, this);			
		}
		else{
			// Merchandise, cooperator serial and user fields come from the shared order info, not
			// from this activity's intent fields.
			i91PayOrderInfo payOrderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
			OrderCreateRequestInfo orderCreateRequestInfo = new OrderCreateRequestInfo();
			orderCreateRequestInfo.Content.PayId = id;
			orderCreateRequestInfo.Content.PayType = type;
			orderCreateRequestInfo.Content.MerchandiseID = payOrderInfo.MerchandiseID;
			orderCreateRequestInfo.Content.MerchandiseName = payOrderInfo.MerchandiseName;
			orderCreateRequestInfo.Content.CooperatorOrderSerial = payOrderInfo.CooperatorOrderSerial;
			orderCreateRequestInfo.Content.PhoneNumber = Deviceinfo.getPhoneNumber();
			orderCreateRequestInfo.Content.OrderMoney = getPayMoney();
			orderCreateRequestInfo.Content.UserName = payOrderInfo.UserName;
			orderCreateRequestInfo.Content.UserID = payOrderInfo.UserID;
			
			PayRequestManager.getInstance().requestCreateOrder(orderCreateRequestInfo, this);	
		}
		
	}
	private String getPayMoney() {		
		return mPayMoney;
	}
	/**
	 * The result may be a PayEntity, a BaseProtocalData carrying an error message, or an Integer
	 * code; any other type fails the cast in the last branch.
	 */
	private ResponseHandler.OnRechargeListener mOnRechargeListener = new ResponseHandler.OnRechargeListener() {
		
		@Override
		public void OnRecharge(Object result) {
			hideWaitCursor();			
			if(result instanceof PayEntity){
				PayEntity value = (PayEntity)result;				
				if (value.result) {
					prcoessResponseData(value);
				} else {
					ToastHelper.shortDefaultToast(value.errorMsg);
				}
			}else if(result instanceof BaseProtocalData){
				ToastHelper.shortDefaultToast(((BaseProtocalData)result).errorMsg);
			}else{
				showResponseInfo((Integer)result);
			}					
		}
	};
	private ResponseHandler.OnCreateOrderListener mOnCreateOrderListener = new ResponseHandler.OnCreateOrderListener() {		
		
		@Override
		public void OnCreateOrder(Object result) {
			hideWaitCursor();		
			// Set before the result is handled, so screens launched from here and the back key
			// both see the quit flag.
			mNeedQuitWhenFinish = true;
			if(result instanceof PayEntity){
				PayEntity value = (PayEntity)result;
				if (value.result) {	
					prcoessResponseData(value);
				} else {
					ToastHelper.shortDefaultToast(value.errorMsg);
				}
			}else if(result instanceof BaseProtocalData){
				ToastHelper.shortDefaultToast(((BaseProtocalData)result).errorMsg);
			}else{ 
				showResponseInfo((Integer)result);
			}					
		}		
	};
	/**
	 * Created when the activity is constructed, so it posts to the main thread's queue.
	 */
	Handler mHandler = new Handler();
	Runnable mGetBankListRunnable = new Runnable(){
		@Override
		public void run() {		
			gotoChooseBankCode();
			
		}		
	};
	
	private ResponseHandler.OnGetBankListListener mOnGetBankListListener = new ResponseHandler.OnGetBankListListener() {

		@Override
		public void OnGetBankList(Object result) {

			hideWaitCursor();
			// The bank config is parsed before the runnable is posted, so the bank-code screen
			// opens with the parsed data already in place.
			if (result instanceof String) {
				String xmlString = (String) result;
				OneClickBankConfigReader.getInstance().parseConfigXml(xmlString);
				mHandler.post(mGetBankListRunnable);
			} else {
				showResponseInfo((Integer) result);
			}
		}
	};
	/**
	 * Checks JumpUrl, then PackageName, then Receiver, and takes only the first non-empty one: a
	 * web page, an external payment package, or an SMS screen with the receiver and message.
	 */
	final void prcoessResponseData(PayEntity payEntity) {
		
		if (!TextUtils.equals(payEntity.JumpUrl, "")) {
			Intent intent = new Intent(this,WebViewActivity.class);
			
			intent.putExtra("title",
					getString(MResource.getIdByName(getApplication(), "string", "i91pay_appname_title")));
			intent.putExtra("url", payEntity.JumpUrl);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			intent.putExtra("hideWaitCursor", true);
			startActivityForResult(intent,1000);
		} else if (!TextUtils.equals(payEntity.PackageName, "")) {

			if (TextUtils.equals("com.alipay.android.app", payEntity.PackageName)) {				
				new AlipayHelper().excutePay(payEntity.Parameter, ContextUtil.getContext(), mNeedQuitWhenFinish);
			}
			// Requests the one-click bank list; the reply returns through mOnGetBankListListener
			// and then opens gotoChooseBankCode.
			if (TextUtils.equals("com.oneclick.android.app", payEntity.PackageName)) {				
				PayRequestManager.getInstance().requestOneClickBankList(ContextUtil.getContext());
			}
			
			
		} else if (!TextUtils.equals(payEntity.Receiver, "")) {
			Intent intent = new Intent(this,i91PayCenterSmsPayActivity.class);
			
			if (UserInfo.getInstance().RechargeFlag) {
				intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
			} else {
				intent.putExtra("payordernumber", mOrderNumber);
			}
			intent.putExtra("paymoney", getPayMoney());
			intent.putExtra("paymerchandise", mMerchandise);	
			intent.putExtra("paymerchandiseid", mMerchandiseID);	
			intent.putExtra("paysmsreceiver", payEntity.Receiver);
			intent.putExtra("paysendmessage", payEntity.Message);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			startActivityForResult(intent,1000);
			
		}
		
	}
	/**
	 * Reached from the posted runnable once the bank list has been parsed.
	 */
	final void gotoChooseBankCode(){
		Intent intent = new Intent(this,i91PayChooseBankCodeActivity.class);
		if (UserInfo.getInstance().RechargeFlag) {
			intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
		} else {
			intent.putExtra("payordernumber", mOrderNumber);
		}
		intent.putExtra("paymerchandiseid", mMerchandiseID);
		intent.putExtra("paymerchandise", mMerchandise);
		intent.putExtra("paymoney", getPayMoney());
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		startActivityForResult(intent,1000);
	}
	
	@Override
	public int getCount() {
		return mPayChannels.size();
	}

	/**
	 * Returns only Name and ResKey for the row, copied into the shared wrapper.
	 */
	@Override
	public ChoosePayTypeDataWrapper getData(int idx) {
		if(mChoosePayTypeDataWrapper == null){
			mChoosePayTypeDataWrapper = new ChoosePayTypeDataWrapper();
		}
		mChoosePayTypeDataWrapper.Name = mPayChannels.get(idx).Name;
		mChoosePayTypeDataWrapper.ResKey = mPayChannels.get(idx).ResKey;
		return mChoosePayTypeDataWrapper;
	}
	@Override
	public Object getObject(int idx) {		
		return mPayChannels.get(idx);
	}	

	/**
	 * When the quit flag is set, Back returns RESULT_OK with needQuitOrNot so the caller can close
	 * too; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A child result can only turn the flag on, never off. Once the flag is set, this screen
	 * forwards the child's data, or a new intent if there is none, with needQuitOrNot true and
	 * finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			
			boolean needQuitOrNot = data.getBooleanExtra("needQuitOrNot", false);
			if (needQuitOrNot) {
				mNeedQuitWhenFinish = needQuitOrNot;
			}
		}
		
		if (mNeedQuitWhenFinish) {
			Intent intent = null == data ? new Intent() : data;
			intent.putExtra("needQuitOrNot", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}	
	}

	public class ChooseTypeOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter item is cast to PayConfigs.Channel before doNext reads its name.
			mPayChannel = (PayConfigs.Channel) parent.getAdapter().getItem(position);
			doNext();
		}

	}
}
