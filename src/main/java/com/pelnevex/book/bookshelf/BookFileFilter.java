/*
 * Accepts existing directories, and files whose lowercased name ends with one of the strings in
 * the support_file_type_list resource. Folders stay browsable, and other files are rejected.
 */
package com.pelnevex.book.bookshelf;

import android.content.Context;

import com.pelnevex.book.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class BookFileFilter implements FileFilter {
	private String[] extensions;

	public BookFileFilter(Context context) {
		this.extensions = context.getResources().getStringArray(
				R.array.support_file_type_list);
	}

	public final boolean accept(File file) {
		// Null or missing files are rejected before any name check.
		if (file == null || !file.exists())
			return false;

		if (file.isDirectory())
			return true;

		// Only the file name is lowercased, so array entries must be lowercase to match; if the
		// array held ".txt", then "Novel.TXT" becomes "novel.txt" and is accepted.
		String name = file.getName().toLowerCase(Locale.getDefault());
		String[] interfaces = this.extensions;
		for (int i = 0; i < interfaces.length; i++) {
			String extension = interfaces[i];
			if (name.endsWith(extension))
				return true;
		}
		return false;
	}
}
