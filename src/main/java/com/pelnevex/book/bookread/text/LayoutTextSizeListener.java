package com.pelnevex.book.bookread.text;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LayoutTextSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ReWardActivity activity;
	private final TextView textView;
	private final boolean wrap;
	private final int margin; 
	
	LayoutTextSizeListener(ReWardActivity reWardActivity, TextView textView,	boolean wrap, int margin) {
		this.activity = reWardActivity;
		this.textView = textView;
		this.wrap = wrap;
		this.margin = margin;
	}
	
	@Override
	public final void onGlobalLayout() {
		// The listener is removed at once, so it runs only on the first layout.
		this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Text that wraps is shrunk to 12 sp. With wrap set, the margin is applied,
		// and the layout params must be LinearLayout ones.
		if (this.textView.getLineCount() > 1) {
			this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			if (this.wrap) {
				((LinearLayout.LayoutParams) this.textView.getLayoutParams()).rightMargin = this.margin;
				this.textView.getParent().requestLayout();
			}
		}
	}
}
