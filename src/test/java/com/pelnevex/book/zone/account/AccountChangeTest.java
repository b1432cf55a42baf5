package com.pelnevex.book.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.AccountAnswers;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The signed-in account changed on the server: name, password, phone binding, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.call(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** Signs the reader in with the session "s-" + account. */
    public static void signIn(String account) {
        LoginListener session = new LoginListener();
        session.setAccount(account);
        session.setSessionId("s-" + account);
        session.setHasPassword(true);
        SessionManager.setSession(session);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the app from its launcher and accepts the first start's permission tip. */
    public static ShuCheng startHome() {
        HostServices.prepareHome();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        // Robolectric's ActivityGroup answers only the current child it was told of: tell it the tab's.
        ShadowActivityGroup group = Shadow.extract(home);
        group.setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
        // the first start's permission tip, accepted: the home sets up its menu
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The view that shows the text, under view; null when none does. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the account page's row of that name, as it shows, and returns the screen it opens. */
    private static Intent tapRow(MetaDetailActivity page, String name) throws Exception {
        await(() -> find(page.getWindow().getDecorView(), name) != null);
        View row = find(page.getWindow().getDecorView(), name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertTrue(name + " shows", row.isShown() && row.getHeight() > 0);
        row.performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void nameAndPasswordChangesAreKeptAndTheAccountSignsOut() throws Exception {
        startHome();
        signIn("reader2");
        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class,
                new Intent().putExtra(MetaDetailActivity.KEY_META, "accound")).setup().get();

        // the new name is kept by the server and read back into the home's personal data
        Intent editName = tapRow(page, "Nickname");
        assertEquals(EditNameActivity.class.getName(), editName.getComponent().getClassName());
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class, editName).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("Lantern Keeper");
        name.findViewById(R.id.tv_save).performClick();
        await(() -> name.isFinishing());
        assertEquals("Lantern Keeper", SessionManager.getSession().getNickName());
        await(() -> ShuCheng.getNdPersonalData() != null
                && "Lantern Keeper".equals(ShuCheng.getNdPersonalData().nickName));

        // a password change is kept: the next change must give it as the old one
        Intent editPassword = tapRow(page, "Password");
        assertEquals(EditPasswordActivity.class.getName(), editPassword.getComponent().getClassName());
        EditPasswordActivity password = Robolectric.buildActivity(EditPasswordActivity.class, editPassword).setup().get();
        ((EditText) password.findViewById(R.id.old_pwd_input)).setText("secret1");
        ((EditText) password.findViewById(R.id.new_pwd_input)).setText("secret22");
        password.findViewById(R.id.tv_save).performClick();
        await(() -> string(R.string.userEdit_password_changed).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) password.findViewById(R.id.old_pwd_input)).setText("secret1");
        ((EditText) password.findViewById(R.id.new_pwd_input)).setText("secret333");
        password.findViewById(R.id.tv_save).performClick();
        await(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // signing out from the store page's action
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        NdActionDispatcher.create(store).handleUrl(new WebView(store), "ndaction:logout()", null, null, false);
        ShadowLooper.idleMainLooper();
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SessionManager.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }

    @Test
    public void aPhoneIsBoundOnlyWithTheCodeSentToAWellFormedNumberThenTheProfileCompleted() throws Exception {
        startHome();
        signIn("reader3");
        Intent bind = new Intent().putExtra("checktype", "1").putExtra("bindLocationId", "2");
        InputPhoneNumberActivity input = Robolectric.buildActivity(InputPhoneNumberActivity.class, bind).setup().get();
        View confirmButton = input.findViewById(R.id.tv_confirm);
        assertTrue("the number field and Confirm show", input.phoneInput.isShown() && input.phoneInput.getHeight() > 0
                && confirmButton.isShown() && confirmButton.getHeight() > 0);
        assertEquals("the screen offers no Clear, which a tap would not do", null, find(input.getWindow().getDecorView(), "Clear"));

        input.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(input).peekNextStartedActivity());

        input.phoneInput.setText("12345");
        input.findViewById(R.id.tv_confirm).performClick();
        await(() -> "Not a mobile number: 12345".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(input).peekNextStartedActivity());

        input.phoneInput.setText("13800138000");
        input.findViewById(R.id.tv_confirm).performClick();
        await(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent check = shadowOf(input).getNextStartedActivity();
        assertEquals(CheckPhoneNumberActivity.class.getName(), check.getComponent().getClassName());
        CheckPhoneNumberActivity code = Robolectric.buildActivity(CheckPhoneNumberActivity.class, check).setup().get();
        String sent = AccountAnswers.sentCode("13800138000");
        assertNotNull(sent);

        String wrong = (sent.charAt(0) == '9' ? "0" : String.valueOf((char) (sent.charAt(0) + 1))) + sent.substring(1);
        code.codeInput.setText(wrong);
        assertTrue(code.submitButton.isEnabled());
        code.submitButton.performClick();
        await(() -> code.errorView.getVisibility() == View.VISIBLE
                && "The verification code is wrong.".contentEquals(code.errorView.getText()));
        assertEquals(null, AccountAnswers.boundPhone("s-reader3"));

        assertFalse(code.submitButton.isEnabled());
        code.findViewById(R.id.check_phone_clear).performClick();
        code.codeInput.setText(sent);
        assertTrue(code.submitButton.isEnabled());
        code.submitButton.performClick();
        await(code::isFinishing);
        assertEquals("13800138000", AccountAnswers.boundPhone("s-reader3"));

        // the bound account completes its profile on the screen the binding opens
        Intent complete = shadowOf(code).getNextStartedActivity();
        assertEquals(EditAccountActivity.class.getName(), complete.getComponent().getClassName());
        EditAccountActivity profile = Robolectric.buildActivity(EditAccountActivity.class, complete).setup().get();
        View submit = profile.findViewById(R.id.submit_button);
        assertTrue("the nickname field and Save show", profile.nicknameInput.isShown()
                && profile.nicknameInput.getHeight() > 0 && submit.isShown() && submit.getHeight() > 0);
        // the title bar's button closes the screen unsaved, and says so
        assertEquals("Skip", ((TextView) profile.findViewById(R.id.save_btn)).getText().toString());
        profile.nicknameInput.setText("   ");
        profile.findViewById(R.id.submit_button).performClick();
        assertEquals(string(R.string.bookhtds_person_center_nickname_not_empty), ShadowToast.getTextOfLatestToast());
        profile.nicknameInput.setText("Ann Reads");
        profile.passwordInput.setText("12345");
        profile.findViewById(R.id.submit_button).performClick();
        assertEquals(string(R.string.bookhtds_psw_set_hint), ShadowToast.getTextOfLatestToast());
        // a name with a space and no password: the session stays, and the menu shows the whole name
        profile.passwordInput.setText("");
        profile.findViewById(R.id.submit_button).performClick();
        await(() -> profile.isFinishing());
        Intent shown = shadowOf(profile).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("13800138000 is bound to the account.", shown.getStringExtra("message"));
        await(() -> ShuCheng.getNdPersonalData() != null
                && "Ann Reads".equals(ShuCheng.getNdPersonalData().nickName));
        assertEquals("s-reader3", SessionManager.getSessionId());
        assertEquals("Ann Reads", SessionManager.getSession().getNickName());
        assertNotEquals(string(R.string.toast_login_fail), ShadowToast.getTextOfLatestToast());
    }
}
