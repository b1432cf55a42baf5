package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.readfile.ChapterIdentify;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A text book of chapters read as a person reads it: the place and a bookmark are kept when the
 * reader closes and come back when the shelf opens the book again; the menu's catalogue and its sidebar
 * jump to a chapter; the menu's text settings change the size and colour of the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBookReadingTest {

    private File book;

    @Before
    public void writeBook() throws Exception {
        ContentServerStandIn.start();
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 4; c++) {
            text.append("\u7b2c").append(c).append("\u7ae0 \u5f00\u59cb\r\n");
            for (int i = 1; i <= 120; i++)
                text.append("\u8fd9\u662f\u7b2c").append(i).append("\u884c\u3002\r\n");
        }
        book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chapters.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes(Charset.forName("GB18030")));
        }
    }

    private static void waitFor(TextViewerActivity activity) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (activity.textDraw == null || !activity.textDraw.isLoaded()
                || activity.textDraw.getPageText().isEmpty() || activity.endDialog == null); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<TextViewerActivity> open(Intent intent) throws InterruptedException {
        ActivityController<TextViewerActivity> controller = Robolectric.buildActivity(TextViewerActivity.class, intent).setup();
        waitFor(controller.get());
        return controller;
    }

    private Intent fromFileList() {
        return new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", book.getAbsolutePath());
    }

    private static void nextPage(TextViewerActivity activity) throws InterruptedException {
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor(activity);
    }

    @Test
    public void placeAndBookmarkAreKeptAndComeBackWhenTheShelfReopensTheBook() throws Exception {
        ActivityController<TextViewerActivity> first = open(fromFileList());
        TextViewerActivity reader = first.get();
        nextPage(reader);
        nextPage(reader);
        long place = reader.textDraw.getLocation();
        String page = reader.textDraw.getPageText();
        assertTrue(place > 0);
        assertFalse(reader.hasFavoriteRecord());
        reader.endDialog.findViewById(R.id.txt_bookmark).performClick();
        assertTrue("the bookmark stands on the page", reader.hasFavoriteRecord());
        first.pause().stop().destroy();

        // The shelf's history opens the book with the place its row keeps.
        ChapterDatabase history = new ChapterDatabase();
        history.open();
        BookmarkRecord record = history.find(book.getAbsolutePath());
        history.close();
        assertNotNull("the reader kept its place in the history", record);
        Intent again = fromFileList().putExtra("location", record.getLocation())
                .putExtra("sectOffset", record.getSectOffset()).putExtra("actualOffset", record.getActualOffset());
        TextViewerActivity reopened = open(again).get();

        assertEquals(place, reopened.textDraw.getLocation());
        String line = page.substring(0, page.indexOf('\n'));
        assertTrue(reopened.textDraw.getPageText(), reopened.textDraw.getPageText().startsWith(line));
        assertTrue("the bookmark is found again", reopened.hasFavoriteRecord());
        nextPage(reopened);
        assertFalse(reopened.hasFavoriteRecord());
    }

    @Test
    public void theMenuCatalogueJumpsToAChapter() throws Exception {
        TextViewerActivity reader = open(fromFileList()).get();
        reader.endDialog.findViewById(R.id.txt_bookmark).performClick();
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue("the menu key shows the reader's menu", reader.endDialog.isShowing());
        reader.endDialog.findViewById(R.id.b_menu_catalog_btn).performClick();

        Intent catalogue = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ChapterIdentify.class.getName(), catalogue.getComponent().getClassName());
        ChapterIdentify chapters = Robolectric.buildActivity(ChapterIdentify.class, catalogue).setup().get();
        assertEquals(4, chapters.contentList.getAdapter().getCount());
        assertTrue("the list has the room below the tabs", chapters.contentList.getHeight() > 200);
        // The bookmarks tab lists the page's bookmark, the notes tab opens (empty) for the book.
        chapters.findViewById(R.id.downtitle).performClick();
        ListView marks = (ListView) ((ViewGroup) chapters.findViewById(R.id.container)).getChildAt(1);
        assertEquals(1, marks.getAdapter().getCount());
        chapters.findViewById(R.id.stacktitle).performClick();
        assertEquals(3, ((ViewGroup) chapters.findViewById(R.id.container)).getChildCount());
        chapters.findViewById(R.id.comictitle).performClick();
        chapters.contentList.performItemClick(null, 2, 2);
        assertTrue(chapters.isFinishing());

        Shadows.shadowOf(reader).receiveResult(catalogue, Shadows.shadowOf(chapters).getResultCode(),
                Shadows.shadowOf(chapters).getResultIntent());
        waitFor(reader);
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().startsWith("\u7b2c3\u7ae0 \u5f00\u59cb"));
    }

    @Test
    public void theMenuSidebarListsALocalBooksChaptersAndOpensOne() throws Exception {
        TextViewerActivity reader = open(fromFileList()).get();
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // In the open menu MENU shows "Chapters and notes" and BACK hides it again; MENU brings it back.
        View chaptersAndNotes = reader.endDialog.findViewById(R.id.menuBar);
        assertFalse(chaptersAndNotes.isShown());
        reader.endDialog.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        reader.endDialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("BACK closes only the panel", reader.endDialog.isShowing() && !chaptersAndNotes.isShown());
        reader.endDialog.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        assertTrue(chaptersAndNotes.isShown() && chaptersAndNotes.getWidth() > 0);
        chaptersAndNotes.performClick();
        Intent side = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(SidebarActivity.class.getName(), side.getComponent().getClassName());

        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class, side).setup().get();
        ViewGroup container = (ViewGroup) sidebar.findViewById(R.id.container);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !(container.getChildAt(container.getChildCount() - 1) instanceof ListView); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ListView chapters = (ListView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(4, chapters.getAdapter().getCount());
        chapters.performItemClick(null, 2, 2);
        assertTrue(sidebar.isFinishing());

        TextViewerActivity atChapter = open(Shadows.shadowOf(sidebar).getNextStartedActivity()).get();
        assertTrue(atChapter.textDraw.getPageText(), atChapter.textDraw.getPageText().startsWith("\u7b2c3\u7ae0 \u5f00\u59cb"));
    }

    private static int countColour(Bitmap page, int colour) {
        int n = 0;
        for (int y = 0; y < page.getHeight(); y += 2)
            for (int x = 0; x < page.getWidth(); x += 2)
                if ((page.getPixel(x, y) & 0xffffff) == (colour & 0xffffff))
                    n++;
        return n;
    }

    @Test
    public void theMenuTextSettingsChangeSizeAndColourOfThePage() throws Exception {
        TextViewerActivity reader = open(fromFileList()).get();
        int before = reader.textDraw.getPageText().length();

        reader.endDialog.findViewById(R.id.b_menu_setting_btn).performClick();
        assertNotNull("the menu opens the text settings", reader.settingDialog);
        int size = SettingManager.getInstance().getTextSize();
        ShadowLooper.idleMainLooper();
        View up = reader.settingDialog.findViewById(R.id.fontsize_up_btn);
        assertTrue("the popup's buttons show", up.isShown() && up.getHeight() > 0);
        // A+ steps the size while it is held: six short presses.
        for (int i = 0; i < 6; i++) {
            up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            Thread.sleep(100);
            up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(size + 6, SettingManager.getInstance().getTextSize());
        int after = reader.textDraw.getPageText().length();
        assertTrue(before + " -> " + after, after < before);
        assertTrue(reader.textDraw.getPageText().startsWith("\u7b2c1\u7ae0 \u5f00\u59cb"));

        int oldColour = SettingManager.getInstance().getTextColor();
        reader.settingDialog.findViewById(R.id.color2_btn).performClick();
        ShadowLooper.idleMainLooper();
        int newColour = SettingManager.getInstance().getTextColor();
        assertNotEquals(oldColour, newColour);
        Bitmap page = reader.textDraw.getBitmap();
        assertTrue("the text is drawn in the scheme's colour", countColour(page, newColour) > countColour(page, oldColour));

        // Its Close closes it.
        View close = reader.settingDialog.findViewById(R.id.close_btn);
        assertTrue(close.isShown() && close.getWidth() > 0 && "Close".contentEquals(((TextView) close).getText()));
        close.performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(reader.settingDialog.isShowing());
    }
}
