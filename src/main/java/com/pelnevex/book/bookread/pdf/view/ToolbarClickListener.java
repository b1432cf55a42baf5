/*
 * Toolbar click handler for the viewer. It drops a click when ViewUtils.checkClickInterval, keyed
 * by the view's hash code with 1000, returns false, and finishes the activity for the left
 * title-bar button; other ids do nothing.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class ToolbarClickListener implements View.OnClickListener {
	final PdfViewActivity activity;

	ToolbarClickListener(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ViewUtils.checkClickInterval(v.hashCode(), 1000) == false) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.publicLeftBtn: {
			activity.finish();
		}
			break;
		
		default:
			break;
		}
	}
}
