/*
 * Applies an asynchronously loaded cover to a shelf cell once loading finishes. The cover is
 * applied only if the cell's tag is the very same BookItem, because getView retags reused cells. A
 * null cover falls back to a default image with the title drawn over it.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.bookshelf.cover.CoverCallback;
import com.pelnevex.booklib.log.Logger;

//封面载入完毕以后的回调
final class CoverLoadCallback implements CoverCallback{

	final BookshelfAdapter adapter;
	
	CoverLoadCallback(BookshelfAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onCoverLoaded(BookItem item, View view, Bitmap cover){
		//视图可能已经不再显示这本书
		if(view.getTag() == null || !(view.getTag() instanceof BookItem) || view.getTag() != item)
			return;
		NewBookView o = (NewBookView)view;
		if(cover != null){
			try{
				o.hideCoverName();
				o.setCoverImageView(cover);
			}catch(OutOfMemoryError e){
				// Running out of memory here only hides the title overlay, and the cell keeps its
				// current image.
				Logger.e(e);
				o.hideCoverName();
			}
		}else{
			try{
				o.setDefaultCoverName(item.getName(), 1);	
				o.setCoverImageView(ApplicationInit.appContext.getResources().getDrawable(R.drawable.default_cover_boy));
			}catch(OutOfMemoryError e){
				Logger.e(e);
				o.hideCoverName();
			}
		}
	}
}
