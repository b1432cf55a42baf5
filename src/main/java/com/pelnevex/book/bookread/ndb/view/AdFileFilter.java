package com.pelnevex.book.bookread.ndb.view;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the ad pictures in the ad directory.
 */
public final class AdFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase(Locale.getDefault());
		return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif"));
	}
}
