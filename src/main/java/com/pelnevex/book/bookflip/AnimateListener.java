package com.pelnevex.book.bookflip;

final class AnimateListener implements com.a.a.b_2 {
	final BookFlipAnimator owner;
	private final float to;
	private final float from;
	private final boolean instant;
	private final boolean show;

	AnimateListener(BookFlipAnimator owner, boolean show, float from, float to, boolean instant) {
		super();
		this.owner = owner;
		this.show = show;
		this.from = from;
		this.to = to;
		this.instant = instant;
		return;
	}

	public final void b(com.a.a.a_2 animator) {
	}

	public final void a(com.a.a.a_2 animator) {
		if (this.show) {
			BookFlipAnimator.slideCover(this.owner, this.from, this.to, this.instant);
		} else {
			BookFlipAnimator.slideNeighbours(this.owner, this.from, this.to, this.instant);
		}
		return;
	}
}
