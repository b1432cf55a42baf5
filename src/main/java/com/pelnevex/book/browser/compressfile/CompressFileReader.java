package com.pelnevex.book.browser.compressfile;

import java.util.ArrayList;

/** Lists what an archive holds. */
public interface CompressFileReader {
	/** The names of the entries, in the archive's order (an entry's index is its place here). */
	ArrayList<String> getEntryNames();

	ArrayList<String> getEntryList();
}
