/*
 * Handler bound to a DrawImageView; the message contents are never read. On any message it reveals
 * the first child of the view's FrameLayout parent. If that child is itself a FrameLayout, it also
 * adds a single-line label showing the view's popViewBookName.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class DrawImageRevealHandler extends Handler {

	final DrawImageView view;

	DrawImageRevealHandler(DrawImageView view) {
		this.view = view;
	}

	// shows the first child of the parent with a scale animation and adds a scrolling label to it
	@Override
	public void handleMessage(Message msg) {
		// A detached view has no parent, so nothing happens; the parent must be a FrameLayout or
		// the cast throws.
		if (view.getParent() != null) {
			FrameLayout parent = (FrameLayout) view.getParent();
			if (parent.getChildAt(0) != null) {
				parent.getChildAt(0).setVisibility(View.VISIBLE);
				DrawImageView.playPropertyAnimation(parent.getChildAt(0), "scaleX");
				DrawImageView.playPropertyAnimation(parent.getChildAt(0), "scaleY");
				if (parent.getChildAt(0) instanceof FrameLayout) {
					FrameLayout container = (FrameLayout) parent.getChildAt(0);
					// Each message adds a new label, so repeated messages stack labels in the same
					// container.
					MarqueeTextView label = new MarqueeTextView(view.getContext());
					label.setSingleLine(true);
					// The label has 4 dip horizontal padding, 13 sp text, a width of 75 dip and
					// sits 6 dip from the top, centered horizontally.
					label.setPadding(ViewUtils.dipToPx(4.0F), 0, ViewUtils.dipToPx(4.0F), 0);
					label.setGravity(Gravity.CENTER);
					label.setFocusable(true);
					label.setText(view.popViewBookName);
					label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
					label.setTextColor(view.getResources().getColor(R.color.search_book_color));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							ViewUtils.dipToPx(75.0F), 
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = ViewUtils.dipToPx(6.0F);
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					container.addView(label, params);
				}
			}
		}
	}
}
