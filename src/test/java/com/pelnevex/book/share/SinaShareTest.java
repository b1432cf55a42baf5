package com.pelnevex.book.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.share.account.SinaPrefs;
import com.pelnevex.book.share.account.SinaShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing to Sina Weibo from the share menu: without a grant the sign-in page opens, its grant opens the editor, the text is posted. */
@RunWith(RobolectricTestRunner.class)
public class SinaShareTest {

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

    @Test
    public void sinaSignsInOnItsPageThenTheEditedLineIsPosted() {
        Application app = RuntimeEnvironment.getApplication();
        SinaShareHelper.logout(app, false);
        ShareData data = new ShareData();
        data.setTitle("A book");
        data.setUrl("a line worth sharing");
        ShareMenuActivity menu = Robolectric.buildActivity(ShareMenuActivity.class,
                new Intent().putExtra("shareData", data)).setup().get();

        menu.dialog.findViewById(R.id.share_channel_sina).performClick();
        ShadowLooper.idleMainLooper();
        WeiboDialog signIn = (WeiboDialog) ShadowDialog.getLatestDialog();
        WebView page = find(signIn.getWindow().getDecorView());
        // the page is asked to come back to the address the dialog waits for, with the grant
        String asked = shadowOf(page).getLastLoadedUrl();
        assertTrue(asked, asked.contains("response_type=token&redirect_uri=http%3A%2F%2Freader.example"));
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "http://reader.example/#access_token=S1&expires_in=3600&uid=42", null);
        ShadowLooper.idleMainLooper();
        assertFalse(signIn.isShowing());
        assertTrue(SinaPrefs.loadToken(app).isSessionValid());
        assertEquals(app.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        // the sign-in finishes with the account's name, which the share settings show
        ShareSetActivity settings = Robolectric.buildActivity(ShareSetActivity.class).setup().get();
        assertEquals("weibo42", settings.sinaName.getText().toString());

        // more than 140 characters is refused; the edited line is posted with the saved grant
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, editor).setup().get();
        assertEquals("a line worth sharing", share.contentEdit.getText().toString());
        share.contentEdit.setText(new String(new char[141]).replace('\0', 'x'));
        share.findViewById(R.id.button_right).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(share.isFinishing());
        share.contentEdit.setText("a line worth reading");
        share.findViewById(R.id.button_right).performClick();
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
