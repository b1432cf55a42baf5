// Stands in for the pull-to-refresh list library (called members only): a list that refreshes when pulled past its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T mRefreshableView;
	private final android.widget.TextView mLabelView;
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private OnPullEventListener<T> mOnPullEventListener;
	private float mDownY;
	private Mode mPullDirection;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLabelView = new android.widget.TextView(context);
		mLabelView.setGravity(android.view.Gravity.CENTER);
		mLabelView.setVisibility(GONE);
		addView(mLabelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * The label shown while the list is pulled or refreshing.
	 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLabelView.setText(label);
			}
		};
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public State getState() {
		return mState;
	}

	public boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/**
	 * Starts a refresh as a pull would.
	 */
	public void setRefreshing() {
		setState(State.REFRESHING, mMode.allowsEnd() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET, mPullDirection);
		}
	}

	private void setState(State state, Mode direction) {
		mState = state;
		mPullDirection = direction;
		mLabelView.setVisibility(state == State.RESET || mLabelView.length() == 0 ? GONE : VISIBLE);
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, direction);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == State.RESET) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mMode.allowsStart() && isAtStart()) {
				setState(State.PULL_TO_REFRESH, Mode.PULL_FROM_START);
				return true;
			}
			if (-dy > mTouchSlop && mMode.allowsEnd() && isAtEnd()) {
				setState(State.PULL_TO_REFRESH, Mode.PULL_FROM_END);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == State.RESET || mState == State.REFRESHING) {
			return super.onTouchEvent(ev);
		}
		float pulled = Math.abs(ev.getY() - mDownY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			State next = pulled > getHeight() / 5f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (next != mState) {
				setState(next, mPullDirection);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setState(State.REFRESHING, mPullDirection);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				setState(State.RESET, mPullDirection);
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Called by the list when it scrolls, to tell of its last row coming into view.
	 */
	protected void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnLastItemVisibleListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	private boolean isAtStart() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return mRefreshableView.getScrollY() == 0;
	}

	private boolean isAtEnd() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			Adapter adapter = list.getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (list.getChildCount() == 0 || count == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() >= count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return !mRefreshableView.canScrollVertically(1);
	}
}
