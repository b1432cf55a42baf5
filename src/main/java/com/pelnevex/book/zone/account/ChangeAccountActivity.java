/*
 * Screen for switching to another account. It offers earlier account names as autocomplete
 * suggestions, and links lead to phone, email and password-recovery pages. The entered account and
 * encrypted password are sent to ThirdLoginTask as an account type 1 login, using the login type
 * from the intent. Keyboard handling scrolls the submit button above the keyboard and restores
 * focus, with delayed messages to uiHandler. closeAccountPages refreshes or closes related screens
 * on the activity stack before this one finishes.
 */
package com.pelnevex.book.zone.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.AccountHistory;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;

import java.util.List;

public class ChangeAccountActivity extends BaseActivity {
	AutoCompleteTextView accountEdit;

	EditText passwordEdit;

	TextView submitButton;

	private TextView phoneLink;
	private TextView emailLink;
	private TextView helpLink;

	/**
	 * Read from the "login_type" extra, defaulting to 0, and sent as both the login type and the
	 * source page.
	 */
	private int loginType ;

	/**
	 * Clears the keyboard flag when the keyboard is dismissed.
	 */
	static void resetKeyboardState(ChangeAccountActivity activity) {
		activity.keyboardShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookzone_changeaccount);
		TranslucentBarHelper.applyStatusBar(this);
		TranslucentBarHelper.applyStatusBar(findViewById(R.id.titlebar_id));
		TranslucentBarHelper.applyContentPadding(findViewById(R.id.content));
		loginType = getIntent().getIntExtra("login_type", 0);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.left_layout).setOnClickListener(clickListener);

		phoneLink = (TextView) findViewById(R.id.login_phone_link);
		phoneLink.setOnClickListener(clickListener);
		emailLink = (TextView) findViewById(R.id.login_email_link);
		emailLink.setOnClickListener(clickListener);
		helpLink = (TextView) findViewById(R.id.forget_password_link);
		helpLink.setOnClickListener(clickListener);

		submitButton = (TextView) findViewById(R.id.submit_text);
		submitButton.setOnClickListener(clickListener);
		// The submit button starts disabled; the text watchers on both fields are attached below.
		submitButton.setEnabled(false);
		accountEdit = (AutoCompleteTextView) findViewById(R.id.account);
		titleText.setText(this.getResources().getString(
				R.string.change_account_title));
		Context context = this.getBaseContext();
		new AccountHistory();
		// The stored account list is copied into an array because ArrayAdapter is built from it
		// here.
		List<String> historyAccounts = AccountHistory.loadAccounts(context);
		String[] accounts = new String[historyAccounts.size()];
		for(int i=0;i<historyAccounts.size();i++){
			accounts[i] = historyAccounts.get(i);
		}
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(ChangeAccountActivity.this,android.R.layout.simple_dropdown_item_1line,accounts);
		accountEdit.setAdapter(adapter);
		// A threshold of 0 asks for suggestions to appear with as little typed text as possible.
		accountEdit.setThreshold(0);
		accountEdit.setOnFocusChangeListener(new ChangeAccountFocusListener(this));
		accountEdit.addTextChangedListener(new ChangeAccountTextWatcher(this));

		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit
				.setOnFocusChangeListener(new ChangeAccountFieldFocusListener(
						this));
		passwordEdit.addTextChangedListener(new ChangeAccountInputWatcher(this));

		findViewById(R.id.forget_text).setOnClickListener(
				new ChangeAccountClearFocusListener(this));
		((MyLinearLayout) findViewById(R.id.frame_layout))
				.setOnResizeListener(new ChangeAccountKeyboardListener(this));
	}

	/** 账号和密码是否都已输入 */
	static boolean isInputComplete(ChangeAccountActivity activity) {
		// True only when both fields exist and both hold non-empty text; a single blank field
		// makes it false.
		return activity.accountEdit != null
				&& activity.accountEdit.getText() != null
				&& !TextUtils.isEmpty(activity.accountEdit.getText().toString())
				&& activity.passwordEdit != null
				&& activity.passwordEdit.getText() != null
				&& !TextUtils.isEmpty(activity.passwordEdit.getText().toString());
	}

	/** 打开手机号验证页，账号是手机号时一并带上 */
	static void openPhoneCheckWithAccount(ChangeAccountActivity activity) {
		// Both keyboards are hidden before the phone input page opens, and the page is sent check
		// type "2".
		if (activity.accountEdit != null
				&& activity.accountEdit.getText() != null) {
			String account = activity.accountEdit.getText().toString();
			ViewUtils.hideKeyboard(activity.accountEdit);
			ViewUtils.hideKeyboard(activity.passwordEdit);
			Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
			// The account is passed as a phone number only when it is exactly 11 characters and
			// StringUtil.isPhoneNumber accepts it; otherwise the page opens empty.
			if (account.length() == 11 && StringUtil.isPhoneNumber(account)) {
				intent.putExtra("phoneNumber", account);
			}
			intent.putExtra("checktype", "2");
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens the same phone input page with check type "3" and no prefilled number.
	 */
	static void openPhoneCheck(ChangeAccountActivity activity) {
		ViewUtils.hideKeyboard(activity.accountEdit);
		ViewUtils.hideKeyboard(activity.passwordEdit);
		Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
		intent.putExtra("checktype", "3");
		activity.startActivity(intent);
	}

	/**
	 * Starts true, so the account field regains focus after a keyboard scroll until a listener
	 * records otherwise.
	 */
	boolean accountFocused = true;

	/** 是否显示软键盘 */
	boolean keyboardShown;

	private View.OnClickListener clickListener = new ChangeAccountClickListener(this);

	/**
	 * Gets message 1 200 ms after hideKeyboard and message 4 100 ms after a scroll above the
	 * keyboard.
	 */
	Handler uiHandler = new ChangeAccountHandler(this);

	/**
	 * Validation and encryption follow the login screen's order: views must exist, an encryption
	 * failure is logged and aborts silently, and an empty account is reported before an empty
	 * password.
	 */
	final void submitAccountChange() {
		if (accountEdit == null || passwordEdit == null) {
			return;
		}
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String encryptPwd = null;
		try {
			encryptPwd = CryptoUtil.getInstance().encrypt("PASSWORD_KEY_PLACEHOLDER",
					password);
		} catch (Exception ex) {
			Logger.error(ex);
			return;
		}
		// The password emptiness test is made on the encrypted value.
		if (account.length() == 0) {
			ToastUtil.show(R.string.login_input_account_empty);
		} else if (encryptPwd.length() == 0) {
			ToastUtil.show(R.string.login_input_password_empty);
		} else {
			LoginListener loginListener = new LoginListener();
			loginListener.setAccount(account);
			loginListener.setLoginName(account);
			loginListener.setPassword(encryptPwd);
			// Account type 1 marks this as an account change. Login type and source page both come
			// from the intent's login_type.
			loginListener.setAccountType(1);
			loginListener.setClientType(1);
			loginListener.setSource(1);
			loginListener.setLoginType(loginType);
			loginListener.setFromPage(loginType);
			new ThirdLoginTask(this, loginListener, false, null).execute();
		}
	}

	final void hideKeyboard() {
		ViewUtils.hideKeyboard(accountEdit);
		ViewUtils.hideKeyboard(passwordEdit);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}

	/** 提交按钮被软键盘遮挡时向上滚动，并恢复输入焦点 */
	static void scrollAboveKeyboard(ChangeAccountActivity activity,
			int keyboardTop) {
		// location[1] is the submit button's top edge in screen coordinates. It is compared with
		// the given keyboardTop value.
		int[] location = new int[2];
		activity.submitButton.getLocationOnScreen(location);
		// Scrolling happens only when the button's top lies below keyboardTop, and then by exactly
		// the overlap. For example, a top of 1500 and a keyboardTop of 1200 scroll the content by
		// 300. When there is no overlap the keyboard flag is left unchanged and no focus message
		// is sent.
		if (location[1] - keyboardTop > 0) {
			activity.keyboardShown = true;
			((ScrollView) activity.findViewById(R.id.content)).scrollBy(0,
					location[1] - keyboardTop);
			if (activity.accountFocused) {
				activity.accountEdit.requestFocus();
			} else {
				activity.passwordEdit.requestFocus();
			}
			activity.uiHandler.sendEmptyMessageDelayed(4, 100);
		}
	}

	@Override
	protected boolean finishSpecify() {
		hideKeyboard();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each filter finds one screen on the activity stack. The detail screen is flagged and
	 * refreshed, the new-account and phone-input screens are finished, and the chat room is reset.
	 * This screen is finished last. Login screens call this through closeLoginFlow.
	 */
	public final void closeAccountPages() {
		BaseActivity activity = ActivityStack.getInstance().findActivity(
				new MetaDetailFilter(this));
		if (activity != null && activity instanceof MetaDetailActivity) {
			((MetaDetailActivity) activity).setFlag(true);
			((MetaDetailActivity) activity).doRefresh();
		}
		BaseActivity newActivity = ActivityStack.getInstance().findActivity(
				new ChangeAccountNewAccountFilter(this));
		if (newActivity != null
				&& newActivity instanceof NewChangeAccountActivity) {
			((NewChangeAccountActivity) newActivity).finish();
		}
		BaseActivity phoneActivity = ActivityStack.getInstance().findActivity(
				new ChangeAccountPhoneFilter(this));
		if (phoneActivity != null
				&& phoneActivity instanceof InputPhoneNumberActivity) {
			((InputPhoneNumberActivity) phoneActivity).finish();
		}

		BaseActivity chatActivity = ActivityStack.getInstance().findActivity(
				new ChangeAccountChatRoomFilter(this));
		if (chatActivity != null
				&& chatActivity instanceof ChatRoomActivity) {
			((ChatRoomActivity) chatActivity).resetRoom();
		}
		finish();
	}

	/**
	 * An empty error message opens result dialog 3 and waits for its answer under request code 1.
	 * Any other message opens dialog 2 showing that text, with no result expected.
	 */
	public final void showResultDialog(String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			Intent intent = new Intent(this, ShowResultActivity.class);
			intent.putExtra("dialogId", 3);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(this, ShowResultActivity.class);
			intent.putExtra("dialogId", 2);
			intent.putExtra("message", errorMsg);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Accepting dialog 3 submits the account change again with the current field values.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			submitAccountChange();
		}
	}
}
