/*
 * Computes the start offset and scroll distance of the next auto-scroll step for one of four
 * directions, and advances the handler's pageIndex. When pageIndex is 0 or equals itemCount, the
 * step restarts from the first page and pageIndex becomes 1. Otherwise pageIndex is incremented.
 * Horizontal modes use per-item widths, while vertical modes multiply the uniform item height.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.NdDataConst.AnimateType;

final class ScrollOffsets {
	public int scrollEnd;
	public int scrollStart;
	final LinearScrollingHandler handler;

	public ScrollOffsets(LinearScrollingHandler handler) {
		this.handler = handler;

		// With widths 300, 200 and 250 at pageIndex 2, the start is -500 (the sum of the first two
		// widths) and the end is -250.
		if (handler.view.animateType == AnimateType.TO_LEFT) {
			if (handler.pageIndex == 0 || handler.pageIndex == handler.view.itemCount) {
				this.scrollStart = 0;
				this.scrollEnd = -handler.getItemWidth(0);
				handler.pageIndex = 1;
			} else {
				int startWidth = -sumWidths(handler, handler.pageIndex);
				int endWidth = -handler.getItemWidth(handler.pageIndex);

				this.scrollStart = startWidth;
				this.scrollEnd = endWidth;
				handler.pageIndex++;
			}
		}
		else if (handler.view.animateType == AnimateType.TO_TOP) {
			// Vertical mode uses itemHeight: at height 100 and pageIndex 2, the step runs from
			// -200 to -300.
			int width = handler.getItemWidth(handler.pageIndex);
			if (handler.pageIndex == 0 || handler.pageIndex == handler.view.itemCount) {
				this.scrollStart = 0;
				this.scrollEnd = -width;
				handler.pageIndex = 1;
			} else {
				int startWidth = -width * (handler.pageIndex);
				int endWidth = -width * (handler.pageIndex + 1);
				this.scrollStart = startWidth;
				this.scrollEnd = endWidth;
				handler.pageIndex++;
			}
		}
		else if (handler.view.animateType == AnimateType.TO_RIGHT) {

			// The restart step begins past the last item. With widths 300, 200 and 250, the start
			// is -(500 + 250) = -750 and the distance is 250.
			if (handler.pageIndex == 0 || handler.pageIndex == handler.view.itemCount) {
				this.scrollStart = -(sumWidths(handler, handler.view.itemCount - 1)
						+ handler.getItemWidth(handler.view.itemCount - 1));
				this.scrollEnd = handler.getItemWidth(handler.view.itemCount - 1);
				handler.pageIndex = 1;
			} else {
				int startWidth = -sumWidths(handler, handler.view.itemCount - handler.pageIndex);
				int endWidth = handler.getItemWidth(handler.view.itemCount - handler.pageIndex - 1);
				this.scrollStart = startWidth;
				this.scrollEnd = endWidth;
				handler.pageIndex++;
			}
		}
		else if (handler.view.animateType == AnimateType.TO_BOTTOM) {
			// The bottom mode runs backwards from the end. With height 100 and 3 items, the
			// restart step goes from -300 to -200, and pageIndex 1 goes from -200 to -100.
			int width = handler.getItemWidth(handler.pageIndex);
			if (handler.pageIndex == 0
					|| handler.pageIndex == handler.view.itemCount) {
				this.scrollStart = -width * (handler.view.itemCount);
				this.scrollEnd = -width * (handler.view.itemCount - 1);
				handler.pageIndex = 1;
			} else {
				int startWidth = -width * (handler.view.itemCount - handler.pageIndex);
				int endWidth = -width * (handler.view.itemCount - (handler.pageIndex + 1));
				this.scrollStart = startWidth;
				this.scrollEnd = endWidth;
				handler.pageIndex++;
			}
		}
	}

	/**
	 * Sums the widths of the items before index. It returns 0 when itemWidths is missing or index
	 * is not below its length; for example, index 2 sums entries 0 and 1.
	 */
	private static int sumWidths(LinearScrollingHandler handler, int index) {
		int width = 0;
		if (handler.view.itemWidths != null
				&& handler.view.itemWidths.length > index) {
			for (int i = 0; i < index; i++) {
				width += handler.view.itemWidths[i];
			}
		}
		return width;
	}
}
