package com.pelnevex.book.browser.compressfile;

import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * An archive (zip or rar) whose book files are read one by one: an entry is taken out into the
 * temp folder under its own name, where the readers open it.
 */
public abstract class CompressFile implements CompressFileReader {

	protected final String path;

	protected CompressFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/** The entry names, or null when the archive cannot be read. */
	@Override
	public abstract ArrayList<String> getEntryNames();

	@Override
	public ArrayList<String> getEntryList() {
		ArrayList<String> names = getEntryNames();
		return names == null ? null : new ArrayList<String>(names);
	}

	public ArrayList<String> getFileList() {
		return getEntryList();
	}

	/** Where an entry is taken out to. */
	public static String getTempPath(String entryName) {
		return StoragePaths.resolvePath("/temp/" + entryName);
	}

	/** Takes an entry (named, at its index) out into the temp folder. */
	public abstract void extract(String entryName, int index) throws IOException;

	/** Takes every entry out into a folder. */
	public abstract void extractTo(String folder) throws IOException;

	protected static File prepare(String target) {
		File file = new File(target);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return file;
	}
}
