package com.pelnevex.book.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.wxapi.WXEntryActivity;
import com.pelnevex.book.wxapi.WXURLActivity;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.book.wxapi.WeChatShare;
import com.pelnevex.book.share.account.ShareData;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a line to WeChat from the share menu: it needs WeChat, WeChat's answer is shown, and a shared link opens the book. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.call(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static ShareMenuActivity menu(String text) {
        ShareData data = new ShareData();
        data.setTitle("A book");
        data.setUrl(text);
        data.setChecked(true);
        return Robolectric.buildActivity(ShareMenuActivity.class,
                new Intent().putExtra("shareData", data)).setup().get();
    }

    @Test
    public void aLineGoesToWeChatOnlyWhenInstalledItsAnswerIsShownAndASharedLinkOpensTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotEquals(View.VISIBLE, menu("a line").dialog.findViewById(R.id.share_channel_weixin).getVisibility());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WX_PACKAGE;
        weChat.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ShareMenuActivity menu = menu("a line worth sharing");
        menu.dialog.findViewById(R.id.share_channel_weixin).performClick();
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), editor.getComponent().getClassName());
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, editor).setup().get();
        assertEquals("a line worth sharing", share.contentEdit.getText().toString());

        // an emptied line is refused; the edited one is handed to WeChat
        share.contentEdit.setText("");
        share.findViewById(R.id.button_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(0x7f0a0327), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        share.contentEdit.setText("a line worth reading");
        share.findViewById(R.id.button_right).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXAPIFactory.WX_PACKAGE, sent.getPackage());
        assertEquals(WeChatShare.APP_ID, sent.getStringExtra("app_id"));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        await(() -> share.isFinishing());

        // WeChat answers the app's entry screen: shared
        Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 2)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)
                .putExtra(WXAPIFactory.EXTRA_TRANSACTION, sent.getStringExtra("transaction"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals(app.getString(0x7f0a024f), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(entry.isFinishing());

        // a shared book's link, opened from WeChat, opens the book's chapters
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("htdsbook://href=share&bookid=1002&restype=1"));
        WXURLActivity opened = Robolectric.buildActivity(WXURLActivity.class, link).setup().get();
        Intent book = shadowOf(opened).getNextStartedActivity();
        assertEquals(ROChapterActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1002", book.getStringExtra("bookid"));
        assertTrue(opened.isFinishing());
    }

    @Test
    public void aSharedLinkWithAnUnreadableTypeClosesWithoutOpeningABook() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("htdsbook://href=share&bookid=1002&restype=novel"));
        WXURLActivity opened = Robolectric.buildActivity(WXURLActivity.class, link).setup().get();
        assertNull(shadowOf(opened).getNextStartedActivity());
        assertTrue(opened.isFinishing());
    }
}
