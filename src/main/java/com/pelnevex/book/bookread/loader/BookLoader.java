package com.pelnevex.book.bookread.loader;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;

/**
 * The text of a book file as the reader shows it, read by character offset: a text file decoded
 * once (by its byte order mark, as UTF-8 when it is valid UTF-8, else as GB18030), the text of a
 * UMD book, or the chapters of a text NDB book one after another.
 *
 * Statically it also readies NDB books for the text reader: each chapter is written out as a
 * text file beside the book ("NAME_files/N.txt"), unless the files list already holds it.
 */
public class BookLoader {

	protected final File file;
	protected String charset;
	protected String text;
	protected long position;
	private volatile boolean cancelled;

	public BookLoader(File file) {
		this.file = file;
	}

	public BookLoader(String path) {
		this(new File(path));
	}

	/** Reads and decodes the whole file; a second call does nothing. */
	public synchronized void open() throws IOException {
		if (text != null)
			return;
		cancelled = false;
		String name = file.getName().toLowerCase(java.util.Locale.getDefault());
		if (name.endsWith(".umd")) {
			text = com.pelnevex.book.bookread.umd.UmdBook.open(file.getAbsolutePath()).getText();
			charset = "UTF-16LE";
			return;
		}
		if (name.endsWith(".ndb") || name.endsWith(".qdb")) {
			NdbParser parser = new NdbParser(file.getAbsolutePath());
			if (parser.isValid() && parser.getType() == 1) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < parser.getChapterList().size(); i++)
					sb.append(parser.readChapterText(i));
				text = sb.toString();
				charset = "UTF-8";
				return;
			}
		}
		byte[] data = readAll(file);
		if (cancelled)
			throw new IOException("cancelled");
		int skip = 0;
		if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
			charset = "UTF-8";
			skip = 3;
		} else if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
			charset = "UTF-16LE";
			skip = 2;
		} else if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
			charset = "UTF-16BE";
			skip = 2;
		} else {
			charset = isUtf8(data) ? "UTF-8" : "GB18030";
		}
		text = new String(data, skip, data.length - skip, charset);
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static boolean isUtf8(byte[] data) {
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	public final File getFile() {
		return file;
	}

	/** Characters of the book, reading it first if needed. */
	public long length() throws IOException {
		open();
		return text.length();
	}

	public long getTotalLength() throws IOException {
		open();
		return text.length();
	}

	/** The text from start to end (character offsets, clamped to the book). */
	public String getText(long start, long end) {
		if (text == null)
			return "";
		int s = (int) Math.max(0, Math.min(start, text.length()));
		int e = (int) Math.max(s, Math.min(end, text.length()));
		return text.substring(s, e);
	}

	public final String getText() {
		return text == null ? "" : text;
	}

	public void seek(long offset, boolean fromStart) throws IOException {
		open();
		position = fromStart ? offset : position + offset;
		position = Math.max(0, Math.min(position, text.length()));
	}

	public final long getPosition() {
		return position;
	}

	/** Stops an open that is reading the file. */
	public void cancel() {
		cancelled = true;
	}

	public synchronized void release() {
		text = null;
		position = 0;
	}

	public static File chapterDir(String path) {
		return new File(path + "_files");
	}

	public static File chapterFile(String path, int index) {
		return new File(chapterDir(path), index + ".txt");
	}

	public static void load(NdActionUrl source, String path, NdbParser parser, ArrayList<File> files) {
		if (path == null || parser == null || !parser.isValid() || parser.getType() != 1)
			return;
		File dir = chapterDir(path);
		dir.mkdirs();
		int count = parser.getChapterList().size();
		for (int i = 0; i < count; i++) {
			File out = chapterFile(path, i);
			if ((files != null && files.contains(out)) || out.exists())
				continue;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(out);
				fos.write(parser.readChapter(i));
			} catch (IOException e) {
				out.delete();
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
					}
			}
		}
	}

	/** A finished download of an NDB book has its header read again, and its chapters readied. */
	public static void addBook(DownloadData data) {
		String path = data.getFilePath();
		if (path == null || !new File(path).isFile())
			return;
		DeviceUtils.clear();
		DeviceUtils book = DeviceUtils.open(path);
		if (book != null && book.isValid())
			load(null, path, book.getParser(), null);
	}
}
