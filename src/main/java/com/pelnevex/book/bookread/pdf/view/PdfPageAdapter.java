/*
 * Adapter that supplies one PdfPageView per PDF page and counts pages through the parser. Page
 * sizes are kept in pageSizeCache by page index. A cached size is applied at once; a missing one
 * marks the view as pending and starts a PageSizeLoader, which later fills the cache and the view.
 * clearCache empties the cache so that sizes are fetched again.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnevex.book.common.ScreenSize;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

public final class PdfPageAdapter extends BaseAdapter {
	final PdfParser pdfParser;
	final SparseArray<ScreenSize> pageSizeCache;
	private final Context context;

	public PdfPageAdapter(Context context, PdfParser pdfParser) {
		super();

		this.pageSizeCache = new SparseArray<ScreenSize>();
		this.context = context;
		this.pdfParser = pdfParser;
	}

	@Override
	public int getCount() {
		return pdfParser.countPages();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PdfPageView pageView;
		if(convertView == null) {
			// New views take the parent's current width and height as their screen size.
			pageView = new PdfPageView(context, pdfParser, new ScreenSize(parent.getWidth(), parent.getHeight()));
		} else {
			pageView = (PdfPageView) convertView;
		}

		ScreenSize cacheSize = pageSizeCache.get(position);
		if(cacheSize != null) {
			pageView.setPage(position, cacheSize);
		} else {
			// wait for page size
			pageView.setPendingPage(position);

			// start page loader
			PageSizeLoader pageLoader = new PageSizeLoader(this, position, pageView);
			try {
				// If execute throws, the size is read and fixed synchronously on the UI thread,
				// following the same rules as PageSizeLoader.
				pageLoader.execute();
			} catch (Exception e) {
				// load the page size directly
				ScreenSize sz = pdfParser.getPageSize(position);
				// fix an invalid size
				if (sz != null && (sz.width < 0 || sz.height < 0)) {
					sz = ScreenSize.current();
				}
				pageSizeCache.put(position, sz);
				if (pageView.getPageIndex() == position) {
					pageView.setPage(position, sz);
				}
			}
		}
		return pageView;
	}

	public final void clearCache() {
		pageSizeCache.clear();
	}
}
