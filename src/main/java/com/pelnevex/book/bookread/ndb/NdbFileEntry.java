package com.pelnevex.book.bookread.ndb;

import java.io.File;

/**
 * One file of an NDB listing: its name as the sort shows it, and its path.
 */
public class NdbFileEntry {

	public String fileName;
	public String filePath;

	public NdbFileEntry(File file) {
		fileName = file.getName();
		filePath = file.getAbsolutePath();
	}
}
