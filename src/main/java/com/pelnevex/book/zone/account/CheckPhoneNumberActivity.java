/*
 * Runs the verification-code step of a phone check. It reads the phone number, check type, bind
 * location and previous send result from the launching intent, then shows either a resend
 * countdown or an error. Listener and watcher helpers call the static methods here to log in with
 * the encrypted code, bind the phone through a network request, or ask for a new code.
 * handleVerifyResult receives the outcome. On success it closes the phone-entry and account-change
 * screens found on the ActivityStack and notifies other open screens. The countdown timer and
 * dataPullover are shared state, and both are released in onDestroy.
 */
package com.pelnevex.book.zone.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.LoginInfo;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.book.zone.sessionmanage.task.LoginTask;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.netprotocol.BindingPhoneNumberData;
import com.pelnevex.netprotocol.SendVerificationCodeData;

import java.io.UnsupportedEncodingException;

public class CheckPhoneNumberActivity extends BaseActivity {
	com.pelnevex.book.common.image.DataPullover dataPullover;

	/**
	 * Seconds until a new code may be requested, taken from the intent with a default of 0.
	 * handleSendState replaces 0 or a negative value with 60.
	 */
	private int nextSendTime; 	// 下次再发的时间间隔

	String phoneNumber;
	String checkType;
	String bindLocationId;

	private TextView phoneHintView; 	// 提示语
	private ImageView clearButton; // 清空输入框

	View countdownLayout; 	//倒计时
	TextView hintView; // 验证码提示
	TextView resendButton; 	// 再次发送验证码
	TextView errorView;	// 错误提示语

	View nextButton;// 下一步
	EditText codeInput;	// 验证码输入框

	// 软键盘是否弹出
	boolean keyboardShown;

	// displaying message for last acquired state
	private int sendState; // 发送状态
	private String message; // 展示的消息

	private VerificationCountDownTimer countDownTimer;

	TextView submitButton; // 提交按钮；方便修改其状态
	View errorContainer;

	/**
	 * Called from the keyboard resize listener; it only clears the flag that onKeyboardShown sets.
	 */
	static void onKeyboardHidden(CheckPhoneNumberActivity activity) {
		activity.keyboardShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone);
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.fitActionBar(findViewById(R.id.action_bar));
		TranslucentBarHelper.fitContent(findViewById(R.id.main));

		// 从上个界面拿到上个界面产生的电话号码
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		checkType = getIntent().getStringExtra("checktype");
		bindLocationId = getIntent().getStringExtra("bindLocationId");

		// 拿到发送状态和时间等，进行展示
		nextSendTime = getIntent().getIntExtra("nextSendTime", 0);
		// The default of 2 means that, when the extra is absent, handleSendState shows the message
		// as an error with the next button disabled.
		sendState = getIntent().getIntExtra("sendState", 2);
		message = getIntent().getStringExtra("message");
		dataPullover = new com.pelnevex.book.common.image.DataPullover();

		// Title
		TextView actionTitle = (TextView) this
				.findViewById(R.id.action_bar_title);
		actionTitle
				.setText(this.getResources().getString(R.string.bookhtds_check_number));

		// 返回 widget
		View backList = this.findViewById(R.id.action_bar_back);
		backList.setOnClickListener(clickListener);

		// 提示语
		phoneHintView = (TextView) findViewById(R.id.check_phone_hint);
		phoneHintView.setText(getString(R.string.bookhtds_hint_check_phone_num,
				phoneNumber));

		// 清空文本框图标
		clearButton = (ImageView) findViewById(R.id.check_phone_clear);
		clearButton.setOnClickListener(clickListener);

		// 倒计时
		countdownLayout = findViewById(R.id.countdown_layout);
		hintView = (TextView) findViewById(R.id.hint_view_info);
		// 再次发送
		resendButton = (TextView) findViewById(R.id.resend_check_pin_btn);
		// 错误提示
		errorView = (TextView) findViewById(R.id.error_message);
		// 错误提示框
		errorContainer = findViewById(R.id.error_container);
		// 下一步按钮
		nextButton = findViewById(R.id.next_step);
		nextButton.setOnClickListener(clickListener);

		// 收不到验证码提示框
		helpButton = findViewById(R.id.next_step_help);
		helpButton.setOnClickListener(clickListener);

		// PIN 的输入和校验部分
		submitButton = (TextView) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(clickListener);
		// Starts disabled. handleVerifyResult also disables it again after a failed check.
		submitButton.setEnabled(false);

		codeInput = (EditText) findViewById(R.id.check_code_edittext);
		codeInput.setOnFocusChangeListener(new CheckPhoneNumberFocusListener(this));
		codeInput.addTextChangedListener(new VerificationCodeWatcher(this));

