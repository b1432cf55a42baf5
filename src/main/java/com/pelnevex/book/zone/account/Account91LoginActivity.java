/*
 * Login screen for an account and password. Both are validated, the password is encrypted and
 * passed to ThirdLoginTask as an account type 0 login. The screen watches soft keyboard resizes:
 * it scrolls the form and restores focus to whichever field last had it, and it posts delayed
 * messages to uiHandler. A successful result screen re-submits the login when accepted, and
 * closeLoginFlow also closes the change-account pages before finishing.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;

public class Account91LoginActivity extends BaseActivity {
	EditText accountEdit;

	EditText passwordEdit;

	private TextView submitButton;

	/**
	 * Called from the resize and focus helpers to record that the keyboard is gone.
	 */
	static void resetKeyboardState(Account91LoginActivity activity) {
		activity.keyboardVisible = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookzone_login);

		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(this.getResources().getString(
				R.string.fantasy_prime_account));
		// The same click listener serves both the back area and the submit button.
		findViewById(R.id.left_layout).setOnClickListener(clickListener);
		submitButton = (TextView) findViewById(R.id.submit_text);
		submitButton.setOnClickListener(clickListener);
		accountEdit = (EditText) findViewById(R.id.account);
		accountEdit.setOnFocusChangeListener(new Account91LoginFocusListener(
				this));
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit.setOnFocusChangeListener(new Account91FocusListener(this));
		findViewById(R.id.forget_text).setOnClickListener(
				new Account91ClearFocusListener(this));
		((MyLinearLayout) findViewById(R.id.frame_layout))
				.setOnResizeListener(new Account91KeyboardListener(this));
	}

	/**
	 * Starts true, so the account field is the one refocused after a keyboard scroll until a
	 * listener changes it.
	 */
	boolean accountFocused = true;

	/** 是否显示软键盘 */
	boolean keyboardVisible;

	private View.OnClickListener clickListener = new Account91LoginClickListener(
			this);

	/**
	 * Receives delayed message 1 after the keyboard is hidden and message 4 after a keyboard
	 * scroll.
	 */
	Handler uiHandler = new Account91LoginHandler(this);

	private String statParam = "";

	/**
	 * Returns quietly if the views are not yet bound. An encryption failure is logged and aborts
	 * the attempt with no toast. A missing account is reported before a missing password.
	 */
	final void submitLogin() {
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
		// The password check runs on the encrypted string, not on the raw text.
		if (account.length() == 0) {
			ToastUtil.show(R.string.login_input_account_empty, Toast.LENGTH_SHORT);
		} else if (encryptPwd.length() == 0) {
			ToastUtil.show(R.string.login_input_password_empty, Toast.LENGTH_SHORT);
		} else {
			// This screen always logs in with account type 0, login type 0 and source page 0.
			// ChangeAccountActivity uses account type 1 and values taken from its intent.
			LoginListener loginListener = new LoginListener();
			loginListener.setAccount(account);
			loginListener.setLoginName(account);
			loginListener.setPassword(encryptPwd);
			loginListener.setAccountType(0);
			loginListener.setClientType(1);
			loginListener.setSource(1);
			loginListener.setLoginType(0);
			loginListener.setFromPage(0);
			new ThirdLoginTask(this, loginListener, false, null).execute();
		}
	}

	/**
	 * Reads the extra on every call and overwrites the cached value. When the intent lacks
	 * "stat_param", getStringExtra returns null, so the empty default survives only when there is
	 * no intent.
	 */
	public String getStatParam() {
		Intent intent = getIntent();
		if (null != intent) {
			statParam = intent.getStringExtra("stat_param");
		}
		return statParam;
	}

	final void hideKeyboard() {
		ViewUtils.hideKeyboard(accountEdit);
		ViewUtils.hideKeyboard(passwordEdit);
		// Both fields are hidden first; message 1 follows 200 ms later.
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}

	/** 软键盘弹出时滚动到底部并恢复输入焦点 */
	static void scrollToFocusedInput(Account91LoginActivity activity) {
		// Marks the keyboard as shown, scrolls the form to its bottom, then gives focus back to
		// the field named by accountFocused, since the scroll can move focus.
		activity.keyboardVisible = true;
		((ScrollView) activity.findViewById(R.id.content))
				.fullScroll(View.FOCUS_DOWN);
		if (activity.accountFocused) {
			activity.accountEdit.requestFocus();
		} else {
			activity.passwordEdit.requestFocus();
		}
		activity.uiHandler.sendEmptyMessageDelayed(4, 100);
	}

	/**
	 * Hides the keyboard whenever this screen is finished through the base activity's finish hook.
	 */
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
	 * The change-account screen found on the activity stack closes its related pages and its own
	 * screen first, then this screen finishes.
	 */
	public final void closeLoginFlow() {
		BaseActivity activity = ActivityStack.getInstance().findActivity(
				new Account91ChangeAccountFilter(this));
		if (activity != null && activity instanceof ChangeAccountActivity) {
			((ChangeAccountActivity) activity).closeAccountPages();
		}
		finish();
	}

	/**
	 * An empty message shows result dialog 3 and waits for its answer under request code 1. A
	 * non-empty message shows dialog 2 with that text and does not wait for a result.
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
		// Accepting dialog 3 re-runs the login with the fields' current contents.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			submitLogin();
		}
	}
}
