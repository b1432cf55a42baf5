/*
 * Cursor adapter for multiple choice lists. It looks up the label and checked columns named in the
 * params once, when it is built. Each bound row shows the label in text1 and sets the row's
 * checked state in the list from the checked column, then applies the skin to the text.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class MultiChoiceCursorAdapter extends CursorAdapter {
	final AlertParams params;
	private final AlertController.RecycleListView listView;
	private final int labelColumnIndex;
	private final int checkedColumnIndex;

	MultiChoiceCursorAdapter(final AlertParams params,
			final Context context, final Cursor cursor,
			final AlertController.RecycleListView listView) {
		// false turns off automatic requery.
		super(context, cursor, false);
		this.params = params;
		this.listView = listView;
		final Cursor myCursor = getCursor();

		// getColumnIndexOrThrow throws IllegalArgumentException, so both column names must exist
		// in the cursor when the adapter is built.
		labelColumnIndex = myCursor
				.getColumnIndexOrThrow(params.labelColumn);
		checkedColumnIndex = myCursor
				.getColumnIndexOrThrow(params.checkedColumn);
	}

	@Override
	public final void bindView(final View view, final Context context,
			final Cursor cursor) {
		// The row layout must contain a CheckedTextView with id text1, or the cast fails.
		final CheckedTextView text = (CheckedTextView) view
				.findViewById(android.R.id.text1);
		text.setText(cursor.getString(labelColumnIndex));

		// Checked only when the column holds exactly 1; values such as 0 or 2 uncheck the row.
		listView.setItemChecked(cursor.getPosition(),
				cursor.getInt(checkedColumnIndex) == 1);

		// Attach skin changer
		SkinManager.getInstance().apply(text, 1026, false);
	}

	@Override
	public final View newView(final Context context,
			final Cursor cursor, final ViewGroup parent) {
		// Inflated against the parent for its layout params but not attached; the list adds the
		// row itself.
		return params.inflater.inflate(R.layout.dialog_check_list_item, parent,
				false);
	}
}
