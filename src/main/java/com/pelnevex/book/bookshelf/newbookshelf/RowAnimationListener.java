/*
 * Clears the adapter's animating flag as soon as a row slide animation starts, so later getView
 * passes stop attaching new slide animations.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.animation.Animation;

//整行项目动画显示的监听器
final class RowAnimationListener implements Animation.AnimationListener {
	final BookshelfAdapter adapter;
	
	RowAnimationListener(BookshelfAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		adapter.animating = false;
	}
	
}
