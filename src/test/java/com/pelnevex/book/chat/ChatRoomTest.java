package com.pelnevex.book.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.pelnevex.book.HostServices;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.task.SignInServer;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.chatrelay.ChatRelay;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The chat rooms through the relay: list them, enter one, send and receive; a chat user's page and its lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /** Waits until done, at most 60 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!done.call() && System.nanoTime() < deadline) {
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
            ShuCheng home = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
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

            // Manage opens the community page, which lists the relay's rooms; a tap on one enters it
            View manage = list.findViewById(R.id.pandent_topbar_set);
            assertTrue(manage.isShown() && manage.getWidth() > 0 && "Manage".contentEquals(((TextView) manage).getText()));
            manage.performClick();
            await(() -> shadowOf(list).peekNextStartedActivity() != null);
            StyleActivity community = Robolectric.buildActivity(StyleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            await(() -> shownText(community.getWindow().getDecorView(), "Books") != null);
            assertTrue(shownText(community.getWindow().getDecorView(), "Lobby") != null);
            int[] at = new int[2];
            shownText(community.getWindow().getDecorView(), "Books").getLocationInWindow(at);
            long tap = android.os.SystemClock.uptimeMillis();
            community.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
            community.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
            await(() -> shadowOf(community).peekNextStartedActivity() != null);
            Intent joinBooks = shadowOf(community).getNextStartedActivity();
            assertEquals(ChatRoomActivity.class.getName(), joinBooks.getComponent().getClassName());
            assertEquals("1002", joinBooks.getStringExtra("room_id"));
            assertEquals("Books", joinBooks.getStringExtra("room_name"));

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

            // entering Books from the list closes the Lobby's screen, and BACK closes Books': the
            // reader stays in both rooms, which the reader's page lists
            View books = list.listView.getChildAt(1);
            list.listView.performItemClick(books, 1, list.listView.getItemIdAtPosition(1));
            ChatRoomActivity inBooks = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            await(() -> inBooks.selfUser != null);
            assertTrue(room.isFinishing());
            // meanwhile the other reader writes once more and leaves the Lobby
            out.write("{\"actionid\":10006,\"roomid\":\"1001\",\"message\":\"see you\",\"sendtag\":\"y\"}"
                    .getBytes(StandardCharsets.UTF_8));
            while (!"y".equals(new JSONObject(in.readLine()).optString("sendtag"))) {
                // the relay's answers to earlier requests
            }
            other.close();
            inBooks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            inBooks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertTrue(inBooks.isFinishing());

            // the Lobby opened again: its history names the reader who has left
            list.listView.performItemClick(list.listView.getChildAt(0), 0, list.listView.getItemIdAtPosition(0));
            ChatRoomActivity again = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            await(() -> shownRow(again, R.id.chat_left_text, "see you") != null);
            TextView absent = shownRow(again, R.id.chat_left_text, "see you").findViewById(R.id.chat_left_title);
            assertTrue(absent.isShown() && absent.getWidth() > 0);
            assertEquals("user" + SignInServer.userId("s-other"), absent.getText().toString());
            String reader = SignInServer.userId("s-reader1");
            ChatUserDetailActivity page = userPage(reader);
            assertEquals(java.util.Arrays.asList("Lobby", "Books"), shownRooms(userRooms(page)));

            // a long press on the Lobby's row of the list deletes it: the reader's page no longer lists it
            lobby = list.listView.getChildAt(0);
            lobby.getLocationInWindow(at);
            long down = android.os.SystemClock.uptimeMillis();
            list.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
            list.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask != null && ask.isShowing());
            ask.findViewById(R.id.alert_positive_button).performClick();
            await(() -> ChatRelay.joinedRooms(Long.parseLong(reader)).size() == 1);
            assertEquals(java.util.Arrays.asList("Books"), shownRooms(userRooms(page)));

            // signing out (the settings' title tapped five times, then OK) leaves the app; started
            // again, a guest taps the end screen's Book's chat room and a store page's link to a
            // room: each entry is refused, and the relay's words say why
            com.pelnevex.book.setting.SettingEx settings = Robolectric.buildActivity(com.pelnevex.book.setting.SettingEx.class).setup().get();
            View settingsTitle = settings.findViewById(R.id.common_header_title);
            assertTrue(settingsTitle.isShown() && settingsTitle.getWidth() > 0);
            for (int i = 0; i < 5; i++) {
                settingsTitle.performClick();
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(home.isFinishing());
            Robolectric.buildActivity(ShuCheng.class, launch).setup();
            // the guest at the end of The Stone Bridge, which has more chapters to come, taps Book's chat room
            com.pelnevex.book.bookread.text.TextViewerEndActivity end = Robolectric.buildActivity(com.pelnevex.book.bookread.text.TextViewerEndActivity.class,
                    new Intent().putExtra("book_id", "1003").putExtra("book_name", "The Stone Bridge").putExtra("isOnline", true)).setup().get();
            await(() -> shownText(end.getWindow().getDecorView(), "Book's chat room") != null);
            shownText(end.getWindow().getDecorView(), "Book's chat room").performClick();
            Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(end).getNextStartedActivity()).setup();
            await(() -> "Sign in to enter the chat room.".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            Activity storePage = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(NdActionDispatcher.create(storePage).handleUrl("ndaction:chat(room,1002,0,Books)", false));
            Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(storePage).getNextStartedActivity()).setup();
            await(() -> "Sign in to enter the chat room.".equals(ShadowToast.getTextOfLatestToast()));
            // the end screen's Talk about this book signs the device in and lists the rooms at once, the book's too
            shownText(end.getWindow().getDecorView(), "Talk about this book").performClick();
            await(() -> shadowOf(end).peekNextStartedActivity() != null);
            ChatRoomListActivity talk = Robolectric.buildActivity(ChatRoomListActivity.class, shadowOf(end).getNextStartedActivity()).setup().get();
            await(() -> talk.listView.getChildCount() == 3 && "The Stone Bridge".equals(talk.rooms.get(2).getRoomName()));

            // signed in on the sign-in screen, the reader enters the same room from the rooms list
            com.pelnevex.book.zone.account.Account91LoginActivity login = Robolectric.buildActivity(com.pelnevex.book.zone.account.Account91LoginActivity.class).setup().get();
            ((android.widget.EditText) login.findViewById(R.id.account)).setText("reader2");
            ((android.widget.EditText) login.findViewById(R.id.password)).setText("secret");
            login.findViewById(R.id.submit_text).performClick();
            await(SessionManager::isLoggedIn);
            assertTrue(NdActionDispatcher.create(storePage).handleUrl("ndaction:chat(list)", false));
            ChatRoomListActivity signedIn = Robolectric.buildActivity(ChatRoomListActivity.class, shadowOf(storePage).getNextStartedActivity()).setup().get();
            await(() -> signedIn.listView.getChildCount() == 3 && "Books".equals(signedIn.rooms.get(1).getRoomName()));
            signedIn.listView.performItemClick(signedIn.listView.getChildAt(1), 1, signedIn.listView.getItemIdAtPosition(1));
            ChatRoomActivity entered = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(signedIn).getNextStartedActivity()).setup().get();
            await(() -> entered.selfUser != null);
            // a message sent there is from the reader signed in, not the device signed in before
            BufferedReader heard = new BufferedReader(new InputStreamReader(joined(relay, "s-other", "1002").getInputStream(), StandardCharsets.UTF_8));
            entered.inputField.setText("from reader2");
            entered.findViewById(R.id.chat_send_btn).performClick();
            ShadowLooper.idleMainLooper();
            JSONObject said;
            while (!"from reader2".equals((said = new JSONObject(heard.readLine())).optString("message"))) {
                // the room's state
            }
            assertEquals(SignInServer.userId(SessionManager.getSessionId()), said.getString("userid"));
            // the book's room, opened again and again from the end screen, is entered each time: each opening
            // connects anew, and the replaced connection's reader must leave the new one alone (the button
            // ignores a tap within a second of the last, so it is tapped until the room opens)
            for (int i = 0; i < 15; i++) {
                await(() -> { shownText(end.getWindow().getDecorView(), "Book's chat room").performClick(); return shadowOf(end).peekNextStartedActivity() != null; });
                ChatRoomActivity book = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(end).getNextStartedActivity()).setup().get();
                await(() -> book.selfUser != null);
                book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
    }

    /** The text view on screen, with a size, that reads the text; null if none. */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's page, opened by a store page's link to it (which knows only the id), once it shows the server's name for the user. */
    private static ChatUserDetailActivity userPage(String userId) throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NdActionDispatcher.create(store).handleUrl("ndaction:chat(usercenter," + userId + ")", false));
        ChatUserDetailActivity user = Robolectric.buildActivity(ChatUserDetailActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        TextView title = (TextView) user.findViewById(R.id.actionbar_title);
        await(() -> ("user" + userId).contentEquals(title.getText()) && user.entryListView.getChildCount() > 1);
        return user;
    }

    /** The list of the rooms that the user joined, opened by the More of the user's page. */
    private static ChatMoreDetailActivity userRooms(ChatUserDetailActivity user) throws Exception {
        View more = user.entryListView.getChildAt(1).findViewById(R.id.layout_widget_item_update);
        assertTrue(more.isShown() && more.getHeight() > 0);
        more.performClick();
        Intent open = shadowOf(user).getNextStartedActivity();
        assertEquals(ChatMoreDetailActivity.class.getName(), open.getComponent().getClassName());
        ChatMoreDetailActivity rooms = Robolectric.buildActivity(ChatMoreDetailActivity.class, open).setup().get();
        assertEquals("Chat rooms", ((TextView) rooms.findViewById(R.id.pandent_topbar_title)).getText().toString());
        // the list of the rooms the user joined shows, not the error page's Refresh
        await(() -> rooms.listView.isShown() && rooms.listView.getChildCount() > 0 || rooms.findViewById(R.id.refresh_button).isShown());
        return rooms;
    }

    /** The names of the rooms that the list's cells show, row by row. */
    private static List<String> shownRooms(ChatMoreDetailActivity rooms) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rooms.listView.getChildCount(); i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) rooms.listView.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView name = row.getChildAt(j).findViewById(R.id.name_view);
                if (name != null && name.isShown() && name.getWidth() > 0) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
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
        ChatMoreDetailActivity rooms = userRooms(userPage(poetId));
        assertEquals(java.util.Arrays.asList("Poetry Corner"), shownRooms(rooms));
        // a tap enters the room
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
