package com.pelnevex.book.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.share.tencent.TencentClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The reader's share menu: Tencent Weibo without a grant signs in first, the grant opens the editor, the settings unbind it. */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {

    @Test
    public void tencentShareSignsInFirstThenOpensTheShareEditor() {
        ShareData data = new ShareData();
        data.setTitle("A book");
        data.setUrl("a line worth sharing");
        ShareMenuActivity menu = Robolectric.buildActivity(ShareMenuActivity.class,
                new Intent().putExtra("shareData", data)).setup().get();

        menu.dialog.findViewById(R.id.share_channel_tencent).performClick();
        ShadowLooper.idleMainLooper();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn instanceof WeiboDialog);

        ((WeiboDialog) signIn).parseAuthResult("http://redirect.example/#access_token=T1&expires_in=3600"
                + "&openid=O1&openkey=K1&refresh_token=R1&state=7&name=alice&nick=alice");
        assertTrue(TencentClient.isAuthorized(menu));
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("a line worth sharing", ((ShareData) editor.getSerializableExtra("shareData")).getUrl());

        // the share settings show the bound account, and unbinding forgets the grant
        ShareSetActivity settings = Robolectric.buildActivity(ShareSetActivity.class).setup().get();
        assertEquals("alice", settings.qqName.getText().toString());
        assertEquals(settings.getString(R.string.share_unbind), settings.qqButton.getText().toString());
        settings.qqButton.performClick();
        assertFalse(TencentClient.isAuthorized(settings));
        assertEquals(settings.getString(R.string.ver_bind), settings.qqButton.getText().toString());
    }
}
