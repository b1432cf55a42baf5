package com.pelnevex.book.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.chatrelay.ChatRelay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat socket's connection to the relay. A class of its own: ChatSocket reads the relay's port
 * once, so it runs in a JVM of its own, apart from the room screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

    /** The socket's reading threads still running. */
    private static List<Thread> readers() {
        List<Thread> readers = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t instanceof ChatReader) {
                readers.add(t);
            }
        }
        return readers;
    }

    @Test
    public void theReaderStopsWhenTheRelayClosesTheConnection() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        ChatRelay relay = ChatRelay.start("Lobby");
        assertTrue(ChatSocket.getInstance().connect());
        List<Thread> started = readers();
        assertEquals(1, started.size());
        // the relay goes away while the reader is still signed in: the reading thread ends
        // instead of reading the closed stream's end again and again
        relay.close();
        started.get(0).join(5000);
        boolean ended = !started.get(0).isAlive();
        // signing out stops a reader still running, so it doesn't outlive the test
        ChatSocket.getInstance().disconnect(true);
        assertTrue("the reader still reads the closed connection", ended);
    }
}
