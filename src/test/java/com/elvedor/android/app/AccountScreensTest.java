package com.elvedor.android.app;

import static com.elvedor.android.app.PayTestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay app's sign-in and registration screens against the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {

	private PayServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = PayServerStandIn.get();
		server.reset();
		PayConst.HOST = server.url();
		// the key the screens encrypt with comes with the dynamic key, as LoadingActivity gets it
		Activity host = PayTestHost.readPayConfig();
	}

	/** Taps a view that shows, as a user does. */
	private static void tap(Activity a, int id) {
		View view = a.findViewById(id);
		assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		view.performClick();
	}

	private static String toast(Activity a, String name) {
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	@Test
	public void loadingScreenSignsInWithTheSavedAccountElseAsksForOne() throws Exception {
		server.addAccount("reader", "secret", null, 5);
		
		final LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			return shadowOf(first).peekNextStartedActivityForResult() != null;
		});
		assertEquals(Pay91LoginActivity.class.getName(),
				shadowOf(first).getNextStartedActivityForResult().intent.getComponent().getClassName());

		Utils.setHasLogined(first, true);
		Utils.setStringValue("userName", "reader");
		Utils.setStringValue("password", "secret");
		final LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			return again.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(5, UserInfo.getInstance().mAccountTotalMoney, 0.001);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenSignsIn() throws Exception {
		server.addAccount("reader", "secret", null, 8);
		final Pay91LoginActivity login = Robolectric.buildActivity(Pay91LoginActivity.class).setup().get();
		TextView account = (TextView) login.findViewById(R.id.mloginAccount);
		TextView password = (TextView) login.findViewById(R.id.mloginPwd);

		login.findViewById(R.id.mbtnLogin).performClick();
		assertEquals(toast(login, "pay91_login_account_check"), ShadowToast.getTextOfLatestToast());
		account.setText("reader");
		login.findViewById(R.id.mbtnLogin).performClick();
		assertEquals(toast(login, "pay91_password_check"), ShadowToast.getTextOfLatestToast());

		password.setText("wrong");
		login.findViewById(R.id.mbtnLogin).performClick();
		await(() -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!login.isFinishing());

		password.setText("secret");
		login.findViewById(R.id.mbtnLogin).performClick();
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("reader", Utils.getStringValue("userName"));
		assertEquals(8, UserInfo.getInstance().mAccountTotalMoney, 0.001);
	}

	@Test
	public void loginScreensDownloadIsKeptInTheAppsOwnFolder() throws Exception {
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", ex -> {
			byte[] body = "pay data".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		files.start();
		try {
			System.setProperty("elvedor.pay.downloadurl", "http://127.0.0.1:" + files.getAddress().getPort() + "/Api.ashx");
			assertArrayEquals("pay data".getBytes("UTF-8"), Pay91LoginActivity.getInputByteArray());
			assertTrue(new File(ContextUtil.getContext().getFilesDir(), "test.xxx").exists());
		} finally {
			System.clearProperty("elvedor.pay.downloadurl");
			files.stop(0);
		}
	}

	@Test
	public void phoneRegistrationRefusesBadNumbersAndChecksTheTextedCode() throws Exception {
		// from the sign-in screen's Register
		Pay91LoginActivity login = Robolectric.buildActivity(Pay91LoginActivity.class).setup().get();
		tap(login, R.id.mbtnSignin);
		Intent step1 = shadowOf(login).getNextStartedActivityForResult().intent;
		shadowOf(login).getNextStartedActivity();
		final PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class, step1).setup().get();
		TextView phone = (TextView) register.findViewById(R.id.editPhoneNumber);
		assertTrue(phone.isShown() && phone.getHeight() > 0);

		tap(register, R.id.btnGetSmsCode);
		assertEquals(toast(register, "str_please_input_phone"), ShadowToast.getTextOfLatestToast());
		phone.setText("12345");
		register.findViewById(R.id.btnGetSmsCode).performClick();
		assertEquals(toast(register, "str_error_input_valid_phonenumber"), ShadowToast.getTextOfLatestToast());
		assertNull(server.sentCode("12345"));

		phone.setText("13800138000");
		tap(register, R.id.btnGetSmsCode);
		await(() -> server.sentCode("13800138000") != null
				&& toast(register, "str_verifycode_has_sended").equals(ShadowToast.getTextOfLatestToast()));

		((TextView) register.findViewById(R.id.txtSmsCode)).setText("x" + server.sentCode("13800138000"));
		register.findViewById(R.id.btnNextStep).performClick();
		await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(register).getNextStartedActivity());

		((TextView) register.findViewById(R.id.txtSmsCode)).setText(server.sentCode("13800138000"));
		tap(register, R.id.btnNextStep);
		await(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
		Intent step2 = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(PhoneRegisterActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals("13800138000", step2.getStringExtra("mobilePhone"));

		// step 2: the password, and Register once the terms are agreed to
		final PhoneRegisterActivity setPwd = Robolectric.buildActivity(PhoneRegisterActivity.class, step2).setup().get();
		((TextView) setPwd.findViewById(R.id.edittext_set_new_pwd)).setText("secret1");
		assertTrue(!setPwd.findViewById(R.id.btnSetComplete).isEnabled());
		tap(setPwd, R.id.checkbox_agree_to_service);
		assertTrue(setPwd.findViewById(R.id.btnSetComplete).isEnabled());
		tap(setPwd, R.id.btnSetComplete);
		await(() -> server.account("13800138000") != null && setPwd.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());
	}

	@Test
	public void phoneRegistrationHandsTheNewPasswordBackForTheSignIn() throws Exception {
		final PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		((TextView) register.findViewById(R.id.editPhoneNumber)).setText("13800138000");
		tap(register, R.id.btnGetSmsCode);
		await(() -> server.sentCode("13800138000") != null);
		((TextView) register.findViewById(R.id.txtSmsCode)).setText(server.sentCode("13800138000"));
		tap(register, R.id.btnNextStep);
		await(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
		Intent step2 = shadowOf(register).getNextStartedActivityForResult().intent;

		final PhoneRegisterActivity setPwd = Robolectric.buildActivity(PhoneRegisterActivity.class, step2).setup().get();
		((TextView) setPwd.findViewById(R.id.edittext_set_new_pwd)).setText("secret1");
		tap(setPwd, R.id.checkbox_agree_to_service);
		tap(setPwd, R.id.btnSetComplete);
		await(setPwd::isFinishing);
		shadowOf(register).receiveResult(step2, Activity.RESULT_OK, shadowOf(setPwd).getResultIntent());
		assertEquals("secret1", shadowOf(register).getResultIntent().getStringExtra("userpassword"));
	}

	@Test
	public void findPasswordRefusesMissingOrWrongPictureCode() {
		FindLoginPwdActivity find = Robolectric.buildActivity(FindLoginPwdActivity.class).setup().get();
		TextView account = (TextView) find.findViewById(R.id.sdk_account_edittext);
		TextView code = (TextView) find.findViewById(R.id.sdk_verifi_code_edittext);
		for (int id : new int[] { R.id.sdk_account_edittext, R.id.sdk_verifi_code_edittext, R.id.sdk_get_verifi_code, R.id.sdk_next_step }) {
			assertTrue(find.findViewById(id).isShown() && find.findViewById(id).getHeight() > 0);
		}

		find.findViewById(R.id.sdk_next_step).performClick();
		assertEquals(toast(find, "sdk_app_toast_no_account_or_verifi_code"), ShadowToast.getTextOfLatestToast());
		account.setText("reader@example.com");
		String shown = com.elvedor.android.util.BPUtil.getInstance().getCode();
		code.setText(shown.equals("AAAA") ? "BBBB" : "AAAA");
		find.findViewById(R.id.sdk_next_step).performClick();
		assertEquals(toast(find, "sdk_app_toast_verifi_code_not_match"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(find).getNextStartedActivity());

		// a new picture makes the old code void; the one shown now passes, in any case
		find.findViewById(R.id.sdk_get_verifi_code).performClick();
		code.setText(shown);
		if (!shown.equals(com.elvedor.android.util.BPUtil.getInstance().getCode())) {
			find.findViewById(R.id.sdk_next_step).performClick();
			assertEquals(toast(find, "sdk_app_toast_verifi_code_not_match"), ShadowToast.getTextOfLatestToast());
		}
		code.setText(com.elvedor.android.util.BPUtil.getInstance().getCode().toLowerCase(java.util.Locale.US));
		find.findViewById(R.id.sdk_next_step).performClick();
		assertEquals(EmailCodeCheckActivity.class.getName(),
				shadowOf(find).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void emailRegistrationRefusesBadAddressAndShortPassword() throws Exception {
		final EmailRegisterActivity register = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
		TextView email = (TextView) register.findViewById(R.id.account_et);
		TextView password = (TextView) register.findViewById(R.id.pwd_et);

		register.findViewById(R.id.register_btn).performClick();
		assertEquals(toast(register, "i91pay_error_should_input_email"), ShadowToast.getTextOfLatestToast());
		email.setText("not-an-address");
		password.setText("secret1");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals(toast(register, "i91pay_email_invalid"), ShadowToast.getTextOfLatestToast());
		email.setText("reader@example.com");
		password.setText("abc");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals(toast(register, "i91pay_pwd_less_than_n_bit"), ShadowToast.getTextOfLatestToast());

		password.setText("secret1");
		register.findViewById(R.id.register_btn).performClick();
		await(() -> server.account("reader@example.com") != null);
		assertNotNull(server.account("reader@example.com"));
	}
}
