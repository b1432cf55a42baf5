package com.pelnevex.book.browser.compressfile;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.unrar.RARFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** A rar archive, read through {@link RARFile}. */
final class RarArchive extends CompressFile {

	RarArchive(String path) {
		super(path);
	}

	@Override
	public ArrayList<String> getEntryNames() {
		try {
			return RARFile.getInstance(path).getArchivedFiles();
		} catch (Throwable e) {
			Logger.error(e);
			return null;
		}
	}

	private void extractEntry(String entryName, String target) throws IOException {
		prepare(target);
		boolean done;
		try {
			done = RARFile.getInstance(path).extractFile(entryName, target);
		} catch (Throwable e) {
			throw new IOException(e);
		}
		if (!done)
			throw new IOException("cannot take " + entryName + " out of " + path);
	}

	@Override
	public void extract(String entryName, int index) throws IOException {
		extractEntry(entryName, getTempPath(entryName));
	}

	@Override
	public void extractTo(String folder) throws IOException {
		ArrayList<String> names = getEntryNames();
		if (names == null)
			throw new IOException("cannot read " + path);
		String root = new File(folder).getCanonicalPath() + File.separator;
		for (String name : names) {
			File out = new File(folder, name);
			// An entry naming a place outside the folder ("../x") is skipped, as in the zip path.
			if (!out.getCanonicalPath().startsWith(root))
				continue;
			extractEntry(name, out.getPath());
		}
	}
}
