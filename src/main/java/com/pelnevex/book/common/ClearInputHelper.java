/*
 * Wires the clear_text_button under the given root view to a ClearTextClickListener that empties
 * its input field.
 */
package com.pelnevex.book.common;

import android.view.View;

import com.pelnevex.book.R;

public final class ClearInputHelper {

	public static void bindClearButton(View root) {
		root.findViewById(R.id.clear_text_button).setOnClickListener(new ClearTextClickListener());
	}

}
