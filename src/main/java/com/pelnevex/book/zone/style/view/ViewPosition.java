/*
 * Pairs a view with an int position. Two instances count as equal when their views are equal and
 * Flags.hasFlags holds for the other's position against this one, or when they are the same
 * object.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.book.util.skin.Flags;

public final class ViewPosition {
	public ViewPosition(View view, int position) {
		this.view = view;
		this.position = position;
	}

	public View view;
	public int position;

	@Override
	public final boolean equals(Object obj) {
		boolean r = false;
		if (obj != null && obj instanceof ViewPosition) {
			ViewPosition item = (ViewPosition) obj;
			r = item.view.equals(this.view)
					&& Flags.hasFlags(item.position, this.position);
		}
		return r || super.equals(obj);
	}
}
