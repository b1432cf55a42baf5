package com.pelnevex.book.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.share.WeiboDialog;
import com.pelnevex.book.zone.account.ChangeAccountActivity;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the third-party page: its token becomes a session, no token none. */
@RunWith(RobolectricTestRunner.class)
public class ThirdSignInTest {

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sign-in page, opened from the account screen's Baidu entry, leaves for the given address. */
    private static void signInPageLeavesFor(NewChangeAccountActivity screen, String url) {
        View baidu = screen.findViewById(R.id.baidu_account_login);
        assertTrue(baidu.isShown() && baidu.getWidth() > 0 && baidu.getHeight() > 0);
        baidu.performClick();
        WeiboDialog dialog = (WeiboDialog) ShadowDialog.getLatestDialog();
        WebView page = find(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.call(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void aTokenFromTheSignInPageSignsInAndNoTokenIsAFailure() throws Exception {
        // a signed-in reader's account page offers to change the account
        LoginListener reader = new LoginListener();
        reader.setAccount("reader5");
        reader.setSessionId("s-reader5");
        SessionManager.setSession(reader);
        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class,
                new Intent().putExtra(MetaDetailActivity.KEY_META, "accound")).setup().get();
        View change = page.findViewById(R.id.btn_account);
        await(() -> change.isShown() && change.getHeight() > 0);
        change.performClick();
        Intent choices = shadowOf(page).getNextStartedActivity();
        assertEquals(NewChangeAccountActivity.class.getName(), choices.getComponent().getClassName());
        NewChangeAccountActivity screen = Robolectric.buildActivity(NewChangeAccountActivity.class, choices).setup().get();
        View phone = screen.findViewById(R.id.phone_login);
        assertTrue(phone.isShown() && phone.getHeight() > 0);
        phone.performClick();
        assertEquals(ChangeAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SessionManager.clearSession();
        ThirdLoginHelper.clearThirdLogin();
        String back = BookUrls.thirdLoginUrl.replace("ThirdLogin.aspx", "getbaiduloginToken.htm?token=");

        signInPageLeavesFor(screen, back);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_login_fail),
                ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.isLoggedIn());

        signInPageLeavesFor(screen, back + "T9");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !SessionManager.isLoggedIn(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SessionManager.isLoggedIn());
        assertTrue(SessionManager.isTemporaryAccount());
        assertTrue(ThirdLoginHelper.isThirdLogin());
        assertEquals("T9", ThirdLoginHelper.getThirdLoginInfo().get("ACCESSTOKEN"));
        // the choices close and the account page shows the new session
        assertTrue(screen.isFinishing());
        await(() -> shows(page.getWindow().getDecorView(), SessionManager.getSessionId()));
    }
}
