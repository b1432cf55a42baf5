package com.pelnevex.book.bookread.umd;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A text UMD book. The file starts with the bytes 89 9B 9A DE, then holds segments: '#' marks a
 * field (16-bit id, flag byte, length byte counting the 5 header bytes, then the data) and '$'
 * a data block (32-bit check, 32-bit length counting the 9 header bytes, then the data). Fields 2
 * and 3 are the title and author (UTF-16LE). Fields 0x81..0x87 end in a 32-bit check, and the
 * block with that check holds their data: for 0x83 the chapter offsets (bytes into the text), for
 * 0x84 the chapter titles (length byte, UTF-16LE), for 0x81 the order of the content blocks by
 * their checks. Every other block is a zlib-compressed piece of the text, which is UTF-16LE with
 * U+2029 between paragraphs.
 */
public final class UmdBook {

	private static final int MAGIC = 0xDE9A9B89;

	private final String path;
	private String title = "";
	private String author = "";
	private final ArrayList<String> chapterTitles = new ArrayList<String>();
	private int[] chapterOffsets = new int[0];
	private String text = "";

	private UmdBook(String path) {
		this.path = path;
	}

	public static UmdBook open(String path) throws IOException {
		UmdBook book = new UmdBook(path);
		book.parse();
		return book;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getText() {
		return text;
	}

	public int getChapterCount() {
		return chapterOffsets.length;
	}

	public String getChapterTitle(int index) {
		return index >= 0 && index < chapterTitles.size() ? chapterTitles.get(index) : "";
	}

	/** The chapter's start as a character offset in the text. */
	public int getChapterOffset(int index) {
		return index >= 0 && index < chapterOffsets.length ? chapterOffsets[index] : 0;
	}

	/** The chapter that holds the character offset. */
	public int findChapter(long offset) {
		int found = 0;
		for (int i = 0; i < chapterOffsets.length; i++)
			if (chapterOffsets[i] <= offset)
				found = i;
		return found;
	}

	private static int readIntLE(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte(), b2 = in.readUnsignedByte(), b3 = in.readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	private static String utf16(byte[] data, int from, int length) throws IOException {
		return new String(data, from, length, "UTF-16LE");
	}

	private void parse() throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(path))));
		LinkedHashMap<Integer, byte[]> contentBlocks = new LinkedHashMap<Integer, byte[]>();
		ArrayList<Integer> blockOrder = new ArrayList<Integer>();
		int[] byteOffsets = new int[0];
		try {
			if (readIntLE(in) != MAGIC)
				throw new IOException("not a UMD book");
			int field = 0;
			int fieldCheck = 0;
			while (true) {
				int mark;
				try {
					mark = in.readUnsignedByte();
				} catch (EOFException e) {
					break;
				}
				if (mark == '#') {
					field = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
					in.readUnsignedByte();
					int length = in.readUnsignedByte();
					byte[] data = new byte[Math.max(0, length - 5)];
					in.readFully(data);
					// The check is the field's last four bytes (0x82 and 0x87 put others first).
					fieldCheck = data.length >= 4 && field >= 0x81 && field <= 0x87
							? ByteBuffer.wrap(data, data.length - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
					if (field == 2)
						title = utf16(data, 0, data.length);
					else if (field == 3)
						author = utf16(data, 0, data.length);
					else if (field == 0x0C)
						break;
				} else if (mark == '$') {
					int check = readIntLE(in);
					int length = readIntLE(in);
					byte[] data = new byte[Math.max(0, length - 9)];
					in.readFully(data);
					ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
					// Content blocks follow the titles block without a field of their own.
					boolean fieldData = fieldCheck != 0 && check == fieldCheck;
					if (!fieldData) {
						contentBlocks.put(check, data);
					} else if (field == 0x83) {
						byteOffsets = new int[data.length / 4];
						for (int i = 0; i < byteOffsets.length; i++)
							byteOffsets[i] = buf.getInt();
					} else if (field == 0x84) {
						int pos = 0;
						while (pos < data.length) {
							int n = data[pos] & 0xff;
							chapterTitles.add(utf16(data, pos + 1, Math.min(n, data.length - pos - 1)));
							pos += 1 + n;
						}
					} else if (field == 0x81) {
						while (buf.remaining() >= 4)
							blockOrder.add(buf.getInt());
					}
				} else {
					throw new IOException("bad UMD segment " + mark);
				}
			}
		} finally {
			in.close();
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		Iterable<Integer> order = blockOrder.isEmpty() ? contentBlocks.keySet() : blockOrder;
		for (Integer check : order) {
			byte[] block = contentBlocks.get(check);
			if (block != null)
				raw.write(inflate(block));
		}
		text = new String(raw.toByteArray(), "UTF-16LE").replace('\u2029', '\n');
		chapterOffsets = new int[byteOffsets.length];
		for (int i = 0; i < byteOffsets.length; i++)
			chapterOffsets[i] = byteOffsets[i] / 2;
		while (chapterTitles.size() < chapterOffsets.length)
			chapterTitles.add(String.valueOf(chapterTitles.size() + 1));
	}

	private static byte[] inflate(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException("bad UMD content block");
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
