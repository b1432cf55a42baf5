/*
 * Array adapter for multiple choice lists. Each row comes from the check list item layout with its
 * text in the checked text view. A row is marked checked in the list when the params' checkedItems
 * array says so, and the skin is applied to that text view.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
	final AlertParams params;
	private final AlertController.RecycleListView listView;

	MultiChoiceAdapter(final AlertParams params,
			final Context context, final CharSequence[] objects,
			final AlertController.RecycleListView listView) {
		super(context, R.layout.dialog_check_list_item, R.id.dialog_checked_text_view,
				objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		// Only sets rows checked, never unchecks them; checkedItems must be at least as long as
		// the items array.
		if (params.checkedItems != null && params.checkedItems[position]) {
			listView.setItemChecked(position, true);
		}

		// Attach skin changer
		if (view != null) {
			SkinManager.getInstance().apply(
					view.findViewById(R.id.dialog_checked_text_view),
					1026, false);
		}

		return view;
	}
}
