package com.pelnevex.book.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.pelnevex.book.R;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the account page, as the personal page opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
    }

    private static void awaitSignIn() throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !SessionManager.isLoggedIn(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void signInRefusesAnEmptyAccountOrPasswordThenSignsInAndOffersTheAccountLater() throws Exception {
        ShuCheng home = AccountChangeTest.startHome();
        SessionManager.clearSession();
        Account91LoginActivity login = Robolectric.buildActivity(Account91LoginActivity.class).setup().get();

        for (int id : new int[] {R.id.account, R.id.password, R.id.submit_text}) {
            assertTrue("the fields and Sign in show", login.findViewById(id).isShown() && login.findViewById(id).getHeight() > 0);
        }
        login.findViewById(R.id.submit_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_input_account_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.isLoggedIn());

        ((EditText) login.findViewById(R.id.account)).setText("reader1");
        login.findViewById(R.id.submit_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_input_password_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.isLoggedIn());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.submit_text).performClick();
        awaitSignIn();

        assertTrue(SessionManager.isLoggedIn());
        assertEquals("reader1", SessionManager.getSession().getAccount());
        assertTrue(SessionManager.hasPassword());

        // the menu that MENU opens reads the new account's name
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        TextView name = home.findViewById(R.id.user_name_text);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !"reader1".contentEquals(name.getText()); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(name.isShown());
        assertEquals("reader1", name.getText().toString());

        SessionManager.clearSession();
        assertFalse(SessionManager.isLoggedIn());
        ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        ListAdapter offered = change.accountEdit.getAdapter();
        assertEquals("reader1", offered.getItem(0));
    }

    @Test
    public void forgotPasswordOpensThePhonePageWithTheTypedNumber() {
        ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        change.accountEdit.setText("13800138000");
        change.findViewById(R.id.forget_password_link).performClick();
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(InputPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("phoneNumber"));
    }
}
