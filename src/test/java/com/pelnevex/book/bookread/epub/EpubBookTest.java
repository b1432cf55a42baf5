package com.pelnevex.book.bookread.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening an EPUB book: reading order, chapter titles from the table of contents, chapter text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpubBookTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void release() {
        EpubBook.release();
    }

    private static void put(ZipOutputStream zip, String name, String content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    @Test
    public void readsSpineOrderTocTitlesAndChapterText() throws Exception {
        File file = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\"><metadata>"
                    + "<dc:title>A Book</dc:title><dc:creator>Someone</dc:creator></metadata><manifest>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"b\" href=\"Text/second.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"a\" href=\"Text/chapter%201.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "</manifest><spine toc=\"ncx\"><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\">"
                    + "<navMap><navPoint id=\"n1\"><navLabel><text>Opening</text></navLabel>"
                    + "<content src=\"Text/chapter%201.xhtml#start\"/></navPoint>"
                    + "<navPoint id=\"n2\"><navLabel><text>Going on</text></navLabel>"
                    + "<content src=\"Text/../Text/second.xhtml\"/></navPoint></navMap></ncx>");
            put(zip, "OEBPS/Text/chapter 1.xhtml", "<html><head><title>Head title</title></head>"
                    + "<body><p>Hello reader.</p><p>Second paragraph.</p></body></html>");
            put(zip, "OEBPS/Text/second.xhtml", "<html><body><p>The end.</p></body></html>");
        }

        EpubBook book = EpubBook.open(file.getPath());

        assertEquals("A Book", book.getTitle());
        assertEquals("Someone", book.getAuthor());
        assertEquals(2, book.getChapterCount());
        assertEquals("Opening", book.getChapter(0).getTitle());
        assertEquals("Going on", book.getChapter(1).getTitle());
        String text = new String(Files.readAllBytes(book.extractChapter(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Hello reader.") && text.contains("Second paragraph."));
        assertFalse(text, text.contains("Head title"));
    }
}
