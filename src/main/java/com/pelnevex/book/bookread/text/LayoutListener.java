/*
 * After the next global layout, shrinks a TicketActivity text view to 12sp when its text wraps
 * past one line. It can also set a right margin in that case.
 */
package com.pelnevex.book.bookread.text;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字超过一行时缩小字号
 * 
 *
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TicketActivity activity;
	
	private final TextView textView;
	private final boolean rightMarginEnabled;
	private final int rightMargin;

	LayoutListener(TicketActivity activity, 
		TextView tv, boolean rightEnabled, int margin) {
		this.activity = activity;
		textView = tv;
		rightMarginEnabled = rightEnabled;
		rightMargin = margin;
	}

	@Override
	public final void onGlobalLayout() {
		// The listener removes itself first, so it runs only once. The size change and the
		// relayout it causes then do not trigger it again.
		textView.getViewTreeObserver()
		.removeGlobalOnLayoutListener(this);
		int lineCount = textView.getLineCount();
		if (lineCount > 1) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					12);
			if (rightMarginEnabled) {
				((LinearLayout.LayoutParams) textView
						.getLayoutParams()).rightMargin = rightMargin;
				textView.getParent().requestLayout();
			}
		}
	}
}
