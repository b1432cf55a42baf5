package com.pelnevex.booklib.parser.chm;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A CHM (ITSF) file: its directory of files, each in content section 0 (stored) or section 1
 * (LZX compressed, with a reset table mapping 32 KB blocks to compressed offsets).
 *
 * Layout: "ITSF", version, header length, ..., then at offset 0x48 the directory offset and length
 * (64-bit) and, from version 3, at 0x58 the offset of section 0. The directory ("ITSP") has its
 * chunk size at 16 and its header length at 8; its "PMGL" chunks list entries of a name (length
 * and UTF-8, the length an encoded int of 7-bit groups, high bit set while more follow), a section,
 * an offset and a length.
 */
final class ChmFile {

	static final class Entry {
		final String name;
		final int section;
		final long offset;
		final long length;

		Entry(String name, int section, long offset, long length) {
			this.name = name;
			this.section = section;
			this.offset = offset;
			this.length = length;
		}
	}

	private static final String CONTENT = "::DataSpace/Storage/MSCompressed/Content";
	private static final String CONTROL = "::DataSpace/Storage/MSCompressed/ControlData";
	private static final String RESET_TABLE = "::DataSpace/Storage/MSCompressed/Transform/"
			+ "{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable";

	private final String path;
	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();
	private long contentOffset;
	private byte[] section1;

	ChmFile(String path) throws IOException {
		this.path = path;
		RandomAccessFile f = new RandomAccessFile(path, "r");
		try {
			byte[] head = new byte[0x60];
			f.readFully(head, 0, 0x58);
			if (head[0] != 'I' || head[1] != 'T' || head[2] != 'S' || head[3] != 'F')
				throw new IOException("not a CHM file");
			int version = le32(head, 4);
			long dirOffset = le64(head, 0x48);
			long dirLength = le64(head, 0x50);
			if (version >= 3) {
				f.readFully(head, 0x58, 8);
				contentOffset = le64(head, 0x58);
			} else {
				contentOffset = dirOffset + dirLength;
			}
			byte[] dir = new byte[(int) dirLength];
			f.seek(dirOffset);
			f.readFully(dir);
			readDirectory(dir);
		} finally {
			f.close();
		}
	}

	private void readDirectory(byte[] dir) throws IOException {
		if (dir[0] != 'I' || dir[1] != 'T' || dir[2] != 'S' || dir[3] != 'P')
			throw new IOException("bad CHM directory");
		int headerLength = le32(dir, 8);
		int chunkSize = le32(dir, 16);
		for (int chunk = headerLength; chunk + chunkSize <= dir.length; chunk += chunkSize) {
			if (dir[chunk] != 'P' || dir[chunk + 1] != 'M' || dir[chunk + 2] != 'G' || dir[chunk + 3] != 'L')
				continue;
			int end = chunk + chunkSize - le32(dir, chunk + 4);
			int[] pos = { chunk + 20 };
			while (pos[0] < end) {
				int nameLength = (int) encint(dir, pos);
				String name = new String(dir, pos[0], nameLength, "UTF-8");
				pos[0] += nameLength;
				int section = (int) encint(dir, pos);
				long offset = encint(dir, pos);
				long length = encint(dir, pos);
				entries.put(name, new Entry(name, section, offset, length));
			}
		}
	}

	private static long encint(byte[] b, int[] pos) {
		long v = 0;
		int c;
		do {
			c = b[pos[0]++] & 0xff;
			v = (v << 7) | (c & 0x7f);
		} while ((c & 0x80) != 0);
		return v;
	}

	static int le32(byte[] b, int p) {
		return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8) | ((b[p + 2] & 0xff) << 16) | ((b[p + 3] & 0xff) << 24);
	}

	static long le64(byte[] b, int p) {
		return (le32(b, p) & 0xffffffffL) | ((long) le32(b, p + 4) << 32);
	}

	ArrayList<String> names() {
		return new ArrayList<String>(entries.keySet());
	}

	Entry find(String name) {
		Entry e = entries.get(name);
		if (e == null) {
			for (Entry x : entries.values())
				if (x.name.equalsIgnoreCase(name))
					return x;
		}
		return e;
	}

	/** The bytes of a file of the CHM. */
	byte[] read(Entry e) throws IOException {
		if (e.section == 0)
			return readStored(e.offset, (int) e.length);
		byte[] all = section1();
		byte[] out = new byte[(int) e.length];
		System.arraycopy(all, (int) e.offset, out, 0, out.length);
		return out;
	}

	private byte[] readStored(long offset, int length) throws IOException {
		RandomAccessFile f = new RandomAccessFile(path, "r");
		try {
			byte[] data = new byte[length];
			f.seek(contentOffset + offset);
			f.readFully(data);
			return data;
		} finally {
			f.close();
		}
	}

	/** Section 1, decompressed once. */
	private synchronized byte[] section1() throws IOException {
		if (section1 != null)
			return section1;
		Entry content = find(CONTENT), control = find(CONTROL), table = find(RESET_TABLE);
		if (content == null || control == null || table == null)
			throw new IOException("no compressed section");
		byte[] ctl = readStored(control.offset, (int) control.length);
		byte[] rt = readStored(table.offset, (int) table.length);
		byte[] data = readStored(content.offset, (int) content.length);
		int ctlVersion = le32(ctl, 8);
		long resetInterval = le32(ctl, 12) & 0xffffffffL;
		long windowSize = le32(ctl, 16) & 0xffffffffL;
		if (ctlVersion == 2) {
			resetInterval *= 0x8000;
			windowSize *= 0x8000;
		}
		int windowBits = 15;
		while ((1L << windowBits) < windowSize && windowBits < 21)
			windowBits++;
		int count = le32(rt, 4);
		int tableHeader = le32(rt, 12);
		long uncompressed = le64(rt, 16);
		long blockLength = le64(rt, 32);
		long[] blockOffsets = new long[count];
		for (int i = 0; i < count; i++)
			blockOffsets[i] = le64(rt, tableHeader + i * 8);
		int resetBlocks = (int) Math.max(1, resetInterval / blockLength);

		byte[] out = new byte[(int) uncompressed];
		LzxDecoder lzx = new LzxDecoder(windowBits);
		int frames = (int) ((uncompressed + LzxDecoder.frameSize() - 1) / LzxDecoder.frameSize());
		for (int frame = 0; frame < frames; frame++) {
			if (frame % resetBlocks == 0) {
				lzx.reset();
				lzx.setInput(data, (int) (frame < count ? blockOffsets[frame] : lzx.inputPosition()));
			}
			int start = frame * LzxDecoder.frameSize();
			int length = (int) Math.min(LzxDecoder.frameSize(), uncompressed - start);
			lzx.decodeFrame(out, start, length);
		}
		section1 = out;
		return out;
	}
}
