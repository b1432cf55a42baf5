package com.pelnevex.booklib.parser.chm;

import java.io.IOException;

/**
 * LZX decompression as CHM files use it: 32 KB frames, the window and repeated offsets kept from
 * frame to frame until a reset, the input realigned to 16 bits after each frame. Bits are read
 * from 16-bit little-endian words, most significant bit first. Where the stream turns on the x86
 * call translation, the E8 call targets of each frame are turned back into relative ones.
 */
final class LzxDecoder {

	private static final int FRAME = 0x8000;
	private static final int[] EXTRA_BITS = new int[51];
	private static final int[] POSITION_BASE = new int[51];

	static {
		for (int i = 0, j = 0; i < 51; i += 2) {
			EXTRA_BITS[i] = j;
			if (i + 1 < 51)
				EXTRA_BITS[i + 1] = j;
			if (i != 0 && j < 17)
				j++;
		}
		for (int i = 0, j = 0; i < 51; i++) {
			POSITION_BASE[i] = j;
			j += 1 << EXTRA_BITS[i];
		}
	}

	private final byte[] window;
	private final int windowMask;
	private final int mainElements;
	private int windowPos;
	private int r0, r1, r2;
	private final int[] mainLengths;
	private final int[] lengthLengths = new int[249];
	private boolean headerRead;
	private int blockType;
	private int blockRemaining;
	private Huffman mainTree;
	private Huffman lengthTree;
	private Huffman alignedTree;

	// input
	private byte[] in;
	private int inPos;
	private int bitBuffer;
	private int bitsLeft;

	LzxDecoder(int windowBits) {
		window = new byte[1 << windowBits];
		windowMask = window.length - 1;
		int slots = windowBits == 20 ? 42 : windowBits == 21 ? 50 : windowBits * 2;
		mainElements = 256 + slots * 8;
		mainLengths = new int[mainElements];
		reset();
	}

	void reset() {
		r0 = r1 = r2 = 1;
		headerRead = false;
		blockRemaining = 0;
		blockType = 0;
		java.util.Arrays.fill(mainLengths, 0);
		java.util.Arrays.fill(lengthLengths, 0);
	}

	void setInput(byte[] data, int offset) {
		in = data;
		inPos = offset;
		bitBuffer = 0;
		bitsLeft = 0;
	}

	// ------------------------------------------------------------ bits

	private void ensure(int n) {
		while (bitsLeft < n) {
			int lo = inPos < in.length ? in[inPos] & 0xff : 0;
			int hi = inPos + 1 < in.length ? in[inPos + 1] & 0xff : 0;
			inPos += 2;
			bitBuffer = (bitBuffer << 16) | (hi << 8) | lo;
			bitsLeft += 16;
		}
	}

	private int peek(int n) {
		ensure(n);
		return (bitBuffer >>> (bitsLeft - n)) & ((1 << n) - 1);
	}

	private void skip(int n) {
		bitsLeft -= n;
		bitBuffer &= bitsLeft == 0 ? 0 : (int) ((1L << bitsLeft) - 1);
	}

	private int read(int n) {
		if (n == 0)
			return 0;
		if (n > 16)
			return (read(n - 16) << 16) | read(16);
		int v = peek(n);
		skip(n);
		return v;
	}

	/** Canonical Huffman code, decoded one bit at a time. */
	private final class Huffman {
		final int[] count = new int[17];
		final int[] symbols;

		Huffman(int[] lengths, int n) throws IOException {
			symbols = new int[n];
			for (int i = 0; i < n; i++)
				count[lengths[i]]++;
			count[0] = 0;
			int[] offs = new int[17];
			for (int len = 1; len < 16; len++)
				offs[len + 1] = offs[len] + count[len];
			for (int i = 0; i < n; i++)
				if (lengths[i] != 0)
					symbols[offs[lengths[i]]++] = i;
			int left = 1;
			for (int len = 1; len <= 16; len++) {
				left <<= 1;
				left -= count[len];
				if (left < 0)
					throw new IOException("bad LZX code lengths");
			}
		}

		int decode() throws IOException {
			int code = 0, first = 0, index = 0;
			for (int len = 1; len <= 16; len++) {
				code |= read(1);
				int c = count[len];
				if (code - c < first)
					return symbols[index + (code - first)];
				index += c;
				first += c;
				first <<= 1;
				code <<= 1;
			}
			throw new IOException("bad LZX symbol");
		}
	}

	private void readLengths(int[] lengths, int first, int last) throws IOException {
		int[] pre = new int[20];
		for (int i = 0; i < 20; i++)
			pre[i] = read(4);
		Huffman preTree = new Huffman(pre, 20);
		for (int x = first; x < last;) {
			int symbol = preTree.decode();
			if (symbol == 17) {
				int n = read(4) + 4;
				while (n-- > 0 && x < last)
					lengths[x++] = 0;
			} else if (symbol == 18) {
				int n = read(5) + 20;
				while (n-- > 0 && x < last)
					lengths[x++] = 0;
			} else if (symbol == 19) {
				int n = read(1) + 4;
				symbol = preTree.decode();
				int v = (lengths[x] + 17 - symbol) % 17;
				while (n-- > 0 && x < last)
					lengths[x++] = v;
			} else {
				lengths[x] = (lengths[x] + 17 - symbol) % 17;
				x++;
			}
		}
	}

