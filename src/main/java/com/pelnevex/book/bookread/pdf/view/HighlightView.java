/*
 * Draws translucent overlays on a page: search hits in blue, and link areas in orange when link
 * highlighting is on, unless highlights are hidden. The rectangles are in page units and are
 * scaled to the view's width.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

final class HighlightView extends View {
	final PageView pageView;

	HighlightView(PageView pageView, Context context) {
		super(context);
		this.pageView = pageView;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Scale from page units to pixels; e.g. sourceScale 1, a view 540 px wide and a page 1080
		// wide give 0.5, so a box with left 200 draws at 100.
		float xfs = pageView.sourceScale * getWidth() / pageView.pageSize.width;
		// 高亮画笔
		if (pageView.highlightPaint == null) {
			// The paint is created on the first draw and kept on the page view for reuse.
			pageView.highlightPaint = new Paint();
		}
		// 搜索高亮
		if (!pageView.highlightsHidden && pageView.searchBoxes != null) {
			// Alpha 0x80 makes the fill about half transparent.
			pageView.highlightPaint.setColor(0x805555FF);
			for (RectF searchRect : pageView.searchBoxes) {
				canvas.drawRect(searchRect.left * xfs, searchRect.top * xfs,
						searchRect.right * xfs, searchRect.bottom * xfs,
						pageView.highlightPaint);
			}
		}
		// 超链接的高亮
		if (!pageView.highlightsHidden && pageView.links != null && pageView.linksHighlighted) {
			pageView.highlightPaint.setColor(0x80FFCC88);
			for (RectF linkRect : pageView.links) {
				canvas.drawRect(linkRect.left * xfs, linkRect.top * xfs,
						linkRect.right * xfs, linkRect.bottom * xfs,
						pageView.highlightPaint);
			}
		}
	}
}
