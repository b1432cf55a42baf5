/*
 * Shows the soft keyboard when the watched view gains focus and hides it when focus is lost.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class KeyboardFocusListener implements View.OnFocusChangeListener {
	final ReWardActivity activity;
	private final EditText editText;
	
	KeyboardFocusListener(ReWardActivity reWardActivity, EditText editText) {
		this.activity = reWardActivity;
		this.editText = editText;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			ViewUtils.hideSoftInput(v);
		} else {
			ViewUtils.showSoftInput(v);
			// The focused view is cast to EditText, so it must be one. When it is empty, the hint
			// of the separately stored EditText is removed.
			if (TextUtils.isEmpty(((EditText) v).getText().toString())) {
				this.editText.setHint((CharSequence) null);
			}
		}
	}

}
