package com.pelnevex.book.zone.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered and removed by touch, for a {@link DragTabAdapter}.
 *
 * <p>A long press picks a row up (drawn at the float alpha); moving up or down moves it through the
 * list, and holding it in the top or bottom {@link #setDragScrollStart(float) scroll zone} scrolls
 * the list. Swiping a row sideways by more than half the width removes it: the
 * {@link DragTabListener} hears about it first.
 */
public class DragSortListView extends ListView {

	private static final int NONE = -1;

	private boolean dragEnabled = true;
	private float floatAlpha = 1f;
	private float dragScrollStart = 0.33f;
	private DragTabListener removeListener;

	private final int touchSlop;
	private final long longPress;
	private float downX;
	private float downY;
	private long downTime;
	private int downPosition = NONE;
	private int dragPosition = NONE;
	private boolean swiping;
	private boolean moved;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		longPress = ViewConfiguration.getLongPressTimeout();
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setFloatAlpha(float alpha) {
		this.floatAlpha = alpha;
	}

	/** Share of the height, at the top and at the bottom, in which a held row scrolls the list. */
	public void setDragScrollStart(float share) {
		this.dragScrollStart = Math.max(0f, Math.min(0.5f, share));
	}

	public void setRemoveViewListener(DragTabListener listener) {
		this.removeListener = listener;
	}

	private DragTabAdapter dragAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof DragTabAdapter ? (DragTabAdapter) adapter : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragEnabled || dragAdapter() == null) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTime = ev.getEventTime();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downPosition != NONE && shouldTakeOver(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean shouldTakeOver(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(dy) * 2) {
			swiping = true;
			return true;
		}
		long held = ev.getEventTime() - downTime;
		if (held < longPress && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
			moved = true;
		}
		if (!moved && held >= longPress) {
			startDrag(downPosition);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragEnabled || dragAdapter() == null || downPosition == NONE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragPosition != NONE) {
				dragTo(ev.getX(), ev.getY());
				return true;
			}
			if (swiping) {
				View row = rowAt(downPosition);
				if (row != null) {
					row.setTranslationX(ev.getX() - downX);
				}
				return true;
			}
			if (shouldTakeOver(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				finishSwipe(ev.getX() - downX);
				return true;
			}
			if (dragPosition != NONE) {
				stopDrag();
				return true;
			}
			downPosition = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				finishSwipe(0);
			}
			stopDrag();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	void startDrag(int position) {
		if (position == NONE) {
			return;
		}
		dragPosition = position;
		View row = rowAt(position);
		if (row != null) {
			row.setAlpha(floatAlpha);
			row.setPressed(false);
		}
	}

	void dragTo(float x, float y) {
		int target = pointToPosition((int) x, (int) y);
		DragTabAdapter adapter = dragAdapter();
		if (target != NONE && target != dragPosition && adapter != null) {
			View old = rowAt(dragPosition);
			if (old != null) {
				old.setAlpha(1f);
			}
			adapter.move(dragPosition, target);
			dragPosition = target;
			View row = rowAt(target);
			if (row != null) {
				row.setAlpha(floatAlpha);
			}
		}
		int height = getHeight();
		float zone = height * dragScrollStart;
		if (y < zone) {
			smoothScrollBy(-Math.max(1, (int) ((zone - y) / 4)), 0);
		} else if (y > height - zone) {
			smoothScrollBy(Math.max(1, (int) ((y - (height - zone)) / 4)), 0);
		}
	}

	void stopDrag() {
		if (dragPosition != NONE) {
			View row = rowAt(dragPosition);
			if (row != null) {
				row.setAlpha(1f);
			}
		}
		dragPosition = NONE;
		downPosition = NONE;
	}

	void finishSwipe(float dx) {
		View row = rowAt(downPosition);
		if (row != null) {
			row.setTranslationX(0);
		}
		if (Math.abs(dx) > getWidth() / 2f) {
			removeAt(downPosition);
		}
		swiping = false;
		downPosition = NONE;
	}

	/** Removes the row at this position, telling the listener first. */
	public void removeAt(int position) {
		DragTabAdapter adapter = dragAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		if (removeListener != null) {
			View row = rowAt(position);
			if (row == null) {
				row = adapter.getView(position, null, this);
			}
			removeListener.onTabRemoved(row);
		}
		adapter.remove(position);
	}
}
