/*
 * Collects a phone number for an SMS payment, picks a pay channel that matches the number's
 * carrier, and sends either a recharge request or an order-creation request. Order and amount data
 * arrive as Intent extras. initView fills the labels, initPayChannels loads the operator
 * categories, and initEvent builds the limit-filtered channel list behind the spinner and prefills
 * the phone field. Typed text reaches textChanged, which maps the first three digits to a carrier
 * and moves that channel to the top of the spinner, or opens the choose-type screen instead.
 * Listeners registered in onResume handle the server reply and open the next screen, and
 * needQuitOrNot is passed back through activity results.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnCreateOrderListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnRechargeListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.OrderCreateRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RechargeRequestInfo;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.EditTextInputWraper;
import com.elvedor.android.widget.IAdapterDataWrap;
import com.elvedor.android.widget.ITextChanged;

import java.util.ArrayList;

public class i91PayCenterSmsPayInputActivity extends BaseActivity implements
		IAdapterDataWrap,ITextChanged
{
	/**
	 * Filled from the Intent in initView and forwarded unchanged to the choose-type, web and SMS
	 * pay screens.
	 */
	private String mOrderNumber = "";
	private String mMerchandise = "";
	private long mMerchandiseID = 0;
	private String mPayMoney = "";
	
	EditText mInputEdit = null;
	/**
	 * Stays true until the first touch on the phone field, so InitialClearRunnable clears the
	 * field only once.
	 */
	Boolean mInit = true;
	/**
	 * Channel whose PayType and PayId the pay button sends. It is set by carrier detection and by
	 * spinner selection; while it is null, a pay click only saves the number.
	 */
	PayConfigs.Channel mPayChannelItem = null;
	/**
	 * Compared by reference with mPayChannelItem to tell whether the spinner selection actually
	 * changed.
	 */
	PayConfigs.Channel mPrevPayChannelItem = null;
	
	private Spinner mOperatorsSpinner = null;
	private Button mSmsPayBtn = null;
	private Button mReturnBtn = null;

	/**
	 * Stored as view tags on the two buttons and compared in btnOnClickListener to route the
	 * shared click handler.
	 */
	int SMSPAY_BTN_ID = 1;
	int RETURN_BTN_ID = 2;
	
	/**
	 * One wrapper is reused for every getData call, so the adapter must read its fields before the
	 * next call overwrites them.
	 */
	private ChoosePayTypeDataWrapper mChoosePayTypeDataWrapper = null;
	private i91PayChoosePayTypeAdapter mPayChoosePayTypeAdapter = null;
	
	/**
	 * Operator categories from the Intent, passed on unchanged to the choose-type screen.
	 */
	private ArrayList<PayConfigs.Category> mPayChannels = new ArrayList<PayConfigs.Category>();
	/**
	 * Channels shown by the spinner through getCount, getObject and getData. Carrier detection
	 * reorders this list so the matched channel sits at index 0.
	 */
	public ArrayList<PayConfigs.Channel> mPayChannel = new ArrayList<PayConfigs.Channel>();
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order below matters: initView must set mPayMoney before initEvent, because
		// sortChannel and the phone checks compare against it.
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"i91pay_pay_center_sms_input"));

		initView();
		initPayChannels();
		initEvent();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set on each resume rather than once in onCreate, so the listeners are registered again
		// whenever this screen returns to the foreground.
		LoginResponseManager.getInstance().getResponseHandler()
				.setRechargeRegisterListener(mOnRechargeListener);
		LoginResponseManager.getInstance().getResponseHandler()
				.setCreateOrderRegisterListener(mOnCreateOrderListener);
	}

	private void initView()
	{
		Intent intent = getIntent();
		
		// In recharge mode the order-number label is retitled with the passport-id title and the
		// passport layout is shown; otherwise that layout is hidden.
		if(UserInfo.getInstance().RechargeFlag)
		{
			TextView OrderNumberLabel = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
					"smspayinput_ordernum_label"));
			OrderNumberLabel.setText(getString(MResource.getIdByName(getApplication(), "string",
					"i91pay_passport_id_title")));
			

			View PassportIdLayout = findViewById(MResource.getIdByName(getApplication(), "id",
					"smsinputpaycenter_passport_account_layout"));
			PassportIdLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			View PassportIdLayout = findViewById(MResource.getIdByName(getApplication(), "id",
					"smsinputpaycenter_passport_account_layout"));
			PassportIdLayout.setVisibility(View.GONE);
		}
		

		// Defaults to 0 when the extra is absent.
		mMerchandiseID = intent.getLongExtra("paymerchandiseid", 0);

		mOrderNumber = intent.getExtras().getString("payordernumber");
		TextView OrderNumber = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"smspayinput_ordernum"));
		OrderNumber.setText(mOrderNumber);

		mMerchandise = intent.getExtras().getString("paymerchandise");
		TextView Merchandise = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"smspayinput_merchandisename"));
		Merchandise.setText(mMerchandise);

		mPayMoney = intent.getExtras().getString("paymoney");
		TextView PayMoney = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"smspayinput_paymoney"));
		PayMoney.setText(mPayMoney);
		
		TextView SpecialHint = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"i91pay_smspayinput_specialhint_label"));
		// The hint gets two numbers, twice the amount and then the amount, so a paymoney of "10"
		// gives 20.0 and 10.0. paymoney must therefore be a numeric string, or parseDouble throws.
		SpecialHint.setText(String.format(getString(MResource.getIdByName(getApplication(), "string",
				"i91pay_smspay_specialhint")), 
				Double.parseDouble(mPayMoney) * 2.0,
				Double.parseDouble(mPayMoney)));

		TextView Title = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "title_textview"));
		Title.setText(getString(MResource.getIdByName(getApplication(),
				"string", "i91pay_sms_pay_title")));

		showBackBtn();
	}

	private void initEvent()
	{
		mSmsPayBtn = (Button) this.findViewById(MResource.getIdByName(getApplication(),
				"id", "smspayinput_pay_btn"));
		mSmsPayBtn.setTag(SMSPAY_BTN_ID);
		mSmsPayBtn.setOnClickListener(btnOnClickListener);

		mReturnBtn = (Button) this.findViewById(MResource.getIdByName(getApplication(),
				"id", "smspayinput_return_btn"));
		mReturnBtn.setTag(RETURN_BTN_ID);
		mReturnBtn.setOnClickListener(btnOnClickListener);
		
		// Runs before the adapter is attached, so the spinner first counts the already-filtered
		// list.
		sortChannel();

		mOperatorsSpinner = (Spinner) this.findViewById(MResource
				.getIdByName(getApplication(),
				"id", "smspayinput_spinner"));
		mPayChoosePayTypeAdapter = new i91PayChoosePayTypeAdapter(
				this, this,getApplication());
		mOperatorsSpinner.setAdapter(mPayChoosePayTypeAdapter);
		mOperatorsSpinner.setOnItemSelectedListener(new SmsPayInputSpinnerOnItemSelectedListener());
		

		mInputEdit = (EditText) findViewById(MResource.getIdByName(getApplication(),
				"id", "smspayinput_inputedit"));
		// Eleven characters is the same length the wrapper receives and the length
		// resortChannelListByOperator requires before it enables the pay button.
		mInputEdit.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(11) });
		String LastPhoneNumber = Utils.getStringValue("lastphonenumber");
		String CurrPhoneNumber = Deviceinfo.getPhoneNumber();
		// Prefers the saved last number over the device number, and fills either one only if it
		// passes isPhonebNumberCompatilable. When neither number is available, the pay button
		// starts disabled.
		if (LastPhoneNumber != null && !TextUtils.isEmpty(LastPhoneNumber))
		{
			if (isPhonebNumberCompatilable(LastPhoneNumber))
				mInputEdit.setText(LastPhoneNumber);
		}
		else if (CurrPhoneNumber != null && !TextUtils.isEmpty(CurrPhoneNumber))
		{
			if (isPhonebNumberCompatilable(CurrPhoneNumber))
				mInputEdit.setText(CurrPhoneNumber);
		}else{
			mSmsPayBtn.setEnabled(false);
		}
		// The wrapper gets this activity as its ITextChanged target and 11 as the maximum length,
		// which textChanged receives as maxLength.
		EditTextInputWraper wraper = new EditTextInputWraper(this,mInputEdit,11);
		mInputEdit.addTextChangedListener(wraper);
		mInputEdit.setOnTouchListener(new InputTouchListener());
	}
	
	///加载支付渠道
	private void initPayChannels(){
		Intent intent = getIntent();
		ArrayList<PayConfigs.Category> operators = null;
		mPayChannels.clear();
		// The extra must be present, since addAll throws on a null list.
		operators = (ArrayList<PayConfigs.Category>)intent.getSerializableExtra("payphoneoperators");
		mPayChannels.addAll(operators);
		// Outside recharge mode, only the first category whose Name equals the literal is removed.
		// The break stops the loop right after the removal, so the shifted indexes are never read.
		if(!UserInfo.getInstance().RechargeFlag)
		{
			for(int i=0;i<mPayChannels.size();i++){
				if(TextUtils.equals(mPayChannels.get(i).Name, "联通支付"))
				{
					mPayChannels.remove(i);
					break;
				}
			}
		}
	}
	
	//过滤掉超出支付限额的渠道
	private void sortChannel(){
		// Starts from the channels of the category named by the literal, keeps those whose limit
		// is not exceeded for mPayMoney, and then points mPayChannel at the new filtered list.
		mPayChannel.clear();
		mPayChannel.addAll(PayConfigReader.getInstance().getPayChannelByName("话费充值").Channels);
		ArrayList<PayConfigs.Channel> payChannel = new ArrayList<PayConfigs.Channel>();
		
		for(int i=0;i<mPayChannel.size();i++)
		{
			if(!PayConfigReader.getInstance().isOverPayChannelLimit(mPayMoney, mPayChannel.get(i).PayId)){
				payChannel.add(mPayChannel.get(i));
			}
		}
		mPayChannel = payChannel;
	}
	
	//判断电话号码是否可以使用
	private Boolean isPhonebNumberCompatilable(String phoneNumber)
	{
		String phone = phoneNumber.trim();
		if (phone.length() < 3)
			return false;
			
		String operator = "移动支付";
		switch (getSimOperatorByNumber(phone))
		{
		case 46000:
		case 46002:
			operator = "移动支付";
			break;
		case 46001:
			operator = "联通支付";
			break;
		case -1:
			operator = "未知";
			break;
		case 46003:
			operator = "电信支付";
			break;
		default:
			break;
		}

		PayConfigs.Channel channel = PayConfigReader
				.getInstance().getPayChannelItemByName(operator);
		if(channel == null)
			return false;
		if(PayConfigReader.getInstance().isOverPayChannelLimit(mPayMoney,channel.PayId))
		{
			mSmsPayBtn.setEnabled(false);
			return false;
		}
		return true;
	}

	private int getSimOperatorByNumber(String mobilenumber)
	{
		PayConfigs.TMobile tmobile = PayConfigReader.getInstance().mTMobile;
		for(int i = 0; i < tmobile.Items.size(); i++)
		{
			PayConfigs.TMobileItem item = tmobile.Items.get(i);
			if(item.mlValue.contains(mobilenumber.substring(0,3)) )
			{
				 return item.SimOperator;
			}
		}
		return -1;		 
	}
	
	//通过运营商排列渠道列表
	private Boolean resortChannelListByOperator(int SimOperatorId){
		String operator = "移动支付";
		switch (SimOperatorId)
		{
			case 46000:
			case 46002:
				operator = "移动支付";
				break;
			case 46001:
				operator = "联通支付";
				break;
			case -1:
				operator = "未知";
				break;
			case 46003:
				operator = "电信支付";
				break;
			default:
				break;
		}
		PayConfigs.Channel channel = PayConfigReader.getInstance().getPayChannelItemByName(operator);
		if(channel != null)
			mPayChannelItem = channel;
		else{
			mSmsPayBtn.setEnabled(false);
			gotoChooseType();
			return false;
		}

		if(PayConfigReader.getInstance().isOverPayChannelLimit(mPayMoney,channel.PayId))
		{
			mSmsPayBtn.setEnabled(false);
			gotoChooseType();
			return false;
		}

		// Each pass assigns the examined entry to mPayChannelItem and stops at the first name
		// match, which is then moved to the front of the list.
		for(int i=0;i< mPayChannel.size();i++)
		{
			mPayChannelItem = mPayChannel.get(i);
			if(TextUtils.equals(mPayChannelItem.Name, channel.Name)){
				mPayChannel.remove(i);
				mPayChannel.add(0,mPayChannelItem);
				break;
			}
		}
		if (mOperatorsSpinner != null)
		{
			// Selecting index 0 picks the channel just moved there. The adapter is then refreshed
			// so the KeyFlag computed in getData redraws against the new order.
			mOperatorsSpinner.setSelection(0, true);
			mPayChoosePayTypeAdapter.notifyDataSetChanged();
		}
		
		//可以发送消息了
		if(mInputEdit!=null)
		{
			String Phone = mInputEdit.getText().toString().trim();
			// The pay button is enabled only once the full 11 characters are present.
			if(Phone.length()==11){
				mSmsPayBtn.setEnabled(true);
			}
		}
		return true;
	}
	
	/**
	 * In recharge mode the user name is sent in place of the order number. The current channel's
	 * name, or null, goes along with the extras, and request code 1000 returns to
	 * onActivityResult.
	 */
	private void gotoChooseType()
	{
		Intent intent = new Intent(this,
				i91PayChoosePayTypeActivity.class);
		
		if(UserInfo.getInstance().RechargeFlag)
			intent.putExtra("payordernumber",UserInfo.getInstance().mUserName);
		else
			intent.putExtra("payordernumber",mOrderNumber);
		
		intent.putExtra("paymoney", mPayMoney);
		intent.putExtra("paymerchandise", mMerchandise);
		intent.putExtra("paymerchandiseid", mMerchandiseID);
		intent.putExtra("payphoneoperators", mPayChannels);
		intent.putExtra("paysmsoperators", mPayChannelItem != null ? mPayChannelItem.Name : null);
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		startActivityForResult(intent, 1000);
	}
	
	//通过电话号码显示运营商控件
	private Boolean showOperatorlayoutByPhonenum(String phonenum){
		// Input shorter than three characters returns false without touching the channel list or
		// the button.
		String phone = phonenum.trim();
		if (phone.length() < 3 )
			return false;
		else{
			return resortChannelListByOperator(getSimOperatorByNumber(phone));
		}
	}
	
	/**
	 * Posted on every touch of the phone field, but it clears the field only the first time,
	 * because the first run sets mInit to false.
	 */
	class InitialClearRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if (mInit)
			{
				mInit = false;
				mInputEdit.setText("");
			}
		}
	}
	
	/**
	 * Posted when the spinner selection changes or the input is exactly "0", so the field is
	 * cleared on a later turn of the message loop rather than inside the calling callback.
	 */
	class ClearTextRunnable implements Runnable{

		@Override
		public void run() {
			mInputEdit.setText("");
		}
		
	}
	
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the activity.
	 */
	Handler mHandler = new Handler();
	Runnable mFirstRunnable = new InitialClearRunnable();
	Runnable mUpdateRunnable = new ClearTextRunnable();
	
	private OnClickListener btnOnClickListener = new OnClickListener()
	{
		public void onClick(View view)
		{
			// Both buttons get an Integer tag in initEvent, so this unboxing expects one of those
			// two values.
			int viewTag = (Integer) view.getTag();
			if (viewTag == SMSPAY_BTN_ID)
			{
				if (TextUtils.isEmpty(mInputEdit.getText().toString()))
				{
					ToastHelper.shortDefaultToast(getString(MResource.getIdByName(getApplication(),
							"string", "i91pay_phone_empty")));
				}
				else
				{
					// The number is saved before the request is sent, so initEvent prefills it on
					// the next visit.
					Utils.setStringValue("lastphonenumber",mInputEdit.getText().toString());
					if(mPayChannelItem!=null){
						int Type = mPayChannelItem.PayType;
						int Id = mPayChannelItem.PayId;
						doRequest(Type,Id);
					}
				}
			}
			else if (viewTag == RETURN_BTN_ID)
			{
				finish();// 退出Activity
			}
		}
	};
	
	/**
	 * Hides the wait cursor first. A successful PayEntity continues to gotoSmsPay, while a failed
	 * one or a BaseProtocalData shows its errorMsg. Any other result is cast to an Integer
	 * resource id for showResponseInfo.
	 */
	private OnRechargeListener mOnRechargeListener = new OnRechargeListener()
	{
		@Override
		public void OnRecharge(Object result)
		{
			hideWaitCursor();
			if (result instanceof ProtocolData.PayEntity)
			{
				ProtocolData.PayEntity SmsPayEntity = (ProtocolData.PayEntity) result;
				if (SmsPayEntity.result)
				{
					gotoSmsPay(SmsPayEntity);
				}
				else
				{
					ToastHelper.shortDefaultToast(SmsPayEntity.errorMsg);
				}
			}
			else if (result instanceof ProtocolData.BaseProtocalData)
			{
				ProtocolData.BaseProtocalData baseData = (ProtocolData.BaseProtocalData) result;
				ToastHelper.shortDefaultToast(baseData.errorMsg);
			}
			else
			{
				Integer ResId = (Integer) result;
				showResponseInfo(ResId);
			}
		}
	};
	
	/**
	 * Handles an order-creation reply with the same branches as the recharge listener.
	 */
	private OnCreateOrderListener mOnCreateOrderListener = new OnCreateOrderListener()
	{
		@Override
		public void OnCreateOrder(Object result)
		{
			hideWaitCursor();
			if (result instanceof ProtocolData.PayEntity)
			{
				ProtocolData.PayEntity SmsPayEntity = (ProtocolData.PayEntity) result;
				if (SmsPayEntity.result)
				{
					gotoSmsPay(SmsPayEntity);
				}
				else
				{
					ToastHelper.shortDefaultToast(SmsPayEntity.errorMsg);
				}
			}
			else if (result instanceof ProtocolData.BaseProtocalData)
			{
				ProtocolData.BaseProtocalData baseData = (ProtocolData.BaseProtocalData) result;
				ToastHelper.shortDefaultToast(baseData.errorMsg);
			}
			else
			{
				Integer ResId = (Integer) result;
				showResponseInfo(ResId);
			}
		}
	};
	
	/**
	 * Shows the wait cursor, which the matching listener hides when the reply arrives. Recharge
	 * mode sends the amount parsed as a double; order mode copies the fields from
	 * PayOrderInfoManager's order info and sends the amount as its original string.
	 */
	final void doRequest(int PayType,int PayId)
	{
		showWaitCursor(
				null,
				getString(MResource.getIdByName(getApplication(),
						"string", "i91pay_wait_for_request_data")));
		if(UserInfo.getInstance().RechargeFlag)
		{
			RechargeRequestInfo RequestInfo = new RechargeRequestInfo();
			RequestInfo.Content.PayId = PayId;
			RequestInfo.Content.PayType = PayType;
			RequestInfo.Content.Amount = Double.parseDouble(mPayMoney);
			RequestInfo.Content.PhoneNumber = mInputEdit.getText().toString();
			PayRequestManager.getInstance().requestRechargeResult(RequestInfo, i91PayCenterSmsPayInputActivity.this);
		}
		else
		{
			i91PayOrderInfo payOrderInfo = PayOrderInfoManager
					.getPayOrderInfoManager().getPayOrderInfo();	

			OrderCreateRequestInfo RequestInfo = new OrderCreateRequestInfo();
			RequestInfo.Content.PayId = PayId;
			RequestInfo.Content.PayType = PayType;
			RequestInfo.Content.MerchandiseID = payOrderInfo.MerchandiseID;
			RequestInfo.Content.MerchandiseName = payOrderInfo.MerchandiseName;
			RequestInfo.Content.CooperatorOrderSerial = payOrderInfo.CooperatorOrderSerial;
			RequestInfo.Content.OrderMoney = mPayMoney;
			RequestInfo.Content.PhoneNumber = mInputEdit.getText().toString();
			RequestInfo.Content.UserName = payOrderInfo.UserName;
			RequestInfo.Content.UserID = payOrderInfo.UserID;
			PayRequestManager.getInstance().requestCreateOrder(RequestInfo,
					i91PayCenterSmsPayInputActivity.this);
		}
	}
	
	/**
	 * A non-empty JumpUrl opens the web view. Otherwise the SMS pay screen opens with the receiver
	 * and message taken from the reply. Both screens use request code 1000, so their results reach
	 * onActivityResult.
	 */
	final void gotoSmsPay(PayEntity SmsPayEntity)
	{
		if (SmsPayEntity.JumpUrl != null && !TextUtils.equals(SmsPayEntity.JumpUrl, ""))
		{
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(
					"title",
					getString(MResource.getIdByName(getApplication(),
							"string", "i91pay_appname_title")));
			intent.putExtra("url", SmsPayEntity.JumpUrl);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			startActivityForResult(intent, 1000);
		}
		else
		{
			Intent intent = new Intent(this, i91PayCenterSmsPayActivity.class);
			if(UserInfo.getInstance().RechargeFlag)
				intent.putExtra("payordernumber",UserInfo.getInstance().mUserName);
			else
				intent.putExtra("payordernumber",mOrderNumber);
				
			intent.putExtra("paymoney", mPayMoney);
			intent.putExtra("paymerchandise", mMerchandise);
			intent.putExtra("payphonenumber", mInputEdit.getText().toString());
			intent.putExtra("paymerchandiseid", mMerchandiseID);
			// 下面两项也需要从服务端返回数据中获取
			intent.putExtra("paysmsreceiver", SmsPayEntity.Receiver);
			intent.putExtra("paysendmessage", SmsPayEntity.Message);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			startActivityForResult(intent, 1000);
		}
	}
	
	public class SmsPayInputSpinnerOnItemSelectedListener implements OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id)
		{
			// On the first selection both fields point to the same channel, so nothing is cleared.
			// Later, the phone field is cleared only when the new item is a different object.
			// After resortChannelListByOperator moves the current channel to index 0 and selects
			// it, the two references match and the number is kept.
			if (mPayChannelItem == null)
			{
				mPayChannelItem = mPrevPayChannelItem = (PayConfigs.Channel) ((Adapter) parent
						.getAdapter()).getItem(position);
			}
			else
			{
				mPrevPayChannelItem = mPayChannelItem;
				mPayChannelItem = (PayConfigs.Channel) ((Adapter) parent
						.getAdapter()).getItem(position);
			}
			if (mPrevPayChannelItem != mPayChannelItem)
			{
				mHandler.post(mUpdateRunnable);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}
	
	//每针数据都从这里过，变化了就调动
	@Override
	public void textChanged(EditText EditView, String value,int maxLength)
	{
		if (!TextUtils.isEmpty(value))
		{
			if(TextUtils.equals(value, "0")){
				mHandler.post(mUpdateRunnable);
				return;
			}
			if(value.length()>=maxLength)
			{
				Utils.hideSoftKeyPanel(this);
			}
			showOperatorlayoutByPhonenum(value);
		}
	}
	
	/**
	 * Returns false, so the touch still reaches the EditText for focus and cursor handling after
	 * the one-time clear is posted.
	 */
	class InputTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mHandler.post(mFirstRunnable);
			return false;
		}
		
	}

	@Override
	public EditText getEditView() {
		return mInputEdit;
	}
	
	/**
	 * KeyFlag is true only for the entry that is the very same object as mPayChannelItem.
	 */
	@Override
	public ChoosePayTypeDataWrapper getData(int pos)
	{
		if (mChoosePayTypeDataWrapper == null)
			mChoosePayTypeDataWrapper = new ChoosePayTypeDataWrapper();
		mChoosePayTypeDataWrapper.Name = mPayChannel.get(pos).Name;
		mChoosePayTypeDataWrapper.ResKey = mPayChannel.get(pos).ResKey;
		mChoosePayTypeDataWrapper.KeyFlag = (mPayChannelItem == mPayChannel
				.get(pos));
		return mChoosePayTypeDataWrapper;
	}

	@Override
	public Object getObject(int pos)
	{
		return mPayChannel.get(pos);
	}

	@Override
	public int getCount()
	{
		return mPayChannel.size();
	}
	
	/**
	 * When the quit flag is set, Back finishes with RESULT_OK and the flag, so the calling screen
	 * can quit as well; otherwise default Back handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish)
		{
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A returned needQuitOrNot can set the flag to true but never clears it. Once the flag is set,
	 * this screen passes it on and finishes too, so the quit carries back through each screen that
	 * was opened with a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			boolean needQuitOrNot = data.getBooleanExtra("needQuitOrNot", false);
			if (needQuitOrNot)
				mNeedQuitWhenFinish = needQuitOrNot;
		}
		if (mNeedQuitWhenFinish)
		{
			if (data == null)
				data = new Intent();
			data.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
