package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.bookread.ndz.NdzReader;

import com.pelnevex.booklib.parser.ndb.NdbBook;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * NDZ and NDB books opened from the shelf: an NDZ book (a zip of chapter files) shows its chapter
 * list and a chapter opens in the reader; a text NDB book opens in the reader at its first chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NdzNdbBookTest {

    @Test
    public void theShelfListsTheChaptersAndAChapterOpensInTheReader() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tales.ndz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            zip.putNextEntry(new ZipEntry("tales/First.txt"));
            zip.write("The first tale.\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("tales/Second.txt"));
            zip.write("The second tale begins here.\n".getBytes(StandardCharsets.UTF_8));
        }
        NDZContents.reset();
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle history = new Bundle();
        history.putString("absolutePath", book.getAbsolutePath());
        NdzReader.open(shelf, history);

        Intent list = Shadows.shadowOf(shelf).getNextStartedActivity();
        assertEquals(NDZContents.class.getName(), list.getComponent().getClassName());
        NDZContents contents = Robolectric.buildActivity(NDZContents.class, list).setup().get();
        assertEquals(2, contents.getList().getAdapter().getCount());
        assertEquals("Second", contents.getList().getAdapter().getItem(1));
        contents.getList().performItemClick(null, 1, 1);

        Intent chapter = Shadows.shadowOf(contents).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), chapter.getComponent().getClassName());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, chapter).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reader.textDraw == null || reader.textDraw.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        String page = reader.textDraw.getPageText();
        assertTrue(page, page.startsWith("The second tale begins here."));
    }

    @Test
    public void aTextNdbBookOpensInTheReaderAtItsFirstChapter() throws Exception {
        byte[] one = "Chapter one of the NDB book.\n".getBytes(StandardCharsets.UTF_8);
        byte[] two = "Chapter two.\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(NdbParser.MAGIC);
        out.writeInt(1);
        out.writeUTF("ndb-1");
        out.writeUTF("An NDB book");
        out.writeLong(0);
        out.writeInt(2);
        out.writeUTF("One");
        out.writeLong(0);
        out.writeUTF("Two");
        out.writeLong(one.length);
        out.write(one);
        out.write(two);
        out.flush();
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.ndb");
        try (FileOutputStream file = new FileOutputStream(book)) {
            file.write(bytes.toByteArray());
        }
        // The shelf checks the book's type first: type 1 is text and opens in the text reader.
        NdbBook ndb = NdbBook.open(book.getAbsolutePath());
        assertTrue(ndb.isValid());
        assertEquals(1, ndb.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", book.getAbsolutePath()).putExtra("location", 0L)
                .putExtra("actualOffset", 0).putExtra("sectOffset", 0);
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reader.textDraw == null || reader.textDraw.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        String page = reader.textDraw.getPageText();
        assertTrue(page, page.startsWith("Chapter one of the NDB book."));
    }
}
