package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing a password goes through the account's code check; a registration's code check leads
 * to a new password that the pay server checks; the saved account signs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordScreensTest {

	private PayServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		Activity host = PayTestHost.readPayConfig();
	}

	private static Intent modify(int accountType) {
		Intent intent = new Intent(ContextUtil.getContext(), ModifyPwdActivity.class);
		intent.putExtra("pwdType", 1);
		intent.putExtra("accountType", accountType);
		return intent;
	}

	@Test
	public void changingAPasswordGoesThroughTheAccountsCodeCheck() {
		ModifyPwdActivity byEmail = Robolectric.buildActivity(ModifyPwdActivity.class, modify(1)).setup().get();
		byEmail.findViewById(R.id.mBtnNext).performClick();
		assertTrue(byEmail.isFinishing());
		Intent check = shadowOf(byEmail).getNextStartedActivity();
		assertEquals(EmailCodeCheckActivity.class.getName(), check.getComponent().getClassName());
		EmailCodeCheckActivity email = Robolectric.buildActivity(EmailCodeCheckActivity.class, check).setup().get();
		assertEquals(email.getString(R.string.i91pay_reset_it), ((TextView) email.findViewById(R.id.next_btn)).getText().toString());
		email.findViewById(R.id.next_btn).performClick();
		assertEquals(email.getString(R.string.i91pay_email_code_right_hint), ShadowToast.getTextOfLatestToast());
		assertTrue(email.isFinishing());

		ModifyPwdActivity byPhone = Robolectric.buildActivity(ModifyPwdActivity.class, modify(0)).setup().get();
		byPhone.findViewById(R.id.mBtnNext).performClick();
		check = shadowOf(byPhone).getNextStartedActivity();
		assertEquals(PhoneCodeCheckActivity.class.getName(), check.getComponent().getClassName());
		PhoneCodeCheckActivity phone = Robolectric.buildActivity(PhoneCodeCheckActivity.class, check).setup().get();
		phone.findViewById(R.id.mBtnNext).performClick();
		assertEquals(phone.getString(R.string.pay91_tel_telsetpwd_success), ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFinishing());
	}

	@Test
	public void registrationsNewPasswordIsCheckedByTheServer() throws Exception {
		Intent intent = new Intent(ContextUtil.getContext(), PhoneCodeCheckActivity.class);
		intent.putExtra("userName", "13800138000");
		PhoneCodeCheckActivity code = Robolectric.buildActivity(PhoneCodeCheckActivity.class, intent).setup().get();
		code.findViewById(R.id.mBtnNext).performClick();
		Intent next = shadowOf(code).getNextStartedActivityForResult().intent;
		assertEquals(SetNewPwdActivity.class.getName(), next.getComponent().getClassName());

		final SetNewPwdActivity password = Robolectric.buildActivity(SetNewPwdActivity.class, next).setup().get();
		TextView edit = (TextView) password.findViewById(R.id.edittext_new_pwd);
		edit.setText("abc");
		password.findViewById(R.id.btnComplete).performClick();
		await(() -> "password too short".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(password.isFinishing());

		edit.setText("secret1");
		password.findViewById(R.id.btnComplete).performClick();
		await(password::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
		assertEquals(password.getString(R.string.str_set_new_pwd_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAccountSignsInByItselfElseTheSignInIsAsked() throws Exception {
		server.addAccount("reader", "secret", null, 3);
		Utils.setStringValue("userName", "");
		AutoLoginActivity empty = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
		assertEquals(Pay91LoginActivity.class.getName(),
				shadowOf(empty).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(empty.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());

		Utils.setStringValue("userName", "reader");
		Utils.setStringValue("password", "secret");
		final AutoLoginActivity saved = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
		await(saved::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
	}

	@Test
	public void savedAccountWithAChangedPasswordAsksTheSignIn() throws Exception {
		server.addAccount("reader", "changed", null, 3);
		Utils.setStringValue("userName", "reader");
		Utils.setStringValue("password", "secret");
		final AutoLoginActivity saved = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
		await(() -> shadowOf(saved).peekNextStartedActivityForResult() != null);
		assertEquals(Pay91LoginActivity.class.getName(),
				shadowOf(saved).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
