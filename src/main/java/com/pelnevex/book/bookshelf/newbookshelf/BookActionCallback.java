/*
 * Forwards flip-animation show and hide events to the shelf adapter: on show the list scrolls to
 * the first file, and on hide the animation is re-anchored to the selected cover.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import com.pelnevex.book.bookflip.StateCallback;

final class BookActionCallback implements StateCallback{

	final BookClickListener clickHandler;
	
	BookActionCallback(BookClickListener clickHandler){
		this.clickHandler = clickHandler;
	}
	
	@Override
	public final void onShow(){
		BookshelfAdapter.scrollToFirstFile(clickHandler.adapter);
	}

	@Override
	public final void onHide(){
		BookshelfAdapter.anchorSelectedCover(clickHandler.adapter);
	}
}
