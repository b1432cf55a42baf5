/*
 * Fetches one page's size from the adapter's parser off the UI thread. On the UI thread it stores
 * the size in the adapter's size cache, and sets the page on the target view if that view still
 * shows the same page.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.os.AsyncTask;

import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.booklib.log.Logger;

final class PageSizeLoader extends AsyncTask {
	final PdfPageAdapter adapter;
	private final int pageIndex;
	private final PdfPageView pageView;

	PageSizeLoader(PdfPageAdapter adapter, int pageIndex, PdfPageView pageView) {
		super();
		this.adapter = adapter;
		this.pageIndex = pageIndex;
		this.pageView = pageView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ScreenSize size = adapter.pdfParser.getPageSize(pageIndex);
		// invalid page size from a bad pdf file, use the default size
		if (size != null && (size.width < 0 || size.height < 0)) {
			Logger.e("** revise pdf shape: " + pageIndex + " **");
			size = ScreenSize.current();
		}
		return size;
	}

	@Override
	protected void onPostExecute(Object result) {
		ScreenSize size = (ScreenSize) result;
		super.onPostExecute(size);
		adapter.pageSizeCache.put(pageIndex, size);
		// The view may have been recycled for another page while loading, so only a matching index
		// takes this size.
		if(pageView.getPageIndex() == pageIndex) {
			pageView.setPage(pageIndex, size);
		}
	}
}
