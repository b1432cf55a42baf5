package com.pelnevex.booklib.file;

import com.pelnevex.book.bookread.loader.BookLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A text book as the search and the note tools read it: the loader of the file, opened at the
 * reader's place; and the code of a text file's encoding: 1 UTF-8, 2 UTF-16LE, 3 UTF-16BE, 0
 * GB18030 (the default for text that isn't valid UTF-8).
 */
public class FileCodeHelper extends BookLoader {

    public static final int CODE_GB18030 = 0;
    public static final int CODE_UTF8 = 1;
    public static final int CODE_UTF16LE = 2;
    public static final int CODE_UTF16BE = 3;

    private static final int SAMPLE = 64 * 1024;

    public FileCodeHelper(File file, long startOffset) {
        super(file);
        this.position = startOffset;
    }

    /** The encoding code of the text file at path, by its byte order mark or its bytes. */
    public static int getCode(String path) {
        byte[] head = new byte[SAMPLE];
        int n = 0;
        try {
            InputStream in = new FileInputStream(path);
            try {
                int r;
                while (n < SAMPLE && (r = in.read(head, n, SAMPLE - n)) > 0) {
                    n += r;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return CODE_GB18030;
        }
        if (n >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb && (head[2] & 0xff) == 0xbf) {
            return CODE_UTF8;
        }
        if (n >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe) {
            return CODE_UTF16LE;
        }
        if (n >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff) {
            return CODE_UTF16BE;
        }
        return isUtf8(head, n) ? CODE_UTF8 : CODE_GB18030;
    }

    /** True when the bytes are well-formed UTF-8 (a sequence cut at the end of the sample counts). */
    private static boolean isUtf8(byte[] b, int n) {
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xff;
            int more = c < 0x80 ? 0 : (c >> 5) == 6 ? 1 : (c >> 4) == 14 ? 2 : (c >> 3) == 30 ? 3 : -1;
            if (more < 0) {
                return false;
            }
            for (int k = 1; k <= more; k++) {
                if (i + k >= n) {
                    return true;
                }
                if ((b[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += more + 1;
        }
        return true;
    }
}
