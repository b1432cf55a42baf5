package com.pelnevex.booklib.parser.ndb.core;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Reads an NDB book. Layout (big endian): the 4 bytes "NDB1"; int type (1 text, 2 picture album,
 * 3 magazine); UTF identifier; UTF title; long declared file length; int chapter count, then per
 * chapter a UTF title and a long offset into the body; the body follows (UTF-8 text for type 1,
 * concatenated images for types 2 and 3).
 */
public class NdbParser {

	public static final byte[] MAGIC = { 'N', 'D', 'B', '1' };

	private final String path;
	private int type;
	private String identifier = "";
	private String title = "";
	private long declaredLength;
	private long bodyStart;
	private final ArrayList<String> chapterList = new ArrayList<String>();
	private long[] offsets = new long[0];
	private boolean valid;

	public NdbParser(String path) {
		this.path = path;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
			byte[] magic = new byte[4];
			in.readFully(magic);
			for (int i = 0; i < 4; i++)
				if (magic[i] != MAGIC[i])
					return;
			type = in.readInt();
			identifier = in.readUTF();
			title = in.readUTF();
			declaredLength = in.readLong();
			int count = in.readInt();
			if (count < 0)
				return;
			offsets = new long[count + 1];
			long headerSize = 4 + 4 + utfSize(identifier) + utfSize(title) + 8 + 4;
			for (int i = 0; i < count; i++) {
				String name = in.readUTF();
				chapterList.add(name);
				offsets[i] = in.readLong();
				headerSize += utfSize(name) + 8;
			}
			bodyStart = headerSize;
			offsets[count] = Math.max(0, new File(path).length() - bodyStart);
			valid = true;
		} catch (EOFException e) {
			valid = false;
		} catch (IOException e) {
			valid = false;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}

	private static long utfSize(String s) {
		long size = 2;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= 0x0001 && c <= 0x007F)
				size += 1;
			else if (c > 0x07FF)
				size += 3;
			else
				size += 2;
		}
		return size;
	}

	public final boolean isValid() {
		return valid;
	}

	/** True while the file is shorter than the length its header declares (a partial download). */
	public final boolean isIncomplete() {
		return valid && new File(path).length() < declaredLength;
	}

	public final String getPath() {
		return path;
	}

	public final int getType() {
		return type;
	}

	public final String getIdentifier() {
		return identifier;
	}

	public final String getTitle() {
		return title;
	}

	public final ArrayList<String> getChapterList() {
		return chapterList;
	}

	/** Body offsets of each chapter, with the body length as the last entry. */
	public final long[] getOffsets() {
		return offsets;
	}

	/** Bytes of chapter index, read from the body. */
	public final byte[] readChapter(int index) throws IOException {
		if (!valid || index < 0 || index >= chapterList.size())
			return new byte[0];
		long start = offsets[index];
		long end = index + 1 < offsets.length ? offsets[index + 1] : start;
		byte[] data = new byte[(int) Math.max(0, end - start)];
		RandomAccessFile raf = new RandomAccessFile(path, "r");
		try {
			raf.seek(bodyStart + start);
			raf.readFully(data);
		} finally {
			raf.close();
		}
		return data;
	}

	public final String readChapterText(int index) throws IOException {
		return new String(readChapter(index), "UTF-8");
	}
}
