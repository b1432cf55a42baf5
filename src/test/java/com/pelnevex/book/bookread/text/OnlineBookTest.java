package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** An online book opened as the store's read-online link opens it: its chapters, one after another, come from the content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBookTest {

    @Test
    public void theStoresReadOnlineLinkOpensTheBooksFirstChapterFromTheServer() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        // A phone's storage with room for the catalogue and chapter files.
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(1);

        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        NdActionDispatcher.create(store).handleUrl("ndaction:readonline(" + server.baseUrl() + "book/" + book.id + ".txt?bookid=" + book.id + ")", false);
        ShadowActivity shadow = Shadows.shadowOf(store);
        for (int i = 0; i < 1000 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent open = shadow.getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), open.getComponent().getClassName());

        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, open).setup().get();
        for (int i = 0; i < 600 && (reader.textDraw == null || !reader.textDraw.isLoaded()
                || !reader.textDraw.getPageText().contains(book.chapters.get(0)[1])); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the chapter's text is on the page", reader.textDraw.getPageText().contains(book.chapters.get(0)[1]));

        // Turning on past the chapter's end asks the server for chapter 2, which the reader opens.
        String next = book.chapters.get(1)[1];
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        for (int i = 0; i < 400 && !reader.textDraw.getPageText().contains(next); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(next));

        // A tap in the page's middle shows the menu; the book's reading room shows in it, and the
        // first time the menu's panel has slid in, the room's guide shows over it until tapped.
        View page = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(reader.endDialog.isShowing());
        assertEquals(View.VISIBLE, reader.endDialog.findViewById(R.id.chat_hint_layout).getVisibility());
        View guide = reader.endDialog.findViewById(R.id.wizard_book_room);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
    }
}
