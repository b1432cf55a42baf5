package com.pelnevex.book.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** A book's chapter lists, opened from a store link and loaded from the catalogue it names. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean asked(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The screen a store's readuserdo link opens (ReaduserdoNdAction.openChapter): type 9 the
     * chapter list, type 10 the one over the reader.
     */
    private static Intent chapters(int type, ContentServerStandIn.Book book) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String catalog = server.baseUrl() + "catalog/" + book.id + "?bookid=" + book.id + "&siteid=1&name="
                + book.title.replace(" ", "%20");
        NdActionDispatcher.create(from).handleUrl("ndaction:readuserdo(" + catalog + "," + type + ")", false);
        ShadowActivity shadow = Shadows.shadowOf(from);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadow.getNextStartedActivity();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ListAdapter awaitList(ROChapterActivity screen) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && screen.contentList.getAdapter() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return screen.contentList.getAdapter();
    }

    @Test
    public void bothChapterListsShowTheCataloguesChaptersAndATapFetchesTheChapter() throws Exception {
        // A phone's storage with room for the catalogue and chapter files.
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(0);
        Intent open = chapters(9, book);
        assertEquals(ROChapterActivity.class.getName(), open.getComponent().getClassName());
        ROChapterActivity list = Robolectric.buildActivity(ROChapterActivity.class, open).setup().get();
        ListAdapter rows = awaitList(list);
        assertNotNull("the chapter list is loaded", rows);
        assertTrue(asked("/catalog/" + book.id + "?"));
        assertEquals(book.chapters.size(), rows.getCount());
        assertTrue("the rows show the chapters' titles", shows(list.getWindow().getDecorView(), book.chapters.get(1)[0]));

        list.contentList.performItemClick(null, 1, 1);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !asked("/chapter/" + book.id + "/2.txt"); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the tapped chapter is fetched", asked("/chapter/" + book.id + "/2.txt"));

        ContentServerStandIn.Book other = server.books().get(1);
        open = chapters(10, other);
        assertEquals(TROChapterActivity.class.getName(), open.getComponent().getClassName());
        TROChapterActivity over = Robolectric.buildActivity(TROChapterActivity.class, open).setup().get();
        rows = awaitList(over);
        assertNotNull(rows);
        assertTrue(over.chapterItems[0].getTitle().endsWith(other.chapters.get(0)[0]));
    }
}
