/*
 * LinearLayout that hides a top view above its content with a negative top padding and lets the
 * user pull it down. setTopHeight sets the padding to minus the top view's height, and each
 * vertical move, while a drag is allowed, shifts the padding by 0.34 of the finger's movement,
 * clamped between that hidden value and dragSize pixels below it. A drag is allowed only if the
 * content callback's canDrag returns true at touch-down, and on release the padding snaps back to
 * the hidden value. onInterceptTouchEvent takes downward moves away from the children, checking a
 * ListView at the second child position first.
 */
package com.pelnevex.book.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 
 * 摘要：标题栏推动视图，监听触屏事件推动顶栏向上弹出<br/>
 */
@SuppressLint("NewApi")
public class UIDragView extends LinearLayout {
	/**
	 * Marker meaning that no value is set yet.
	 */
	private final int unsetValue = -9999;
	private final float dragRatio = 0.34f;
	private View topView;
	private DragContentCallback contentCallback;
	private int dragSize, topPadding, lastRawY, currentRawY;
	private boolean dragging, pending;

	public UIDragView(Context context) {
		super(context);
		topView = null;
		contentCallback = null;
		dragSize = topPadding = lastRawY = currentRawY = unsetValue;
		dragging = pending = false;
		// reset clears topView again and returns dragSize and both Y values to the marker;
		// topPadding is left as it is.
		reset();
	}

	public UIDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		topView = null;
		contentCallback = null;
		dragSize = topPadding = lastRawY = currentRawY = unsetValue;
		dragging = pending = false;
		reset();
	}

	/**
	 * 
	 * 原型：void setTopView(View view,boolean isChild)<br/>
	 * 描述：加入顶视图
	 * 
	 * @param view
	 *            需加入的视图
	 * @param isChild
	 *            该视图是否已经是本层次布局的子视图
	 */
	public void setTopView(View view, boolean isChild) {
		topView = view;
		// Passing the current dragSize back in re-runs its clamp against the padding: with
		// dragSize still at -9999 and topPadding -120, the size becomes 120.
		if (topView != null) {
			// 是召唤者的视图
			if (!isChild)
				// 添加为本层次的子视图
				addView(topView);
			// 设置滑动最大值
			setDragSize(dragSize);
		}
	}

	/**
	 * 
	 * 原型：void setTopView(int viewID)<br/>
	 * 描述：加入顶视图
	 * 
	 * @param viewID
	 *            视图ID
	 */
	public void setTopView(int viewID) {
		// 召唤者视图中有该ID视图
		topView = findViewById(viewID);
		if (topView != null)
			// 调用普通添加视图函数
			setTopView(topView, true);
		else {
			// 按该ID加载布局
			LayoutInflater inflater = LayoutInflater.from(getContext());
			if (inflater != null) {
				// Inflating with this as the parent gives the view matching layout params;
				// attachToRoot is false because setTopView adds it afterwards.
				topView = inflater.inflate(viewID, this, false);
				// 调用普通添加视图函数
				setTopView(topView, false);
			}
		}
	}

	/**
	 * 
	 * 原型：void setDragSize(int maxHeight)<br/>
	 * 描述：设置滑动最大值
	 * 
	 * @param maxHeight
	 *            最大高度
	 */
	public void setDragSize(int maxHeight) {
		// Keeps dragSize at least the top view's height: with topPadding -120, 80 becomes 120 and
		// 200 stays 200. Before setTopHeight runs, topPadding is -9999, so any size under 9999
		// becomes 9999.
		if (maxHeight < (0 - topPadding))
			dragSize = -topPadding;
		else
			dragSize = maxHeight;
	}

	/**
	 * 
	 * 原型：void setTopHeight(int topHeight)<br/>
	 * 描述：设置顶视图高度
	 * 
	 * @param topHeight
	 *            高度
	 */
	public void setTopHeight(int topHeight) {
		// Stored negated so the padding pulls the content up by the top view's height; a height of
		// 120 gives padding -120 and hides the view.
		topPadding = -topHeight;
		applyPadding();
	}

	/**
	 * 
	 * 原型：void setContentView(DragContentCallback callback)<br/>
	 * 描述：设置内容视图，设置获取能否滑动回调函数
	 * 
	 * @param callback
	 *            回调
	 */
	public void setContentView(DragContentCallback callback) {
		contentCallback = callback;
	}

	private boolean canStartDrag() {
		boolean ret = false;
		// With no callback set, no drag can start.
		if (contentCallback != null)
			ret = contentCallback.canDrag();
		return ret;
	}

	private void applyPadding() {
		setPadding(getPaddingLeft(), topPadding, getPaddingRight(),
				getPaddingBottom());
		if (topView != null) {
			topView.invalidate();
		}
		invalidate();
	}

	private void reset() {
		topView = null;
		dragSize = lastRawY = currentRawY = unsetValue;
		dragging = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (topView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Whether a drag is allowed is decided here once for the whole gesture.
				lastRawY = currentRawY = (int) event.getRawY();
				dragging = canStartDrag();
				break;
			case MotionEvent.ACTION_UP:
				lastRawY = currentRawY = unsetValue;
				// applyPadding restores topPadding, so the pulled-down view springs back to hidden
				// on release.
				applyPadding();
				break;
			case MotionEvent.ACTION_MOVE:
				currentRawY = (int) event.getRawY();
				int distance = currentRawY - lastRawY;
				// Moves under 3 pixels either way leave lastRawY unchanged, so slow movement adds
				// up until it passes the threshold.
				if ((distance < 3 && distance > -3) || !dragging)
					return super.onTouchEvent(event);
				lastRawY = currentRawY;
				// Example: padding -120, finger 30 pixels down gives -120 + 30 * 0.34 = -109.8,
				// cast to -109; the result is then held within topPadding and topPadding +
				// dragSize, here -120 to 80 with dragSize 200.
				int currentPaddingTop = (int) (getPaddingTop() + distance
						* dragRatio);
				if (currentPaddingTop - topPadding > dragSize)
					currentPaddingTop = dragSize + topPadding;
				else if (currentPaddingTop < topPadding)
					currentPaddingTop = topPadding;
				setPadding(getPaddingLeft(), currentPaddingTop,
						getPaddingRight(), getPaddingBottom());
				if (topView != null) {
					topView.invalidate();
				}
				invalidate();
				// Returning true keeps the rest of the gesture coming to this view.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (topView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastRawY = currentRawY = (int) event.getRawY();
				dragging = canStartDrag();
				break;
			case MotionEvent.ACTION_UP:
				lastRawY = currentRawY = unsetValue;
				break;
			case MotionEvent.ACTION_MOVE:
				currentRawY = (int) event.getRawY();
				// Only downward moves of at least 5 pixels since the last accepted position can be
				// intercepted; upward moves never are.
				if ((currentRawY - lastRawY) < 5 || !dragging)
					return super.onInterceptTouchEvent(event);
				lastRawY = currentRawY;
				try {
					// Interception happens while the list's first visible row has its top at 0. A
					// missing second child also intercepts, and a failed cast or an empty list
					// ends in the catch and intercepts as well.
					ListView list = (ListView) getChildAt(1);
					if (list != null) {
						View v = list.getChildAt(0);
						return v.getTop() == 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
