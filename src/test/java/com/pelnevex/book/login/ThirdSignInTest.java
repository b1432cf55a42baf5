package com.pelnevex.book.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.share.WeiboDialog;
import com.pelnevex.book.share.account.BaiduShare;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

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

    /** The sign-in page, opened as the account screen's entry opens it, leaves for the given address. */
    private static void signInPageLeavesFor(NewChangeAccountActivity screen, String url) {
        BaiduShare.openBaiduDialog(screen);
        WeiboDialog dialog = (WeiboDialog) ShadowDialog.getLatestDialog();
        WebView page = find(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTokenFromTheSignInPageSignsInAndNoTokenIsAFailure() throws Exception {
        SessionManager.clearSession();
        ThirdLoginHelper.clearThirdLogin();
        NewChangeAccountActivity screen = Robolectric.buildActivity(NewChangeAccountActivity.class).setup().get();
        String back = BookUrls.thirdLoginUrl.replace("ThirdLogin.aspx", "getbaiduloginToken.htm?token=");

        signInPageLeavesFor(screen, back);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_login_fail),
                ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.isLoggedIn());

        signInPageLeavesFor(screen, back + "T9");
        for (int i = 0; i < 1000 && !SessionManager.isLoggedIn(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SessionManager.isLoggedIn());
        assertTrue(SessionManager.isTemporaryAccount());
        assertTrue(ThirdLoginHelper.isThirdLogin());
        assertEquals("T9", ThirdLoginHelper.getThirdLoginInfo().get("ACCESSTOKEN"));
    }
}
