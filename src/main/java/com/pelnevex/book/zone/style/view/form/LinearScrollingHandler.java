/*
 * Drives the auto-scrolling strip of StyleLinearScrollingFormView one page per message. Each
 * message builds a ScrollOffsets, which reads and advances pageIndex. For message 100 it then
 * jumps the content layout to the start offset and starts the view's Scroller toward the next page
 * over oneScreenInterval seconds. Afterwards it points firstLeftHref at the entry for the new
 * pageIndex. getItemWidth gives ScrollOffsets the per-item width, or the item height for vertical
 * animation.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm13;
import com.pelnevex.netprotocol.NdDataConst.AnimateType;

final class LinearScrollingHandler extends Handler {
    /**
     * Index of the next page to show, shared with ScrollOffsets, which both reads and rewrites it.
     */
    int pageIndex;
	final StyleLinearScrollingFormView view;

    LinearScrollingHandler(StyleLinearScrollingFormView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// computing the offsets also advances pageIndex
		ScrollOffsets offset = new ScrollOffsets(this);
		if (msg.what != 100) {
			return;
		}
		if (view.scroller != null && view.contentLayout != null) {
			if (view.animateType == AnimateType.TO_LEFT ||
					view.animateType == AnimateType.TO_RIGHT) {
				// For horizontal animation scrollEnd is passed as the x distance. For example,
				// with scrollStart -500 and scrollEnd -250, the layout jumps to x 500 and the
				// scroller moves by -250.
				view.contentLayout.scrollTo(-offset.scrollStart, 0);
				view.scroller.startScroll(offset.scrollStart, 0, offset.scrollEnd, 0, view.oneScreenInterval * 1000);
			} else {
				// For vertical animation the distance is the difference of the two offsets. With
				// item height 100 at page 2, that is -300 minus -200, which gives -100.
				view.contentLayout.scrollTo(0, -offset.scrollStart);
				view.scroller.startScroll(0, offset.scrollStart, 0, offset.scrollEnd - offset.scrollStart, view.oneScreenInterval * 1000);
			}
			view.postInvalidate();

			int makePageIndex = pageIndex;
			// pageIndex can already equal the item count after advancing, and it then wraps to the
			// first entry's href.
			if (pageIndex >= view.dataItems.size()) {
				makePageIndex = 0;
			}

			if (view.dataItems != null && makePageIndex >= 0
					&& makePageIndex < view.dataItems.size()) {
				FormEntity.StyleForm form = view.dataItems.get(makePageIndex);
				if (form != null && (form instanceof StyleForm13)) {
					StyleForm13 item = (StyleForm13) form;
					view.firstLeftHref = item.leftHref;
				}
			}
		}
	}

	public int getItemWidth(int index) {
		int width = 0;
		// Horizontal items can differ in width, so the cached itemWidths entry is preferred and
		// the laid-out child's width is the fallback. The result is 0 when neither exists.
		if (view.animateType == AnimateType.TO_LEFT ||
				view.animateType == AnimateType.TO_RIGHT) {
			if (view.itemWidths != null && index >= 0
					&& index < view.itemWidths.length) {
				width = view.itemWidths[index];
			} else if (view.contentLayout != null && index >= 0
					&& view.contentLayout.getChildCount() > index) {
				View child = view.contentLayout.getChildAt(index);
				if (child != null) {
					width = child.getWidth();
				}
			}
		} else {
			// Vertical animation treats every item as itemHeight tall, whatever the index.
			width = view.itemHeight;
		}
		return width;
	}
}
