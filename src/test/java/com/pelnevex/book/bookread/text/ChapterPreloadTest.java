package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** An online book's next chapter, asked for with the page key while the preload that chapter 2 started brings it in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterPreloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OnlineBookTest.startServer();
    }

    @Test
    public void thePageKeyWhileThePreloadBringsTheNextChapterInShowsIt() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(3);
        TextViewerActivity reader = OnlineBookTest.readOnline(server, book);
        OnlineBookTest.turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);

        // A little over 500 ms after chapter 2 shows, the preload brings chapter 3 in; the key comes then.
        File folder = new File(StoragePaths.getRootDir(), "download/" + book.title);
        File part = new File(folder, "003 Chapter 3.zip.part"), zip = new File(folder, "003 Chapter 3.zip");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !part.exists() && !zip.exists(); )
            Thread.sleep(2);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !reader.textDraw.getPageText().contains(book.chapters.get(2)[1]); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(book.chapters.get(2)[1]));
        assertEquals(2, reader.chapterIndex);
        OnlineBookTest.close(reader, 2);
    }
}
