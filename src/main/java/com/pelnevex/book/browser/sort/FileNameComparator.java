package com.pelnevex.book.browser.sort;

import java.io.File;
import java.util.Comparator;

/** Files by name, folders first (see {@link NameComparator}). */
public final class FileNameComparator implements Comparator<File> {

	private final NameComparator names = new NameComparator();

	@Override
	public int compare(File f1, File f2) {
		return names.compare(f1, f2);
	}
}
