package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.common.guide.ShelfGuideActivity;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.task.SignInServer;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.chatrelay.ChatRelay;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The about screen and the novice gift screen, started the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        ContentServerStandIn.start();
        ChatRelay.start();
    }

    /** A tap on a button that a user sees, reading the given word. */
    private static void tap(AboutActivity about, int id, String label) {
        TextView button = (TextView) about.findViewById(id);
        assertTrue(label + " shows", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    @Test
    public void aboutScreensButtonsOpenTheGuideAndTheHelpPageAndBackCloses() throws Exception {
        // About is opened from the running home, which has loaded the store's zone config
        // (the chat socket's answers reach the screens through it too)
        HostServices.prepareHome();
        Robolectric.buildActivity(ShuCheng.class, new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && StyleZoneManager.getZoneConfig() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) about.findViewById(2131297029);
        assertEquals(about.getString(2131361897), title.getText().toString());
        // No update reminder on the home menu: the version, not "New version available".
        assertEquals(about.getString(2131361797), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        tap(about, R.id.panel_version, "Shelf guide");
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(ShelfGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("tutorials", 0));

        // The help page ships with the app, and its screen loads it.
        tap(about, R.id.help, "How to use the reader");
        Intent help = shadowOf(about).getNextStartedActivity();
        String page = help.getStringExtra("code_visit_url");
        String asset = page.substring("file:///android_asset/".length());
        try (InputStream in = about.getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("How to use the reader"));
        }
        ShowInfoBrowserActivity browser = Robolectric.buildActivity(ShowInfoBrowserActivity.class, help).setup().get();
        assertEquals(page, shadowOf(((WebGroup) browser.findViewById(R.id.webview_group)).getInnerWebView()).getLastLoadedUrl());

        // Feedback opens the private chat with the helper (user 59; the zone config names its room), once signed in.
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        tap(about, R.id.feedback_button, "Feedback");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadowOf(about).peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent chat = shadowOf(about).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("room_type", 0));
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        long reader = Long.parseLong(SignInServer.userId("s-reader1"));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && ChatRelay.joinedRooms(reader).isEmpty(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the reader is in the room", chat.getStringExtra("room_id"), ChatRelay.joinedRooms(reader).get(0)[0]);
        View send = room.findViewById(R.id.chat_send_btn);
        assertTrue(send.isShown() && send.getWidth() > 0);
        TextView named = (TextView) room.findViewById(R.id.txt_title);
        assertTrue(named.isShown() && named.getWidth() > 0);
        assertEquals("Helper", named.getText().toString());

        tap(about, 2131296506, "Back");
        assertTrue(about.isFinishing());
    }

    @Test
    public void giftScreenOpensItsUrlOrJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoviceGiftActivity.class)
                .putExtra(NoviceGiftActivity.urlExtraKey, "http://127.0.0.1/gift");
        NoviceGiftActivity gift = Robolectric.buildActivity(NoviceGiftActivity.class, intent).setup().get();
        assertFalse(gift.isFinishing());
        gift.findViewById(R.id.open).performClick();
        Intent opened = shadowOf(gift).getNextStartedActivity();
        assertEquals("http://127.0.0.1/gift", opened.getStringExtra("code_visit_url"));
        assertTrue(gift.isFinishing());

        NoviceGiftActivity closed = Robolectric.buildActivity(NoviceGiftActivity.class, intent).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
    }
}
