package com.pelnevex.book.common.view;

import android.content.Context;

/**
 * A gear of a {@link ScaleBar}: its value and the label shown for it (a text or a string id).
 */
public class ScaleGear<T> extends ScaleItem<T> {
	private final CharSequence name;
	private final int nameId;

	public ScaleGear(int nameId, T value) {
		super(value);
		this.nameId = nameId;
		this.name = null;
	}

	public ScaleGear(CharSequence name, T value) {
		super(value);
		this.nameId = 0;
		this.name = name;
	}

	CharSequence getName(Context context) {
		if (name != null)
			return name;
		return nameId != 0 ? context.getText(nameId) : "";
	}
}
