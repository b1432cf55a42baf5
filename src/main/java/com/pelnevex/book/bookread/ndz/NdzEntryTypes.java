package com.pelnevex.book.bookread.ndz;

import java.util.Locale;

/**
 * The kind of an NDZ chapter by its file: 1 text, 2 picture, 0 anything else.
 */
public final class NdzEntryTypes {

	public static final int TEXT = 1;
	public static final int PICTURE = 2;

	private NdzEntryTypes() {
	}

	public static int getType(String bookPath, String entryName) {
		if (entryName == null)
			return 0;
		String name = entryName.toLowerCase(Locale.getDefault());
		if (name.endsWith(".txt") || name.endsWith(".htm") || name.endsWith(".html"))
			return TEXT;
		if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
				|| name.endsWith(".bmp") || name.endsWith(".zip"))
			return PICTURE;
		return 0;
	}
}
