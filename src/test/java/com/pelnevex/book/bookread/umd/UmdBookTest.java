package com.pelnevex.book.bookread.umd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opening a text UMD book laid out the way the format stores it. */
public class UmdBookTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void field(int id, byte[] data) {
        out.write('#');
        out.write(id & 0xff);
        out.write(id >> 8);
        out.write(0);
        out.write(data.length + 5);
        out.write(data, 0, data.length);
    }

    private void block(int check, byte[] data) {
        out.write('$');
        out.write(le(check), 0, 4);
        out.write(le(data.length + 9), 0, 4);
        out.write(data, 0, data.length);
    }

    private static byte[] le(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values)
            b.putInt(v);
        return b.array();
    }

    private static byte[] utf16(String s) {
        return s.getBytes(StandardCharsets.UTF_16LE);
    }

    private static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        byte[] buf = new byte[data.length + 64];
        int n = d.deflate(buf);
        d.end();
        byte[] r = new byte[n];
        System.arraycopy(buf, 0, r, 0, n);
        return r;
    }

    private File write() throws IOException {
        File f = tmp.newFile("book.umd");
        try (FileOutputStream s = new FileOutputStream(f)) {
            s.write(out.toByteArray());
        }
        return f;
    }

    @Test
    public void opensChaptersTitlesAndTextSpreadOverBlocks() throws Exception {
        String one = "First line\u2029second line\u2029";
        String two = "Chapter two text\u2029";
        byte[] text = utf16(one + two);
        out.write(le(0xDE9A9B89), 0, 4);
        field(0x01, new byte[] {1, 0x12, 0x34});
        field(0x02, utf16("Title"));
        field(0x03, utf16("Author"));
        field(0x0B, le(text.length));
        field(0x83, le(0x1001));
        block(0x1001, le(0, utf16(one).length));
        field(0x84, le(0x1002));
        ByteArrayOutputStream titles = new ByteArrayOutputStream();
        for (String t : new String[] {"One", "Two"}) {
            titles.write(utf16(t).length);
            titles.write(utf16(t), 0, utf16(t).length);
        }
        block(0x1002, titles.toByteArray());
        // The text is split inside chapter one, and other fields sit between the content blocks.
        byte[] first = new byte[10], second = new byte[text.length - 10];
        System.arraycopy(text, 0, first, 0, 10);
        System.arraycopy(text, 10, second, 0, second.length);
        block(0x2001, deflate(first));
        field(0xF1, new byte[16]);
        field(0x0A, le(0x5555));
        block(0x2002, deflate(second));
        field(0x81, le(0x1003));
        block(0x1003, le(0x2001, 0x2002));
        field(0x82, new byte[] {1, 4, 0x10, 0, 0});
        block(0x1004, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        field(0x87, new byte[] {0x10, (byte) 0xD0, 5, 0x10, 0, 0});
        block(0x1005, new byte[] {9, 9, 9});
        field(0x0C, le(out.size() + 9));

        UmdBook book = UmdBook.open(write().getPath());

        assertEquals("Title", book.getTitle());
        assertEquals("Author", book.getAuthor());
        assertEquals("First line\nsecond line\nChapter two text\n", book.getText());
        assertEquals(2, book.getChapterCount());
        assertEquals("Two", book.getChapterTitle(1));
        assertTrue(book.getText().startsWith("Chapter two", book.getChapterOffset(1)));
        assertEquals(1, book.findChapter(book.getChapterOffset(1) + 3));
        assertEquals(0, book.findChapter(4));
    }

    @Test
    public void refusesAFileThatIsNoUmdBook() throws Exception {
        out.write("plain text".getBytes(StandardCharsets.US_ASCII), 0, 10);
        try {
            UmdBook.open(write().getPath());
            fail("a text file opened as a UMD book");
        } catch (IOException expected) {
        }
    }
}
