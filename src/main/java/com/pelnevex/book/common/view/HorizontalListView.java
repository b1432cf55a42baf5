package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls and flings sideways; taps and long presses go to
 * the item listeners, a tap outside the items to the click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int nextX;
    int firstVisibleIndex;
    boolean blockTouchAction;
    OnClickListener onClickListener;
    final GestureDetector gestureDetector;

    private int currentX;
    private int maxX = Integer.MAX_VALUE;
    private boolean dataChanged;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    private View pressedChild;
    private final Scroller scroller;
    private final HorizontalListDataObserver observer = new HorizontalListDataObserver(this);
    private final Rect rect = new Rect();

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this, (byte) 0));
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    static void markDataChanged(HorizontalListView list) {
        list.dataChanged = true;
    }

    static void resetNotifyState(HorizontalListView list) {
        list.maxX = Integer.MAX_VALUE;
    }

    static void setParentTouchBlocked(HorizontalListView list, boolean blocked) {
        ViewGroup parent = (ViewGroup) list.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(blocked);
        }
    }

    static void setCurrentScrollState(HorizontalListView list, ScrollState state) {
        list.scrollState = state;
    }

    /** The list moved by dx pixels; at an end it stops there. */
    static void onScrollDelta(HorizontalListView list, int dx) {
        if (list.nextX < 0) {
            list.nextX = 0;
        } else if (list.nextX > list.maxX) {
            list.nextX = list.maxX;
        }
    }

    /** The index of the child under the point, -1 when none. */
    static int getChildIndex(HorizontalListView list, int x, int y) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).getHitRect(list.rect);
            if (list.rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    boolean handleDown(MotionEvent e) {
        blockTouchAction = !scroller.isFinished();
        scroller.forceFinished(true);
        scrollState = ScrollState.SCROLL_STATE_IDLE;
        int index = getChildIndex(this, (int) e.getX(), (int) e.getY());
        if (index >= 0 && !blockTouchAction) {
            pressedChild = getChildAt(index);
            pressedChild.setPressed(true);
        }
        return true;
    }

    boolean handleFling(float velocityX) {
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxX, 0, 0);
        scrollState = ScrollState.SCROLL_STATE_FLING;
        requestLayout();
        return true;
    }

    void releasePressedChild() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            pressedChild = null;
        }
    }

    /** Back to the first item, the views built again. */
    void reset() {
        currentX = 0;
        nextX = 0;
        firstVisibleIndex = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            releasePressedChild();
            setParentTouchBlocked(this, false);
            if (scroller.isFinished()) {
                scrollState = ScrollState.SCROLL_STATE_IDLE;
            }
        }
        return handled | gestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX < 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX > maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        currentX = nextX;
        removeAllViewsInLayout();
        int width = getWidth();
        int height = bottom - top;
        int x = 0;
        firstVisibleIndex = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int w = child.getMeasuredWidth();
            if (x + w > currentX && x < currentX + width) {
                if (firstVisibleIndex < 0) {
                    firstVisibleIndex = i;
                }
                addViewInLayout(child, -1, lp, true);
                child.layout(x - currentX, 0, x - currentX + w, child.getMeasuredHeight());
            }
            x += w;
        }
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
        maxX = Math.max(0, x - width);
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutRunner(this));
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            scrollState = ScrollState.SCROLL_STATE_IDLE;
        }
    }
}
