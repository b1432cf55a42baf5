package com.pelnevex.book.browser.sort;

import android.content.Context;

import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.browser.iconifiedText.IconifiedText;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

/** Folders first, then by name in the order of the Chinese collation (pinyin), case aside. */
public final class NameComparator implements FileSortComparator<Object> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public NameComparator() {
	}

	public NameComparator(Context context) {
	}

	static File fileOf(Object o) {
		if (o instanceof File)
			return (File) o;
		if (o instanceof BookItem)
			return ((BookItem) o).getFile();
		return null;
	}

	static String nameOf(Object o) {
		File file = fileOf(o);
		if (file != null)
			return file.getName();
		if (o instanceof IconifiedText)
			return ((IconifiedText) o).getName();
		if (o instanceof FileItem)
			return ((FileItem) o).getName();
		return String.valueOf(o);
	}

	@Override
	public int compare(Object o1, Object o2) {
		File f1 = fileOf(o1);
		File f2 = fileOf(o2);
		if (f1 != null && f2 != null && f1.isDirectory() != f2.isDirectory())
			return f1.isDirectory() ? -1 : 1;
		String n1 = nameOf(o1).toLowerCase(Locale.getDefault());
		String n2 = nameOf(o2).toLowerCase(Locale.getDefault());
		return collator.compare(n1, n2);
	}

	@Override
	public void reset() {
	}

	@Override
	public void setQdoPriority(Boolean val) {
	}
}