	private void readBlockHeader() throws IOException {
		if (!headerRead) {
			intelFileSize = read(1) == 1 ? read(32) : 0;
			headerRead = true;
		}
		blockType = read(3);
		blockRemaining = (read(16) << 8) | read(8);
		switch (blockType) {
		case 2:
			int[] aligned = new int[8];
			for (int i = 0; i < 8; i++)
				aligned[i] = read(3);
			alignedTree = new Huffman(aligned, 8);
			// fall through to the main and length trees
		case 1:
			readLengths(mainLengths, 0, 256);
			readLengths(mainLengths, 256, mainElements);
			mainTree = new Huffman(mainLengths, mainElements);
			readLengths(lengthLengths, 0, 249);
			lengthTree = new Huffman(lengthLengths, 249);
			if (mainLengths[0xE8] != 0)
				intelStarted = true;
			break;
		case 3:
			intelStarted = true;
			ensure(16);
			if (bitsLeft > 16)
				inPos -= 2;
			bitsLeft = 0;
			bitBuffer = 0;
			r0 = le32(inPos);
			r1 = le32(inPos + 4);
			r2 = le32(inPos + 8);
			inPos += 12;
			break;
		default:
			throw new IOException("bad LZX block type " + blockType);
		}
	}

	private int le32(int p) {
		return (in[p] & 0xff) | ((in[p + 1] & 0xff) << 8) | ((in[p + 2] & 0xff) << 16) | ((in[p + 3] & 0xff) << 24);
	}

	/** Decodes one frame of outLength bytes (32 KB but the last) into out at outOffset. */
	void decodeFrame(byte[] out, int outOffset, int outLength) throws IOException {
		int frameStart = windowPos;
		int todo = outLength;
		while (todo > 0) {
			if (blockRemaining == 0) {
				if (blockType == 3 && (lastUncompressedLength & 1) == 1)
					inPos++;
				readBlockHeader();
				lastUncompressedLength = blockType == 3 ? blockRemaining : 0;
			}
			int run = Math.min(blockRemaining, todo);
			todo -= run;
			blockRemaining -= run;
			if (blockType == 3) {
				for (int i = 0; i < run; i++) {
					window[windowPos] = in[inPos++];
					windowPos = (windowPos + 1) & windowMask;
				}
				continue;
			}
			while (run > 0) {
				int main = mainTree.decode();
				if (main < 256) {
					window[windowPos] = (byte) main;
					windowPos = (windowPos + 1) & windowMask;
					run--;
					continue;
				}
				main -= 256;
				int length = main & 7;
				if (length == 7)
					length += lengthTree.decode();
				length += 2;
				int slot = main >>> 3;
				int offset;
				if (slot > 2) {
					int extra = slot >= 36 ? 17 : EXTRA_BITS[slot];
					if (blockType == 2) {
						offset = POSITION_BASE[slot] - 2;
						if (extra > 3) {
							offset += read(extra - 3) << 3;
							offset += alignedTree.decode();
						} else if (extra == 3) {
							offset += alignedTree.decode();
						} else if (extra > 0) {
							offset += read(extra);
						} else {
							offset = 1;
						}
					} else {
						offset = slot != 3 ? POSITION_BASE[slot] - 2 + read(extra) : 1;
					}
					r2 = r1;
					r1 = r0;
					r0 = offset;
				} else if (slot == 0) {
					offset = r0;
				} else if (slot == 1) {
					offset = r1;
					r1 = r0;
					r0 = offset;
				} else {
					offset = r2;
					r2 = r0;
					r0 = offset;
				}
				// a match may run past the block end into the next block
				run -= length;
				if (run < 0) {
					blockRemaining += run;
					todo += run;
					run = 0;
				}
				int from = (windowPos - offset) & windowMask;
				for (int i = 0; i < length; i++) {
					window[windowPos] = window[from];
					windowPos = (windowPos + 1) & windowMask;
					from = (from + 1) & windowMask;
				}
			}
		}
		for (int i = 0; i < outLength; i++)
			out[outOffset + i] = window[(frameStart + i) & windowMask];
		if (intelStarted && intelFileSize != 0 && outLength > 10)
			undoCallTranslation(out, outOffset, outLength);
		intelCurPos += outLength;
		// realign the input to 16 bits after the frame
		if (bitsLeft > 0)
			ensure(16);
		if ((bitsLeft & 15) != 0)
			skip(bitsLeft & 15);
	}

	private int lastUncompressedLength;
	private int intelFileSize;
	private boolean intelStarted;
	/** The output position of the frame, counted over the whole stream across resets. */
	private int intelCurPos;

	/** Turns the absolute targets after E8 bytes back into offsets from the call. */
	private void undoCallTranslation(byte[] out, int offset, int length) {
		int curPos = intelCurPos;
		int end = offset + length - 10;
		for (int p = offset; p < end;) {
			if ((out[p++] & 0xff) != 0xE8) {
				curPos++;
				continue;
			}
			int abs = (out[p] & 0xff) | ((out[p + 1] & 0xff) << 8) | ((out[p + 2] & 0xff) << 16) | ((out[p + 3] & 0xff) << 24);
			if (abs >= -curPos && abs < intelFileSize) {
				int rel = abs >= 0 ? abs - curPos : abs + intelFileSize;
				out[p] = (byte) rel;
				out[p + 1] = (byte) (rel >> 8);
				out[p + 2] = (byte) (rel >> 16);
				out[p + 3] = (byte) (rel >> 24);
			}
			p += 4;
			curPos += 5;
		}
	}

	int inputPosition() {
		return inPos;
	}

	static int frameSize() {
		return FRAME;
	}
}
