package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.animation.Animation;

/** The title editor of the detail panel folds away: once folded, it is gone. */
final class EditorCollapseAnimationListener implements Animation.AnimationListener {
	final FileDetailPanel panel;
	private final View editor;

	EditorCollapseAnimationListener(FileDetailPanel panel, View editor) {
		this.panel = panel;
		this.editor = editor;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		editor.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
