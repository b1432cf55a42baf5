/*
 * Adapter for the page select dialog that shows pages as rows of thumbnail cells, columnCount to a
 * row. The constructor derives the cell size from the display width and stores it, with the spacer
 * params, in the dialog. getView fills each cell with its page number, a caret for the current
 * page, a click listener and a request to the dialog's ThumbnailBinder, and hides cells past the
 * last page.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class ThumbnailAdapter extends BaseAdapter {
	final PdfPageSelectDialog dialog;

	public ThumbnailAdapter(PdfPageSelectDialog clg) {
		dialog = clg;

		// Example: a 720 px display at 2 px per dp gives (720 - 2*8 - 2*4 - 24) / 3 = 224 px per
		// cell.
		dialog.itemWidth = (((WindowManager) dialog.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
				- dialog.sidePadding * 2 - dialog.cellGap * 2 - ViewUtils.dipToPx(12.0f)) / dialog.columnCount;
		// Height is 1.36 times width, truncated, so a 224 px width gives 304 px.
		dialog.itemHeight = (int) (dialog.itemWidth*1.36f);

		// make layout
		dialog.itemParams = new LinearLayout.LayoutParams(dialog.itemWidth, dialog.itemHeight);
		dialog.sidePaddingParams = new LinearLayout.LayoutParams(dialog.sidePadding, dialog.itemHeight);
		dialog.gapParams = new LinearLayout.LayoutParams(dialog.cellGap, dialog.itemHeight);

	}

	@Override
	public final int getCount() {
		int num = dialog.pdfParser == null ? 0 : dialog.pdfParser.countPages();

		// Rounds up: 10 pages in 3 columns give 4 rows, the last row holding one page.
		return (num % dialog.columnCount == 0 ? num / dialog.columnCount : num / dialog.columnCount + 1);// 向上取值
	}

	@Override
	public final Object getItem(int pos) {
		return null;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	// 获取LinearLayout的某一列View,如果获取不到，返回null
	private static LinearLayout getColumnChild(LinearLayout ll, int column) {
		LinearLayout child = null;
		try {
			// A row's children run gap, cell, padding, cell, padding, cell, gap, so columns 0, 1
			// and 2 sit at indexes 1, 3 and 5. Any exception, such as a spacer failing the cast,
			// yields null.
			if (ll != null && column < ll.getChildCount()) {
				int index = column;
				if (column == 0) {
					index = 1;
				} else if (column == 1) {
					index = 3;
				} else if (column == 2) {
					index = 5;
				}
				child = (LinearLayout) ll.getChildAt(index);
			}
		} catch (Exception e) {
		}
		return child;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		ImageView thumb;
		TextView pageNum;
		int pageIndex = position * dialog.columnCount;

		LinearLayout rowLayout;
		boolean hasHead = false;

		// A recycled row already has its spacers and cells, so only a new row gets the head and
		// tail gaps.
		if(row != null) {
			hasHead = true;
			rowLayout = (LinearLayout) row;
		} else {
			rowLayout = (LinearLayout) dialog.inflater.inflate(R.layout.pdf_menu_pdfcatelogs_row, null);
		}

		// add head and tail
		if (!hasHead) {
			// head
			rowLayout.addView(new View(dialog.activity), dialog.gapParams);
		}

		// add items
		for (int j = 0; j < dialog.columnCount; j++) {

			LinearLayout childLayout = getColumnChild(rowLayout, j);
			final int curIndex = pageIndex + j;
			if (childLayout == null) {
				childLayout = (LinearLayout) dialog.inflater.inflate(R.layout.pdf_menu_pdfcatelogs_cell, null);
				FrameLayout frame = (FrameLayout) childLayout.findViewById(R.id.view_SingleCatelogCell_frame);
				if (frame != null) {
					frame.setLayoutParams(dialog.itemParams);
				}
				rowLayout.addView(childLayout);

				// No padding follows the last cell; the tail gap comes after it instead.
				if (j != dialog.columnCount - 1) {
					rowLayout.addView(new View(dialog.activity), dialog.sidePaddingParams);
				}
			}

			if (childLayout == null) {
				continue;
			}

			// Cells past the last page in the final row stay in place but turn invisible, so the
			// row keeps its width.
			if(curIndex >= dialog.pdfParser.countPages()) {
				// beyond count, hide
				childLayout.setVisibility(View.INVISIBLE);
			} else {
				childLayout.setVisibility(View.VISIBLE);
				// step: pageNum
				pageNum = (TextView) childLayout.findViewById(R.id.view_SingleCatelogCell_pagenum);
				pageNum.setText((curIndex + 1) + "");
				pageNum.setVisibility(View.VISIBLE);

				// step: pageNum background
				childLayout.findViewById(R.id.view_SingleCatelogCell_pagenumBackground).setVisibility(View.VISIBLE);
				// step: caret
				childLayout.findViewById(R.id.view_SingleCatelogCell_caret).setVisibility(
						curIndex == dialog.currentPage ? View.VISIBLE : View.GONE);

				// step: image view
				thumb = (ImageView) childLayout.findViewById(R.id.view_SingleCatelogCell_image);
				// Clearing the bitmap keeps a recycled cell from showing its old page, and the
				// index tag tells the binder and the item click listener which page this ImageView
				// is for.
				thumb.setImageBitmap(null);
				thumb.setTag(Integer.valueOf(curIndex));

				// add on click listener
				((FrameLayout) childLayout.findViewById(R.id.view_SingleCatelogCell_frame)).setOnClickListener(new ThumbnailCellClickListener(this));

				// start render thumbnail
				if(dialog.thumbnailBinder != null) {
					dialog.thumbnailBinder.bindThumbnail(thumb, curIndex);
				}
			}
		}

		// add head and tail
		if (!hasHead) {
			rowLayout.addView(new View(dialog.activity), dialog.gapParams);
		}

		return rowLayout;
	}
}
