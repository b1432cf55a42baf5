package com.pelnevex.book.bookshelf;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Decides which entries of a folder the shelf shows: files of a book type, folders not hidden.
 * Built from three lists: names (or, starting with a dot, name endings) to leave out, folder names to show only
 * through their content, and the book types shown.
 */
public class FileDisplayFilter implements FileFilter {

	private final String[] ignoredNames;
	private final String[] includedFolders;
	private final String[] extensions;

	public FileDisplayFilter(String[] ignoredNames, String[] includedFolders, String[] extensions) {
		this.ignoredNames = lower(ignoredNames);
		this.includedFolders = lower(includedFolders);
		this.extensions = lower(extensions);
	}

	private static String[] lower(String[] values) {
		if (values == null)
			return new String[0];
		String[] out = new String[values.length];
		for (int i = 0; i < values.length; i++)
			out[i] = values[i].toLowerCase(Locale.getDefault());
		return out;
	}

	public DisplayType getDisplayType(File file) {
		String name = file.getName().toLowerCase(Locale.getDefault());
		if (name.startsWith("."))
			return DisplayType.NoNeed;
		for (String ignored : ignoredNames) {
			if (name.equals(ignored) || (file.isFile() && ignored.startsWith(".") && name.endsWith(ignored)))
				return DisplayType.NoNeed;
		}
		if (file.isDirectory()) {
			for (String folder : includedFolders) {
				if (name.equals(folder))
					return DisplayType.NoDisplayButInclude;
			}
			return DisplayType.NeedDisplay;
		}
		for (String ext : extensions) {
			if (name.endsWith(ext))
				return DisplayType.NeedDisplay;
		}
		return DisplayType.NoNeed;
	}

	@Override
	public boolean accept(File file) {
		return getDisplayType(file) != DisplayType.NoNeed;
	}
}
