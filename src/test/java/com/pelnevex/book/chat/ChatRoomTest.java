package com.pelnevex.book.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.HostServices;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.task.SignInServer;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.chatrelay.ChatRelay;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chat rooms through the relay: list them, enter one, send and receive; a chat user's page and its lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** The room's list row whose message text (the view textId) shows, with a size, the given text; null if none. */
    private static View shownRow(ChatRoomActivity room, int textId, String text) {
        for (int i = 0; i < room.messageList.getChildCount(); i++) {
            View row = room.messageList.getChildAt(i);
            TextView sms = row.findViewById(textId);
            if (sms != null && sms.isShown() && sms.getWidth() > 0 && sms.getHeight() > 0 && text.contentEquals(sms.getText())) {
                return row;
            }
        }
        return null;
    }

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
    }

    @Test
    public void roomsAreListedAndAMessageGoesThroughTheRelayBothWays() throws Exception {
        HostServices.prepareHome();
        try (ChatRelay relay = ChatRelay.start("Lobby", "Books")) {
            // the socket's answers reach the screens through the running home screen
            Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
            Robolectric.buildActivity(ShuCheng.class, launch).setup();
            ShadowLooper.idleMainLooper();
            LoginListener session = new LoginListener();
            session.setAccount("reader1");
            session.setSessionId("s-reader1");
            SessionManager.setSession(session);

            // a store page's chat link opens the room list; a tap on a room enters it
            Activity store = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(NdActionDispatcher.create(store).handleUrl("ndaction:chat(list)", false));
            Intent rooms = shadowOf(store).getNextStartedActivity();
            final ChatRoomListActivity list = Robolectric.buildActivity(ChatRoomListActivity.class, rooms).setup().get();
            await(() -> list.rooms.size() == 2 && list.listView.getChildCount() == 2);
            assertEquals("Lobby", list.rooms.get(0).getRoomName());
            View lobby = list.listView.getChildAt(0);
            assertTrue(lobby.isShown() && lobby.getHeight() > 0);
            list.listView.performItemClick(lobby, 0, list.listView.getItemIdAtPosition(0));
            Intent enter = shadowOf(list).getNextStartedActivity();
            assertEquals("Lobby", enter.getStringExtra("room_name"));
            final ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, enter).setup().get();
            await(() -> room.selfUser != null);

            // another reader in the room, speaking the relay's protocol directly
            Socket other = new Socket("127.0.0.1", relay.getPort());
            other.setSoTimeout(5000);
            OutputStream out = other.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            out.write("{\"actionid\":10001,\"sessionid\":\"s-other\"}{\"actionid\":10003,\"roomid\":\"1001\"}"
                    .getBytes(StandardCharsets.UTF_8));
            in.readLine();
            in.readLine();

            room.inputField.setText("hello room");
            View send = room.findViewById(R.id.chat_send_btn);
            assertTrue(room.inputField.isShown() && send.isShown() && send.getWidth() > 0);
            send.performClick();
            ShadowLooper.idleMainLooper();
            JSONObject pushed = new JSONObject(in.readLine());
            assertEquals("hello room", pushed.getString("message"));
            await(() -> room.messages.get(room.messages.size() - 1).getSendStatus() == 0);

            // the sent message comes back as the last row: its own bubble with its text, the rest hidden
            await(() -> shownRow(room, R.id.chat_sms_text, "hello room") != null);
            View row = shownRow(room, R.id.chat_sms_text, "hello room");
            for (int hidden : new int[] {R.id.chat_left_text, R.id.chat_left_avatar, R.id.chat_shelf_book_name, R.id.chat_status_label}) {
                assertFalse(row.findViewById(hidden).isShown());
            }

            out.write("{\"actionid\":10006,\"roomid\":\"1001\",\"message\":\"hi reader1\",\"sendtag\":\"x\"}"
                    .getBytes(StandardCharsets.UTF_8));
            await(() -> "hi reader1".equals(room.messages.get(room.messages.size() - 1).getContent()));
            ChatMessage last = room.messages.get(room.messages.size() - 1);
            assertTrue(!last.isSelf());
            await(() -> shownRow(room, R.id.chat_left_text, "hi reader1") != null);
            TextView name = shownRow(room, R.id.chat_left_text, "hi reader1").findViewById(R.id.chat_left_title);
            assertTrue(name.isShown() && name.getWidth() > 0 && last.getSendTag().contentEquals(name.getText()));
            other.close();
        }
    }

    /** A reader on the relay, speaking its protocol directly, who has joined the room. */
    private static Socket joined(ChatRelay relay, String session, String roomId) throws Exception {
        Socket reader = new Socket("127.0.0.1", relay.getPort());
        reader.setSoTimeout(5000);
        reader.getOutputStream().write(("{\"actionid\":10001,\"sessionid\":\"" + session + "\"}{\"actionid\":10003,\"roomid\":\""
                + roomId + "\"}").getBytes(StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(reader.getInputStream(), StandardCharsets.UTF_8));
        assertEquals(20001, new JSONObject(in.readLine()).getInt("actionid"));
        return reader;
    }

    @Test
    public void aUsersPageShowsTheServersNameAndItsMoreLinkListsTheRoomsTheUserJoined() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        ChatRelay relay = ChatRelay.start("Poetry Corner");
        Socket poet = joined(relay, "s-poet1", "1001");
        Socket other = joined(relay, "s-poet2", "1001");
        String poetId = SignInServer.userId("s-poet1");
        // a store page's link to a chat user's page, which knows only the user's id
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NdActionDispatcher.create(store).handleUrl("ndaction:chat(usercenter," + poetId + ")", false));
        ChatUserDetailActivity user = Robolectric.buildActivity(ChatUserDetailActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        TextView title = (TextView) user.findViewById(R.id.actionbar_title);
        await(() -> ("user" + poetId).contentEquals(title.getText()) && user.entryListView.getChildCount() > 1);

        View more = user.entryListView.getChildAt(1).findViewById(R.id.layout_widget_item_update);
        assertTrue(more.isShown() && more.getHeight() > 0);
        more.performClick();
        Intent open = shadowOf(user).getNextStartedActivity();
        assertEquals(ChatMoreDetailActivity.class.getName(), open.getComponent().getClassName());
        ChatMoreDetailActivity rooms = Robolectric.buildActivity(ChatMoreDetailActivity.class, open).setup().get();
        assertEquals("Chat rooms", ((TextView) rooms.findViewById(R.id.pandent_topbar_title)).getText().toString());
        // the list of the rooms the user joined shows, not the error page's Refresh; a tap enters one
        await(() -> rooms.listView.isShown() && rooms.listView.getChildCount() > 0);
        assertFalse(rooms.findViewById(R.id.refresh_button).isShown());
        TextView poetry = rooms.listView.getChildAt(0).findViewById(R.id.name_view);
        assertEquals("Poetry Corner", poetry.getText().toString());
        View cell = (View) poetry.getParent();
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        assertTrue(poetry.isShown() && cell.getWidth() > 0);
        cell.performClick();
        Intent enter = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("1001", enter.getStringExtra("room_id"));
        poet.close();
        other.close();
        relay.close();
    }
}
