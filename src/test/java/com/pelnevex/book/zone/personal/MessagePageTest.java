package com.pelnevex.book.zone.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.usergrade.SmsDetailActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdMessageData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The personal grid's messages entry opens the reader's conversations, as the grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessagePageTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void aLetterFromAnotherReaderIsListedUnreadAndATapOpensItsConversation() throws Exception {
        // another reader writes to mail1
        HttpURLConnection send = (HttpURLConnection) new URL(server.baseUrl()
                + "Service/PersonalCenter.aspx?mt=4&qt=2003&sessionid=s-pen&recid=s-mail1&nickname=Mail&content=hello")
                .openConnection();
        InputStream in = send.getInputStream();
        in.close();
        // then sets its nickname, by which its letters name it
        in = new URL(server.baseUrl() + "Service/Api.ashx?act=6015&sessionid=s-pen&newnickname=Pen").openStream();
        in.close();

        LoginListener session = new LoginListener();
        session.setAccount("mail1");
        session.setUserId("s-mail1");
        session.setSessionId("s-mail1");
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the grid's entry opens its page (LoginCallbackImpl, request 1000)
        MetaDetailHelper.toMetaDeatil(from, MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.message), new Bundle(), 1000);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
        ListView list = (ListView) MetaDetailTest.shownPage(page);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && list.getAdapter().getCount() < 1; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        NdMessageData.Entry letter = (NdMessageData.Entry) list.getAdapter().getItem(0);
        assertEquals("hello", letter.content);
        TextView badge = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.new_message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The row names the sender by its nickname, under the page's title bar.
        View row = list.getChildAt(0);
        TextView sender = (TextView) row.findViewById(R.id.list_name);
        assertEquals("Pen", sender.getText().toString());
        assertTrue(sender.isShown() && sender.getWidth() > 0);
        TextView title = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.topbar_right).getParent()).getChildAt(1);
        assertTrue(title.isShown() && title.getText().length() > 0);

        list.performItemClick(null, 0, 0);
        Intent conversation = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SmsDetailActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("s-pen", ((NdMessageData.Entry) conversation.getSerializableExtra("detail")).sendId);

        // the letter is read now: the grid is told to reload its counts
        page.finish();
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertEquals("message", result.getStringExtra(MetaDetailActivity.KEY_META));
        assertTrue(result.getBooleanExtra(MetaDetailActivity.KEY_NEED_NOTIFY, false));
    }
}
