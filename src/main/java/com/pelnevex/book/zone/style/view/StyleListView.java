package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * The list of a style page. It remembers the item view under a press (so a scroll can release
 * it) and tells the chat scroll listener the direction of each drag: 1 when the finger moves
 * down, -1 when it moves up.
 */
public class StyleListView extends ListView {

	private View motionView;
	private TabSelectListener chatScrollListener;
	private float lastY;
	private final int touchSlop;

	public StyleListView(Context context) {
		this(context, null);
	}

	public StyleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public View getMotionView() {
		return motionView;
	}

	public void setMotionView(View view) {
		motionView = view;
	}

	public void setOnChatScrollListener(TabSelectListener listener) {
		chatScrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop) {
				if (chatScrollListener != null) {
					chatScrollListener.onTabSelected(dy > 0 ? 1 : -1);
				}
				lastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
