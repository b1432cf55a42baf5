package com.pelnevex.book.bookflip;

final class ViewAnimListener implements com.a.a.b_2 {
	final BookFlipAnimator owner;

	ViewAnimListener(BookFlipAnimator owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void b(com.a.a.a_2 animator) {
	}

	public final void a(com.a.a.a_2 animator) {
		this.owner.flipIn();
		return;
	}
}
