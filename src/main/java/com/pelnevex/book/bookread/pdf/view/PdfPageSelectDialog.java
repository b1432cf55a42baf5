/*
 * Full-screen popup listing PDF page thumbnails in rows of three, with a title bar and a close
 * button. The constructor inflates the layout and builds a ThumbnailAdapter, which reads this
 * dialog's activity, inflater and spacing fields and writes cell sizes and layout params back into
 * it. The owner supplies the current page, a ThumbnailBinder that renders the images and a
 * ThumbnailClickListener for picks. onChanged scrolls to the current page's row and refreshes the
 * list.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

public final class PdfPageSelectDialog extends SettingPopupBase {
	PdfParser pdfParser;

	// button & title
	private View titleBar;
	private View closeButton;
	private TextView titleView;

	// adapter & list
	private RefreshGroup refreshGroup;
	private ThumbnailAdapter adapter;
	ListView listView;

	LayoutInflater inflater;
	Activity activity;

	// layout
	LinearLayout.LayoutParams gapParams;

	ThumbnailBinder thumbnailBinder;
	ThumbnailClickListener itemClickListener;

	/**
	 * Zero-based page that gets the caret mark in its cell and decides which row onChanged scrolls
	 * to.
	 */
	int currentPage = 0;
	LinearLayout.LayoutParams itemParams;
	LinearLayout.LayoutParams sidePaddingParams;

	/**
	 * Pages per row; the adapter's row count, cell width and column-to-child mapping all depend on
	 * it.
	 */
	int columnCount = 3;
	int sidePadding = ViewUtils.dipToPx(4.0f);
	int cellGap = ViewUtils.dipToPx(2.0f);

	int itemHeight = 0;
	int itemWidth = 0;

	public PdfPageSelectDialog(Activity ctx, PdfParser parser) {
		super(ctx, null);

		activity = ctx;
		pdfParser = parser;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(R.layout.pdf_page_select_view);

		// Must come after activity and inflater are set, because ThumbnailAdapter's constructor
		// reads them and fills itemWidth, itemHeight and the layout params.
		adapter = new ThumbnailAdapter(this);

		/* title bar */
		titleBar = findViewById(R.id.toolBar);
		TranslucentBarHelper.fitSystemBar(titleBar);

		/* close button */
		closeButton = findViewById(R.id.publicLeftBtn);
		closeButton.setOnClickListener(new CloseClickListener(this));

		titleView = (TextView) findViewById(R.id.publicTitle);
		titleView.setText(R.string.catelog_view_title);

		// adapter
		listView = (ListView) findViewById(R.id.pdf_catelog_lists);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);

		refreshGroup = (RefreshGroup) findViewById(R.id.refreshGroup);
		refreshGroup.setMode(1);
		refreshGroup.setBackgroundResource(R.color.crlist_bg);
		refreshGroup.removeFooterView();
		refreshGroup.removeHeaderView();
	}

	@Override
	protected final void showAnimated() {}

	@Override
	protected final void hideAnimated() {}

	public final void setCurrentPage(int pageNum) {
		currentPage = pageNum;
	}

	public final void setThumbnailBinder(ThumbnailBinder binder) {
		thumbnailBinder = binder;
	}

	public final void setItemClickListener(ThumbnailClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public final void onChanged() {
		if(listView != null && adapter != null) {
			// The row is the page divided by the column count: with 3 columns, page 7 selects row
			// 2.
			listView.setSelection(currentPage / columnCount);
			adapter.notifyDataSetChanged();
		}
	}
}
