package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The vertical scroll of a shelf page, whose top holds the search bar. When a drag ends and the
 * page comes to rest with the search bar half shown, the page snaps (through the show-top
 * listener) to hide it. Scrolling can be locked, as in edit mode.
 */
public class BookShelfScrollView extends ScrollView {

	/** Polls the scroll position after a drag until it rests (message 100). */
	final Handler scrollHandler = new ScrollCheckHandler(this);
	int lastScrollY;
	/** The offset to go back to (see ScrollToPositionTask). */
	int scrollPosition;

	private boolean scrollEnabled = true;
	private boolean editWindowShown;
	private int searchDistance;
	private int scrollDistance;
	private ShelfSelectionState showTopListener;

	public BookShelfScrollView(Context context) {
		super(context);
	}

	public BookShelfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowTopListener(ShelfSelectionState listener) {
		showTopListener = listener;
	}

	/** The height of the search bar above the books. */
	public void setSearchDistance(int distance) {
		searchDistance = distance;
	}

	/** How far the page may be pulled before it snaps. */
	public void setScrollDistance(int distance) {
		scrollDistance = distance;
	}

	public void setEditWindowShow(boolean shown) {
		editWindowShown = shown;
	}

	public void enableScroll() {
		scrollEnabled = true;
	}

	public void disableScroll() {
		scrollEnabled = false;
	}

	/** Back to the top, the search bar shown. */
	public void resetScroll() {
		scrollPosition = 0;
		scrollTo(0, 0);
	}

	/** The page came to rest after a drag: with the search bar partly shown, it snaps. */
	void onScrollStopped() {
		int y = getScrollY();
		scrollPosition = y;
		if (showTopListener != null && !editWindowShown && y > 0 && y < Math.max(searchDistance, scrollDistance))
			showTopListener.isSelectionMode();
	}

	/** Laid out once: a page shown again (another tab and back) keeps its own scroll. */
	private boolean laidOut;

	/** Before its first layout a ScrollView loses a scroll (its child has no height yet): the offset is kept. */
	@Override
	public void scrollTo(int x, int y) {
		if (!laidOut)
			scrollPosition = y;
		super.scrollTo(x, y);
	}

	/** Laid out the first time, the page goes to the offset kept (ScrollToPositionTask). */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int kept = scrollPosition;
		boolean first = !laidOut;
		super.onLayout(changed, l, t, r, b);
		if (first) {
			laidOut = true;
			scrollPosition = kept; // over the offset that the ScrollView's own layout re-claimed
			post(new ScrollToPositionTask(this));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled)
			return false;
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(100, this), 200L);
		}
		return handled;
	}
}
