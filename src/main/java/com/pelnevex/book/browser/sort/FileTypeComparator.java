package com.pelnevex.book.browser.sort;

import android.content.Context;

import java.util.Comparator;
import java.util.Locale;

/** Entries by their type (the name's ending), then by name. */
public final class FileTypeComparator implements Comparator<Object> {

	private final NameComparator names;

	public FileTypeComparator(Context context) {
		names = new NameComparator(context);
	}

	private static String typeOf(Object o) {
		String name = NameComparator.nameOf(o);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
	}

	@Override
	public int compare(Object o1, Object o2) {
		int byType = typeOf(o1).compareTo(typeOf(o2));
		return byType != 0 ? byType : names.compare(o1, o2);
	}
}
