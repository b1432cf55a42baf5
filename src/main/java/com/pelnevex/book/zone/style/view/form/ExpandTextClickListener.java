/*
 * Expands truncated text on click by raising its line limit to 1000 and hiding the "more" view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.widget.TextView;

final class ExpandTextClickListener implements android.view.View.OnClickListener {

	final StyleCommentFormView view;

	private final TextView contentView;
	private final TextView moreView;
	
	ExpandTextClickListener(StyleCommentFormView view, TextView text, TextView expand) {
		this.view = view;
		contentView = text;
		moreView = expand;
	}
	
	@Override
	public void onClick(View v) {
		// 1000 lines serves as the expanded limit; text longer than that stays clipped.
		contentView.setMaxLines(1000);
		
		moreView.setVisibility(View.GONE);
	}
}
