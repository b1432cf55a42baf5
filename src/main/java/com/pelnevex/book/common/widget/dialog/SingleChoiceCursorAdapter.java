/*
 * Simple cursor adapter for single choice lists. It maps cursor columns to row views as given,
 * then applies the skin to the row's checked text view after each bind.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class SingleChoiceCursorAdapter extends SimpleCursorAdapter {
	final AlertParams params;
	private final AlertController.RecycleListView listView;

	SingleChoiceCursorAdapter(final AlertParams params, final Context context,
			final int layout, final Cursor c, final String[] from,
			final int[] to, final AlertController.RecycleListView listView) {
		super(context, layout, c, from, to);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public final void bindView(final View view, final Context context,
			final Cursor cursor) {
		// The base class fills the views named in to from the columns named in from before the
		// skin is applied.
		super.bindView(view, context, cursor);

		// Attach skin changer
		SkinManager.getInstance().apply(
				view.findViewById(R.id.dialog_checked_text_view),
				1026, false);
	}
}
