/*
 * Accepts files whose absolute path ends with the alias plus ".xml.bck", the name
 * backupCatalogCache gives renamed catalog caches.
 */
package com.pelnevex.book.zone.novelzone;

import java.io.File;
import java.io.FileFilter;

final class BackupFileFilter implements FileFilter {
	private final String bookAlias;

	BackupFileFilter(String bookAlias) {
		this.bookAlias = bookAlias;
	}

	@Override
	public final boolean accept(File file) {
		return file.getAbsolutePath().endsWith(bookAlias + ".xml.bck");
	}
}
