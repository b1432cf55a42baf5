package com.pelnevex.booklib.parser.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opening a CHM book whose pages sit in the LZX section, stored there as uncompressed LZX blocks
 * over two reset intervals: the contents file gives the topics, a topic past the reset reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChmCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        ChmCache.clear();
    }

    private static final String MS = "::DataSpace/Storage/MSCompressed/";

    /** LZX bits: most significant first, packed into 16-bit little-endian words. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int word, used;

        void put(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                word = (word << 1) | ((value >> i) & 1);
                if (++used == 16)
                    flush();
            }
        }

        void flush() {
            if (used == 0)
                return;
            word <<= 16 - used;
            out.write(word & 0xff);
            out.write(word >> 8);
            word = used = 0;
        }
    }

    /** An interval: header without call translation, one uncompressed block with R0..R2 = 1. */
    private static byte[] uncompressedInterval(byte[] data, int from, int length) {
        Bits b = new Bits();
        b.put(0, 1);
        b.put(3, 3);
        b.put(length >> 8, 16);
        b.put(length & 0xff, 8);
        b.flush();
        byte[] head = b.out.toByteArray();
        ByteBuffer out = ByteBuffer.allocate(head.length + 12 + length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(head).putInt(1).putInt(1).putInt(1).put(data, from, length);
        return out.array();
    }

    private static void encint(ByteArrayOutputStream out, long v) {
        int n = 1;
        while ((v >> (7 * n)) != 0)
            n++;
        for (int i = n - 1; i >= 0; i--)
            out.write((int) ((v >> (7 * i)) & 0x7f) | (i > 0 ? 0x80 : 0));
    }

    private static void entry(ByteArrayOutputStream dir, String name, int section, long offset, long length) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        encint(dir, n.length);
        dir.write(n, 0, n.length);
        encint(dir, section);
        encint(dir, offset);
        encint(dir, length);
    }

    @Test
    public void readsTopicsAndAPageAfterTheLzxReset() throws Exception {
        byte[] hhc = ("<html><body><ul><li><object type=\"text/sitemap\"><param name=\"Name\" value=\"Start\">"
                + "<param name=\"Local\" value=\"a.htm\"></object><li><object type=\"text/sitemap\">"
                + "<param name=\"Name\" value=\"End\"><param name=\"Local\" value=\"b.htm#x\"></object></ul></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        byte[] a = "<html><head><title>t</title></head><body><p>Near page</p></body></html>".getBytes(StandardCharsets.UTF_8);
        byte[] bPage = "<html><body><p>Far page</p></body></html>".getBytes(StandardCharsets.UTF_8);
        int bOffset = 0x10000 - 20; // b.htm starts in frame 1 and ends in frame 2, after the reset
        byte[] section1 = new byte[bOffset + bPage.length];
        Arrays.fill(section1, (byte) ' ');
        System.arraycopy(hhc, 0, section1, 0, hhc.length);
        System.arraycopy(a, 0, section1, hhc.length, a.length);
        System.arraycopy(bPage, 0, section1, bOffset, bPage.length);

        byte[] first = uncompressedInterval(section1, 0, 0x10000);
        byte[] second = uncompressedInterval(section1, 0x10000, section1.length - 0x10000);
        byte[] content = new byte[first.length + second.length];
        System.arraycopy(first, 0, content, 0, first.length);
        System.arraycopy(second, 0, content, first.length, second.length);

        ByteBuffer control = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        control.putInt(6).put("LZXC".getBytes(StandardCharsets.US_ASCII)).putInt(2).putInt(2).putInt(2).putInt(0).putInt(0);
        ByteBuffer reset = ByteBuffer.allocate(0x28 + 3 * 8).order(ByteOrder.LITTLE_ENDIAN);
        reset.putInt(2).putInt(3).putInt(8).putInt(0x28).putLong(section1.length).putLong(content.length)
                .putLong(0x8000).putLong(0).putLong(0).putLong(first.length);

        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        entry(entries, "/", 0, 0, 0);
        entry(entries, "/a.htm", 1, hhc.length, a.length);
        entry(entries, "/b.htm", 1, bOffset, bPage.length);
        entry(entries, "/toc.hhc", 1, 0, hhc.length);
        entry(entries, MS + "Content", 0, 28 + reset.capacity(), content.length);
        entry(entries, MS + "ControlData", 0, 0, 28);
        entry(entries, MS + "Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable", 0, 28,
                reset.capacity());
        int chunkSize = 4096;
        ByteBuffer dir = ByteBuffer.allocate(0x54 + chunkSize).order(ByteOrder.LITTLE_ENDIAN);
        dir.put("ITSP".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0x54).putInt(10).putInt(chunkSize);
        dir.position(0x54);
        dir.put("PMGL".getBytes(StandardCharsets.US_ASCII)).putInt(chunkSize - 20 - entries.size()).putInt(0)
                .putInt(-1).putInt(-1).put(entries.toByteArray());

        long dirOffset = 0x60 + 0x18;
        ByteBuffer head = ByteBuffer.allocate((int) dirOffset).order(ByteOrder.LITTLE_ENDIAN);
        head.put("ITSF".getBytes(StandardCharsets.US_ASCII)).putInt(3).putInt(0x60);
        head.position(0x48);
        head.putLong(dirOffset).putLong(dir.capacity()).putLong(dirOffset + dir.capacity());

        File file = tmp.newFile("book.chm");
        try (FileOutputStream s = new FileOutputStream(file)) {
            s.write(head.array());
            s.write(dir.array());
            s.write(control.array());
            s.write(reset.array());
            s.write(content);
        }

        ChmCache book = ChmCache.open(file.getPath());

        assertEquals(2, book.getEntryCount());
        assertEquals("Start", book.getEntry(0).getTitle());
        assertEquals("End", book.getEntry(1).getTitle());
        String near = new String(Files.readAllBytes(book.extractText(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(near, near.contains("Near page") && !near.contains("t\n"));
        String far = new String(Files.readAllBytes(book.extractText(1).toPath()), StandardCharsets.UTF_8);
        assertTrue(far, far.contains("Far page"));
    }

    /** A pretree giving symbols 0, 8, 16 and 18 two-bit codes 00, 01, 10 and 11. */
    private static void pretree(Bits b) {
        for (int i = 0; i < 20; i++)
            b.put(i == 0 || i == 8 || i == 16 || i == 18 ? 2 : 0, 4);
    }

    private static void zeros(Bits b, int n) {
        while (n > 0) {
            int run = Math.min(51, n);
            if (n - run > 0 && n - run < 20)
                run = n - 20;
            b.put(3, 2);
            b.put(run - 20, 5);
            n -= run;
        }
    }

    @Test
    public void decodesAVerbatimBlockOfLiteralsAndARepeatedMatch() throws Exception {
        Bits b = new Bits();
        b.put(0, 1);
        b.put(1, 3);
        b.put(0, 16);
        b.put(8, 8);
        // main tree: the 256 literals nine bits long, symbol 259 (length 5 from R0) one bit long
        pretree(b);
        for (int i = 0; i < 256; i++)
            b.put(1, 2);
        pretree(b);
        b.put(0, 2);
        b.put(0, 2);
        b.put(0, 2);
        b.put(2, 2);
        zeros(b, 252);
        pretree(b);
        zeros(b, 249);
        for (char c : "ab".toCharArray()) {
            b.put(1, 1);
            b.put(c, 8);
        }
        b.put(0, 1);
        b.put(1, 1);
        b.put('c', 8);
        b.flush();

        LzxDecoder lzx = new LzxDecoder(16);
        lzx.setInput(b.out.toByteArray(), 0);
        byte[] out = new byte[8];
        lzx.decodeFrame(out, 0, 8);

        assertEquals("abbbbbbc", new String(out, StandardCharsets.US_ASCII));
    }
}
