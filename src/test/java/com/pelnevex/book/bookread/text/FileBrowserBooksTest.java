package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.bookshelf.BookShelfImageView;
import com.pelnevex.book.bookshelf.BookShelfTag;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.browser.compressfile.CompressFileActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.booklib.util.storage.StoragePaths;

import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Books opened with the intents that the file browser sends, as the shelf and the browser hand them on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBrowserBooksTest {

    private static void encint(ByteArrayOutputStream out, long v) {
        int n = 1;
        while ((v >> (7 * n)) != 0)
            n++;
        for (int i = n - 1; i >= 0; i--)
            out.write((int) ((v >> (7 * i)) & 0x7f) | (i > 0 ? 0x80 : 0));
    }

    /** A CHM whose files are stored in section 0: a contents file naming the topics, then the topics. */
    private static File chm(File file, String... topics) throws Exception {
        StringBuilder hhc = new StringBuilder("<html><body><ul>");
        for (int i = 0; i < topics.length; i++)
            hhc.append("<li><object type=\"text/sitemap\"><param name=\"Name\" value=\"Topic ").append(i + 1)
                    .append("\"><param name=\"Local\" value=\"t").append(i).append(".htm\"></object>");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        for (int i = -1; i < topics.length; i++) {
            byte[] bytes = (i < 0 ? hhc + "</ul></body></html>" : "<html><body><p>" + topics[i] + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            byte[] name = (i < 0 ? "/toc.hhc" : "/t" + i + ".htm").getBytes(StandardCharsets.UTF_8);
            encint(entries, name.length);
            entries.write(name, 0, name.length);
            encint(entries, 0);
            encint(entries, data.size());
            encint(entries, bytes.length);
            data.write(bytes, 0, bytes.length);
        }
        int chunkSize = 4096;
        ByteBuffer dir = ByteBuffer.allocate(0x54 + chunkSize).order(ByteOrder.LITTLE_ENDIAN);
        dir.put("ITSP".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0x54).putInt(10).putInt(chunkSize);
        dir.position(0x54);
        dir.put("PMGL".getBytes(StandardCharsets.US_ASCII)).putInt(chunkSize - 20 - entries.size()).putInt(0)
                .putInt(-1).putInt(-1).put(entries.toByteArray());
        long dirOffset = 0x60;
        ByteBuffer head = ByteBuffer.allocate((int) dirOffset).order(ByteOrder.LITTLE_ENDIAN);
        head.put("ITSF".getBytes(StandardCharsets.US_ASCII)).putInt(3).putInt(0x60);
        head.position(0x48);
        head.putLong(dirOffset).putLong(dir.capacity()).putLong(dirOffset + dir.capacity());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(dir.array());
            data.writeTo(out);
        }
        return file;
    }

    @Test
    public void aChmOpensAtItsFirstTopic() throws Exception {
        ContentServerStandIn.start();
        File book = chm(new File(RuntimeEnvironment.getApplication().getFilesDir(), "guide.chm"),
                "The first topic's only page.", "The second topic follows.");
        // The intent of the file browser's CHM branch (FileBrowserHelper.openFile).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("from", "filebrowser").putExtra("absolutePath", book.getAbsolutePath());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitForPage(reader, "The first topic's only page.");
        pageOn(reader);
        waitForPage(reader, "The second topic follows.");
        // Back from the second topic's start reaches the first topic again.
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        waitForPage(reader, "The first topic's only page.");
        pageOn(reader);
        waitForPage(reader, "The second topic follows.");
        pageOn(reader);
        assertEndScreenOpens(reader);
    }

    private static void put(ZipOutputStream zip, String name, String content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** An EPUB tapped in the file browser opens at its first chapter, goes back to it from the next and reads on to the end. */
    @Test
    public void anEpubOpensAtItsFirstChapter() throws Exception {
        ContentServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setRoot(new File("target/card-" + System.nanoTime(), "books-app").getAbsolutePath());
        File book = new File(StoragePaths.getDefaultPath(), "story.epub");
        book.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata/><manifest><item id=\"a\" href=\"a.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"b\" href=\"b.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
            put(zip, "a.xhtml", "<html><body><p>The opening chapter.</p>" + "<p>A line of the opening chapter.</p>".repeat(12)
                    + "<p>Its last line.</p></body></html>");
            put(zip, "b.xhtml", "<html><body><p>The closing chapter.</p></body></html>");
        }
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, new Intent(RuntimeEnvironment.getApplication(),
                FileBrowser.class).putExtra("Path", book.getParent())).setup().get();
        ActivityController<TextViewerActivity> controller =
                Robolectric.buildActivity(TextViewerActivity.class, tapRow(browser, "story")).setup();
        TextViewerActivity reader = controller.get();
        waitForPage(reader, "The opening chapter.");
        turnTo(reader, "The closing chapter.");
        // Back from the closing chapter's first page is the opening chapter's last page.
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        waitForPage(reader, "Its last line.");
        assertTrue(reader.textDraw.getLocation() > 0);
        turnTo(reader, "The closing chapter.");
        pageOn(reader);
        assertEndScreenOpens(reader);
        // Back from the end screen, the key back still turns back into the opening chapter.
        controller.pause().stop().restart().start().resume();
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        waitForPage(reader, "Its last line.");
    }

    /** Taps the row of the browser's list that shows name, once the listing has come; the intent it starts. */
    static Intent tapRow(android.app.Activity browser, String name) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            // The window lays out the rows that the listing added, as a frame does.
            View decor = browser.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            for (View v : all(decor))
                if (v instanceof TextView && name.equals(((TextView) v).getText().toString()) && v.isShown()
                        && v.getHeight() > 0) {
                    View row = v;
                    while (!(row.getParent() instanceof ListView))
                        row = (View) row.getParent();
                    ListView list = (ListView) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, position);
                    for (long started = System.nanoTime() + 60_000_000_000L; System.nanoTime() < started && Shadows.shadowOf(browser).peekNextStartedActivity() == null; ) {
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(25);
                    }
                    return Shadows.shadowOf(browser).getNextStartedActivity();
                }
        }
        throw new AssertionError(name + " never shows");
    }

    /**
     * Opens the reader at the first part's only page; turning on past it opens the second part, and
     * past the last part the book is over: the end screen opens.
     */
    private static ActivityController<TextViewerActivity> readsOnToTheEnd(Intent open, String first, String second)
            throws InterruptedException {
        ActivityController<TextViewerActivity> controller = Robolectric.buildActivity(TextViewerActivity.class, open).setup();
        TextViewerActivity reader = controller.get();
        waitForPage(reader, first);
        pageOn(reader);
        waitForPage(reader, second);
        pageOn(reader);
        assertEndScreenOpens(reader);
        return controller;
    }

    /** Turns pages on until text shows. */
    private static void turnTo(TextViewerActivity reader, String text) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L, i = 0; System.nanoTime() < end && !reader.textDraw.getPageText().contains(text); i++) {
            if (i % 20 == 0)
                pageOn(reader);
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        waitForPage(reader, text);
    }

    private static void waitForPage(TextViewerActivity reader, String text) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reader.textDraw == null || !reader.textDraw.getPageText().contains(text)); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(text));
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        for (int i = 0; i < views.size(); i++)
            if (views.get(i) instanceof ViewGroup)
                for (int k = 0; k < ((ViewGroup) views.get(i)).getChildCount(); k++)
                    views.add(((ViewGroup) views.get(i)).getChildAt(k));
        return views;
    }

    private static void pageOn(TextViewerActivity reader) throws InterruptedException {
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    private static void assertEndScreenOpens(TextViewerActivity reader) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(reader);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("past the last book the end screen opens", TextViewerEndActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A zip tapped in the file browser lists its books; a tapped book reads on to the zip's next
     * book, then the end page. The shelf then resumes the zip at the book read last.
     */
    @Test
    public void aBookOfAZipGoesOnToTheZipsNextBook() throws Exception {
        ContentServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setRoot(new File("target/card-" + System.nanoTime(), "books-app").getAbsolutePath());
        File zip = new File(StoragePaths.getDefaultPath(), "books.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "one.txt", "The first book of the zip.\n");
            put(out, "two.txt", "The second book of the zip.\n");
        }
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, new Intent(RuntimeEnvironment.getApplication(),
                FileBrowser.class).putExtra("Path", zip.getParent())).setup().get();
        Intent list = tapRow(browser, "books");
        CompressFileActivity archive = Robolectric.buildActivity(CompressFileActivity.class, list).setup().get();
        readsOnToTheEnd(tapRow(archive, "one.txt"), "The first book of the zip.", "The second book of the zip.")
                .pause().stop().destroy();

        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View cover = null;
        for (View v : all(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView()))
            if (cover == null && v instanceof BookShelfImageView && v.getTag() instanceof BookShelfTag
                    && zip.equals(((BookShelfTag) v.getTag()).getFile()) && v.isShown() && v.getWidth() > 0)
                cover = v;
        cover.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SynopsisActivity synopsis = Robolectric.buildActivity(SynopsisActivity.class, open).setup().get();
        for (View v : all(synopsis.getWindow().getDecorView()))
            if (v instanceof Button && v.isShown() && v.getWidth() > 0)
                v.performClick();
        TextViewerActivity resumed = Robolectric.buildActivity(TextViewerActivity.class,
                Shadows.shadowOf(synopsis).getNextStartedActivity()).setup().get();
        waitForPage(resumed, "The second book of the zip.");
    }
}
