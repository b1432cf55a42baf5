package com.pelnevex.book.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.ReaderScreensTest;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.book.share.tencent.TencentClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A quote shared from the reader: Tencent Weibo without a grant signs in first, the editor shows the quote and posts it, the settings unbind it. */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {

    private static TextDraw find(View view) {
        if (view instanceof TextDraw) {
            return (TextDraw) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextDraw found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A book open in the reader, its one line selected by a long press dragged to the end, and the note popup's share tapped. */
    private static Intent shareFromTheReader(String line) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quote.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class,
                new Intent().putExtra("absolutePath", book.getAbsolutePath())).setup().get();
        TextDraw page = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (page == null || page.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            page = find(reader.getWindow().getDecorView());
        }
        ReaderScreensTest.selectFirstLine(page);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        SettingScreens.tap(popup.getContentView().findViewById(R.id.token_weibo));
        Intent menu = shadowOf(reader).getNextStartedActivity();
        assertEquals(ShareMenuActivity.class.getName(), menu.getComponent().getClassName());
        return menu;
    }

    @Test
    public void aQuoteFromTheReaderIsPostedToTencentAfterSigningIn() throws Exception {
        ShareMenuActivity menu = Robolectric.buildActivity(ShareMenuActivity.class, shareFromTheReader("A line worth sharing."))
                .setup().get();
        ShadowLooper.idleMainLooper();
        View tencent = menu.dialog.findViewById(R.id.share_channel_tencent);
        assertTrue(tencent.isShown() && tencent.getHeight() > 0);
        assertEquals(menu.getString(R.string.share_tengxun), ((TextView) tencent).getText().toString());
        tencent.performClick();
        ShadowLooper.idleMainLooper();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn instanceof WeiboDialog);

        ((WeiboDialog) signIn).parseAuthResult("http://redirect.example/#access_token=T1&expires_in=3600"
                + "&openid=O1&openkey=K1&refresh_token=R1&state=7&name=alice&nick=alice");
        assertTrue(TencentClient.isAuthorized(menu));
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), editor.getComponent().getClassName());

        // the editor shows the quote, and the post goes through with the grant
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, editor).setup().get();
        assertTrue(share.contentEdit.getText().toString(), share.contentEdit.getText().toString().contains("worth sharing."));
        share.contentEdit.setText("A line worth sharing.");
        share.findViewById(R.id.button_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // the share settings show the bound account, and unbinding forgets the grant
        ShareSetActivity settings = Robolectric.buildActivity(ShareSetActivity.class).setup().get();
        assertEquals("alice", settings.qqName.getText().toString());
        assertEquals(settings.getString(R.string.share_unbind), settings.qqButton.getText().toString());
        settings.qqButton.performClick();
        assertFalse(TencentClient.isAuthorized(settings));
        assertEquals(settings.getString(R.string.ver_bind), settings.qqButton.getText().toString());
    }
}
