/*
 * Empties the clear_able_edit_text that shares a parent with the clicked button; any failure, such
 * as a missing field or another view type, is silently ignored.
 */
package com.pelnevex.book.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnevex.book.R;

final class ClearTextClickListener implements View.OnClickListener {

	public void onClick(View view) {
		try {
			ViewGroup parent = (ViewGroup)view.getParent();
			EditText dis = (EditText) parent.findViewById(R.id.clear_able_edit_text);
			dis.setText("");
		} catch (Exception e) {

		}

	}
}
