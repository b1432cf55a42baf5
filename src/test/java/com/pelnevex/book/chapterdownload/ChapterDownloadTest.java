package com.pelnevex.book.chapterdownload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** A chapter fetched by the reader's next-chapter button, for a book opened from its chapter list. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadTest {

    private static ContentServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean asked(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text file the reader was last handed: by a new start, or reloaded in place. */
    private static String readerPath(TextViewerActivity reader) {
        Intent next = Shadows.shadowOf(reader).peekNextStartedActivity();
        Intent shown = next != null ? next : reader.getIntent();
        return shown.getStringExtra("absolutePath");
    }

    @Test
    public void theNextChapterButtonDownloadsAndUnpacksTheNextChapter() throws Exception {
        // A phone's storage with room for the catalogue and chapter files.
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(2);

        // The chapter list a store's readuserdo link opens, and a tap on the first chapter.
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        String catalog = server.baseUrl() + "catalog/" + book.id + "?bookid=" + book.id + "&siteid=1&name="
                + book.title.replace(" ", "%20");
        NdActionDispatcher.create(store).handleUrl("ndaction:readuserdo(" + catalog + ",9)", false);
        ShadowActivity shadow = Shadows.shadowOf(store);
        await(() -> shadow.peekNextStartedActivity() != null);
        ROChapterActivity chapters = Robolectric.buildActivity(ROChapterActivity.class, shadow.getNextStartedActivity())
                .setup().get();
        ListView rows = list(chapters.getWindow().getDecorView());
        await(() -> rows.getAdapter() != null);
        rows.performItemClick(null, 0, 0);
        ShadowActivity listShadow = Shadows.shadowOf(chapters);
        await(() -> listShadow.peekNextStartedActivity() != null);
        Intent first = listShadow.getNextStartedActivity();
        assertNotNull("the first chapter opens in the reader", first);

        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, first).setup().get();
        ShadowLooper.idleMainLooper();
        // The reader's menu (its BookMenu dialog, made when the reader is set up) and its next-chapter button.
        Field menuField = TextViewerActivity.class.getDeclaredField("endDialog");
        menuField.setAccessible(true);
        Dialog menu = (Dialog) menuField.get(reader);
        menu.findViewById(R.id.b_menu_next_btn).performClick();
        await(() -> readerPath(reader).endsWith(".txt") && !readerPath(reader).equals(first.getStringExtra("absolutePath")));

        assertTrue("the next chapter is fetched from the catalogue's chapter address", asked("/chapter/" + book.id + "/2.txt"));
        String path = readerPath(reader);
        assertTrue(path, path.endsWith(book.chapters.get(1)[0] + ".txt"));
        File file = new File(path).isFile() ? new File(path) : new File(StoragePaths.getAbsolutePath(path));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue("the unpacked chapter holds its text", text.contains(book.chapters.get(1)[1]));
    }
}