		codeInput.setOnTouchListener(new ScrollViewTouchListener(this));

		// 输入框完成清空操作
		findViewById(R.id.empty_view).setOnClickListener(new ClearPhoneFocusClickListener(this));
		// 设置监听
		MyLinearLayout rootLayout = (MyLinearLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(new KeyboardVisibilityListener(this));

		// 根据上一个界面，获取到的手机号的发送情况进行显示
		// 展示状态处理
		handleSendState(sendState, nextSendTime, message);
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so this listener is
	 * already non-null when it is attached to the views.
	 */
	private View.OnClickListener clickListener = new CheckPhoneClickListener(this);

	// 用手机号和加密后的验证码登录
	static void loginWithCode(CheckPhoneNumberActivity activity) {
		// When the input is missing or empty, no login is sent, but the countdown is still
		// cancelled at the end.
		if (activity.codeInput != null && !TextUtils.isEmpty(activity.codeInput.getText())) {
			// Clears the code that a previous failed check saved, so a stale value does not
			// remain.
			activity.inputCode = "";
			String code = activity.codeInput.getText().toString();
			String encryptedCode = null;
			try {
				// If encryption throws, the error is logged and the password stays null, and the
				// LoginTask below still runs with it.
				encryptedCode = CryptoUtil.getInstance().encrypt("n7=7=7d", code);
			} catch (Exception e) {
				Logger.e(e);
			}
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setAccount(activity.phoneNumber);
			loginInfo.setMobile(activity.phoneNumber);
			loginInfo.setPassword(encryptedCode);
			loginInfo.setAccountType(1);
			loginInfo.setAutoLogin(1);
			loginInfo.setRememberPassword(1);
			loginInfo.setLoginState(0);
			loginInfo.setThirdPartyType(0);
			new LoginTask(activity, loginInfo).execute(new String[0]);
		}
		activity.cancelCountdown();
	}

	/**
	 * On success it cancels the countdown, updates the session with the phone number, closes the
	 * entry and account-change screens, and routes onward. On failure it shows errMsg, or the
	 * default failure string when errMsg is empty, keeps the typed code in inputCode, and disables
	 * submit.
	 */
	public final void handleVerifyResult(boolean isSuccess, String message,String errMsg, boolean isIsfakemobile) {
		if (isSuccess) {
			cancelCountdown();
			SessionHelper.updateSession(this, null, null, phoneNumber);
			// Finishes the InputPhoneNumberActivity found on the stack and calls finishAbove for
			// it.
			dismissInputPhoneActivity(true);// InputPhoneNumberActivity消失
			// 当账户绑定成功时，手机绑定和手机号修改界面相继消失
			BaseActivity newsessionActivity = ActivityStack.getInstance().findActivity(
					new ChangeAccountFilter(this));
			if (newsessionActivity != null
					&& newsessionActivity instanceof ChangeAccountActivity) {
				((ChangeAccountActivity) newsessionActivity).finish();
			}
			BaseActivity changeActivity = ActivityStack.getInstance()
					.findActivity(new NewChangeAccountFilter(this));
			if (changeActivity != null
					&& changeActivity instanceof NewChangeAccountActivity) {
				((NewChangeAccountActivity) changeActivity).finish();
			}
			dismissInputPhoneActivity(true);
			// 收起软键盘
			ViewUtils.hideKeyboard(codeInput);
			// A fake mobile leads to EditAccountActivity. The message is passed as the "message"
			// extra, which that screen shows through ShowResultActivity when it finishes.
			if (isIsfakemobile) {
				Intent editIntent = new Intent(this, EditAccountActivity.class);
				editIntent.putExtra("message", message);
				startActivity(editIntent);
			} else {
			  // When checkType is "1", a result screen opens with dialogId 1. Any other value
			  // refreshes a MetaDetailActivity on the stack after setting its flag to true.
			  if("1".equals(checkType)){
				Intent resultIntent = new Intent(this,ShowResultActivity.class);
				resultIntent.putExtra("dialogId", 1);
				resultIntent.putExtra("message", message);
				startActivity(resultIntent);
			  }else{
					BaseActivity metail = ActivityStack.getInstance()
							.findActivity(new RefreshMetaDetailFilter(this));
					if (metail != null
							&& metail instanceof MetaDetailActivity) {
						((MetaDetailActivity)metail).setFlag(true);
						((MetaDetailActivity)metail).doRefresh();
					}
			  }
			}
			// finish() only schedules closing, so the page reload and chat join below still run.
			this.finish();
			BaseActivity showinfoActivity = ActivityStack.getInstance().findActivity(
					new ShowInfoBrowserActivityFilter(this));
			if(showinfoActivity!=null&&showinfoActivity instanceof ShowInfoBrowserActivity){
				((ShowInfoBrowserActivity)showinfoActivity).reloadPage2();//重新加载页面
			}
			//存在聊天界面则加入聊天
			BaseActivity chatActivity = ActivityStack.getInstance().findActivity(
					new ChatRoomActivityFilter(this));
			if(chatActivity!=null&& chatActivity instanceof ChatRoomActivity){
				((ChatRoomActivity)chatActivity).requestJoin();
			}
		} else {
			// 错误提示
			showError(
					TextUtils.isEmpty(errMsg) ?getString(R.string.bookhtds_verify_pin_fail)
							: errMsg, true);
			// 保存输入框内的字符串
			if (codeInput != null && !TextUtils.isEmpty(codeInput.getText())) {
				inputCode = codeInput.getText().toString();
			}
			if (submitButton != null) {
				submitButton.setEnabled(false);
			}
		}
	}

	// 提交验证码，绑定手机号
	static void bindPhoneNumber(CheckPhoneNumberActivity activity) throws UnsupportedEncodingException {
		// The URL carries mobilePhone, a UTF-8 URL-encoded checkCode, and locationId. The phone
		// and location values are appended as they are. The waiting view is shown before the
		// request, and BindPhoneNumberCallback receives the reply.
		if (activity.codeInput != null && !TextUtils.isEmpty(activity.codeInput.getText())) {
			activity.inputCode = "";
			String code = activity.codeInput.getText().toString();
			StringBuffer buffer = new StringBuffer(BookUrls.bindPhoneNumberUrl);
			buffer.append("&mobilePhone=").append(activity.phoneNumber);
			buffer.append("&checkCode=").append(UrlEncoder.encode(code, "utf-8"));
			buffer.append("&locationId=").append(activity.bindLocationId);
			activity.showWaiting(0);
			activity.dataPullover.pullData(RequestType.ACT, 7001, UrlUtil.toRequestUrl(buffer.toString()),
					BindingPhoneNumberData.class, null, null, new BindPhoneNumberCallback(activity), true);
		}
	}

	// 重新发送验证码
	static void resendVerificationCode(CheckPhoneNumberActivity activity) {
		// Clears any saved code, then requests a new one for the same mobile and checktype through
		// SendVerificationCodeCallback.
		activity.inputCode = "";
		StringBuffer buffer = new StringBuffer(BookUrls.sendVerificationCodeUrl);
		buffer.append("&mobile=").append(activity.phoneNumber);
		buffer.append("&checktype=").append(activity.checkType);
		activity.showWaiting(0);
		activity.dataPullover.pullData(RequestType.ACT, 7001, UrlUtil.toRequestUrl(buffer.toString()),
				SendVerificationCodeData.class, null, null, new SendVerificationCodeCallback(activity), true);
	}

	// 返回手机号输入界面
	static void backToInputPhoneNumber(CheckPhoneNumberActivity activity) {
		ViewUtils.hideKeyboard(activity.codeInput);
		// With false, an InputPhoneNumberActivity already on the stack is left open, so finishing
		// this screen returns to it. Otherwise a new one is started with the same three extras.
		if (!activity.dismissInputPhoneActivity(false)) {
			Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
			intent.putExtra("phoneNumber", activity.phoneNumber);
			intent.putExtra("checktype", activity.checkType);
			intent.putExtra("bindLocationId", activity.bindLocationId);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	/**
	 * Returns whether an InputPhoneNumberActivity is on the ActivityStack. It finishes that
	 * activity only when needDismiss is true.
	 */
	final boolean dismissInputPhoneActivity(boolean needDismiss) {
		BaseActivity activity = ActivityStack.getInstance().findActivity(
				new InputPhoneNumberActivityFilter(this));
		if (activity != null && activity instanceof InputPhoneNumberActivity) {
			if (needDismiss) {
				InputPhoneNumberActivity activity2 = (InputPhoneNumberActivity) activity;
				activity2.finish();
				ActivityStack.getInstance().finishAbove(activity2);
			}
			return true;
		}
		return false;
	}

	String inputCode; 	// 手动输入的验证码

	Handler handler = new CheckPhoneNumberHandler(this);

	final void hideKeyboardAndDelay() {
		ViewUtils.hideKeyboard(codeInput);
		// Posts message 1 to the handler 200 ms after hiding the keyboard.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	// 软键盘弹出时滚动到底部并让输入框获得焦点
	static void onKeyboardShown(CheckPhoneNumberActivity activity) {
		activity.keyboardShown = true;
		((ScrollView) activity.findViewById(R.id.main)).fullScroll(View.FOCUS_DOWN);
		if (activity.codeInput != null) {
			activity.codeInput.requestFocus();
		}
		activity.handler.sendEmptyMessageDelayed(4, 100L);
	}

	@Override
	protected boolean finishSpecify() {

		// The back path from the base class goes through the keyboard hide and delayed message
		// instead of finishing here.
		hideKeyboardAndDelay();
		return true;
	}

	/**
	 * 首次进入时，展示的消息
	 *
	 * @param sendState
	 * @param seconds
	 * @param errMsg
	 */
	final void handleSendState(int sendState, int seconds,
							   String errMsg) {
		// States 1, 3 and 4 start the countdown. For example, seconds 0 becomes 60, which gives a
		// 60000 ms timer. State 2 shows the error with next disabled, and any other state shows it
		// with next enabled.
		if (sendState == 1 || sendState == 3 || sendState == 4) {
			long sends = seconds > 0L ? seconds : 60L;
			countdownLayout.setVisibility(View.VISIBLE);
			resendButton.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			countDownTimer = new VerificationCountDownTimer(this, sends * 1000L);
			countDownTimer.start();
		} else if (sendState == 2) {
			showError(errMsg, false);
		} else {
			showError(errMsg, true);
		}
	}

	static void showRetryError(CheckPhoneNumberActivity activity, String error) {
		activity.showError(error, true);
	}

	/**
	 * Because this cancels the countdown and hides countdownLayout, onBackRequested then treats
	 * the screen as not counting down.
	 */
	final void showError(String error, boolean enableButton) {
		cancelCountdown();
		countdownLayout.setVisibility(View.GONE);
		resendButton.setVisibility(View.GONE);
		nextButton.setEnabled(enableButton);
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(error);
		errorContainer.setVisibility(View.VISIBLE);
	}

	private View helpButton;

	// ---------------------------------------------------------------------------------
	// life cycle

	@Override
	protected void onDestroy() {
		// The countdown is cancelled first, then all pending requests are cancelled and
		// dataPullover is dropped.
		cancelCountdown();
		if (dataPullover != null) {
			dataPullover.cancelAll();
			dataPullover = null;
		}
		super.onDestroy();
	}

	final void cancelCountdown() {
		// Does nothing when no countdown has been started.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------
	// back key and dialogs

	private static final int BACK_REQUESTED_DIALOG = 0X01; // 倒计时中返回时的确认对话框

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackRequested();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void onBackRequested() {
		// The countdown's visibility is the only signal used: a visible countdown asks for
		// confirmation, and otherwise the screen leaves through hideKeyboardAndDelay.
		boolean isCountdown = countdownLayout != null
				&& countdownLayout.getVisibility() == View.VISIBLE;
		// 倒计时中点击返回键，弹出确认窗口
		if (isCountdown) {
			showDialog(BACK_REQUESTED_DIALOG);
		} else {
			hideKeyboardAndDelay();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the confirm-leave dialog with confirm and dismiss buttons and three centred
		// message lines spaced 7 dp apart. The last line also gets a 7 dp bottom margin. Any other
		// id returns null.
		switch (id) {
			case BACK_REQUESTED_DIALOG:
				AlertDialog2 dialog = new DialogBuilder(this).setPositiveButton(
						R.string.bookhtds_button_confirm_to_dismiss_phone, new DismissDialogAndRetryClickListener(this)).setNegativeButton(
						R.string.bookhtds_button_dismiss, new DismissDialogClickListener(this)).create();
				// 7 dp converted to pixels, used as the margin between the message lines.
				int value5 = ViewUtils.dipToPx(7.0F);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params1.gravity = Gravity.CENTER;
				layout.setLayoutParams(params1);
				// ----------------------------------------------------------------------------------
				TextView text = new TextView(this);
				text.setText(getString(R.string.bookhtds_message_one_network_cancel));
				text.setTextColor(getResources().getColor(
						R.color.bookhtds_gray_dark));
				text.setTextSize(16);
				params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER_HORIZONTAL;
				params1.topMargin = value5;
				layout.addView(text, params1);
				text = new TextView(this);
				text.setText(getString(R.string.bookhtds_message_two_network_cancel));
				text.setTextColor(getResources().getColor(
						R.color.bookhtds_gray_dark));
				text.setTextSize(16);
				params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER_HORIZONTAL;
				params1.topMargin = value5;
				layout.addView(text, params1);
				text = new TextView(this);
				text.setText(getString(R.string.bookhtds_message_three_network_cancel));
				text.setTextColor(getResources().getColor(
						R.color.bookhtds_gray_dark));
				text.setTextSize(16);
				params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER_HORIZONTAL;
				params1.topMargin = value5;
				params1.bottomMargin = value5;
				layout.addView(text, params1);
				dialog.setCustomView(layout);
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
		}
		return null;
	}
}
