package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pelnevex.book.R;

/** The cover a book hovered over shrank back: it stands still again, its name row shown. */
final class DropEndListener implements Animation.AnimationListener {
	final BookDragController controller;
	private final View bookView;
	private final ImageView cover;

	DropEndListener(BookDragController controller, View bookView, ImageView cover) {
		this.controller = controller;
		this.bookView = bookView;
		this.cover = cover;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cover.clearAnimation();
		bookView.findViewById(R.id.book_bookname).setVisibility(View.VISIBLE);
		bookView.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
