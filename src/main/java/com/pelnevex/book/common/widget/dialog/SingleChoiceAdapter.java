/*
 * Array adapter for single choice lists. It builds each row from the given layout, which must
 * contain the checked text view, and applies the skin to that text view.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
	final AlertParams params;

	SingleChoiceAdapter(final AlertParams params, final Context context,
			final int res, final CharSequence[] objects) {
		super(context, res, R.id.dialog_checked_text_view, objects);
		this.params = params;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);

		// Attach skin changer
		SkinManager.getInstance().apply(
				v.findViewById(R.id.dialog_checked_text_view),
				1026, false);

		return v;
	}
}
