package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one page of an adapter at a time with its neighbours beside it. A drag moves the page; a
 * page dragged more than a third of the width out is replaced by the neighbour. Two fingers zoom
 * between 1 and 5 times; a zoomed page is dragged within its bounds and rendered sharp once it
 * rests.
 */
public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener, ZoomGestureListener {
    private static final float MAX_SCALE = 5.0f;
    private static final int GAP = 20;

    private Adapter adapter;
    private final SparseArray<View> childViews = new SparseArray<View>();
    private final GestureDetector gestureDetector;
    private final ZoomGestureDetector zoomDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    private int currentIndex;
    private float scale = 1.0f;
    private int currentLeft;
    private int currentTop;
    private boolean positioned;
    private boolean touching;
    private boolean zooming;
    private boolean ready;
    private ReaderCallback readerListener;

    public ReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        zoomDetector = new ZoomGestureDetector(context, this);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return childViews.get(currentIndex);
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public final void setOnReaderListener(ReaderCallback listener) {
        this.readerListener = listener;
    }

    public final int getDisplayedViewIndex() {
        return currentIndex;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /** Shows page index at zoom 1; an index outside the adapter is ignored. */
    public final void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        currentIndex = index;
        scale = 1.0f;
        positioned = false;
        requestLayout();
    }

    /** Drops every page view so the pages are built and laid out anew. */
    public final void reset() {
        for (int i = 0; i < childViews.size(); i++) {
            View v = childViews.valueAt(i);
            if (v instanceof PageView) {
                ((PageView) v).removePatch();
            }
        }
        childViews.clear();
        removeAllViewsInLayout();
        scale = 1.0f;
        positioned = false;
        requestLayout();
    }

    /** True while the user drags or zooms, or before the first page is laid out. */
    public final boolean isBusy() {
        return touching || zooming || !ready;
    }

    /** Highlights the link areas of the pages shown. */
    public final void showTouchPage() {
        setLinksHighlighted(true);
    }

    public final void hideTouchPage() {
        setLinksHighlighted(false);
    }

    private void setLinksHighlighted(boolean highlighted) {
        for (int i = 0; i < childViews.size(); i++) {
            View v = childViews.valueAt(i);
            if (v instanceof PageView) {
                ((PageView) v).setLinksHighlighted(highlighted);
            }
        }
    }

    final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    final void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /** Called for a single tap that is not part of a drag or zoom. */
    protected void onTap(float x, float y) {
    }

    /** Called for a long press, and with pressed false when that finger lifts. */
    protected void onLongPress(boolean pressed) {
    }

    final void moveToNext() {
        if (adapter != null && currentIndex + 1 < adapter.getCount()) {
            setDisplayedViewIndex(currentIndex + 1);
        }
    }

    final void moveToPrevious() {
        if (currentIndex > 0) {
            setDisplayedViewIndex(currentIndex - 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoomDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            zooming = false;
            if (longPressed) {
                longPressed = false;
                onLongPress(false);
            }
            settle();
        }
        return true;
    }

    private boolean longPressed;

    /** Turns the page when it was dragged far enough, otherwise keeps it inside its bounds. */
    private void settle() {
        View cur = childViews.get(currentIndex);
        if (cur == null) {
            return;
        }
        int width = getWidth();
        int cw = cur.getMeasuredWidth();
        if (currentLeft > width / 3 && cw <= width + width / 3 && currentIndex > 0) {
            moveToPrevious();
            return;
        }
        if (currentLeft + cw < width * 2 / 3 && cw <= width + width / 3 && adapter != null
                && currentIndex + 1 < adapter.getCount()) {
            moveToNext();
            return;
        }
        clampPosition(cw, cur.getMeasuredHeight());
        requestLayout();
        if (cur instanceof PageView) {
            Rect visible = new Rect(-currentLeft, -currentTop, -currentLeft + width, -currentTop + getHeight());
            ((PageView) cur).updateHighQuality(visible);
        }
    }

    private void clampPosition(int cw, int ch) {
        int width = getWidth();
        int height = getHeight();
        currentLeft = cw <= width ? (width - cw) / 2 : Math.min(0, Math.max(width - cw, currentLeft));
        currentTop = ch <= height ? (height - ch) / 2 : Math.min(0, Math.max(height - ch, currentTop));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!zooming) {
            onTap(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!zooming) {
            currentLeft -= (int) distanceX;
            View cur = childViews.get(currentIndex);
            if (cur != null && cur.getMeasuredHeight() > getHeight()) {
                currentTop -= (int) distanceY;
            }
            requestLayout();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        longPressed = true;
        onLongPress(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onZoomBegin(ZoomGestureDetector detector) {
        zooming = true;
        return true;
    }

    /** Applies the change since the last call, keeping the point under the fingers in place. */
    @Override
    public boolean onZoomEnd(ZoomGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (factor <= 0 || Float.isNaN(factor) || Float.isInfinite(factor)) {
            return true;
        }
        float newScale = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
        float ratio = newScale / scale;
        scale = newScale;
        float fx = detector.getFocusX() < 0 ? getWidth() / 2f : detector.getFocusX();
        float fy = detector.getFocusY() < 0 ? getHeight() / 2f : detector.getFocusY();
        currentLeft = (int) (fx - (fx - currentLeft) * ratio);
        currentTop = (int) (fy - (fy - currentTop) * ratio);
        requestLayout();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null || adapter.getCount() == 0 || getWidth() == 0) {
            return;
        }
        if (currentIndex >= adapter.getCount()) {
            currentIndex = adapter.getCount() - 1;
        }
        // Views more than one page away are dropped.
        for (int i = childViews.size() - 1; i >= 0; i--) {
            int key = childViews.keyAt(i);
            if (key < currentIndex - 1 || key > currentIndex + 1) {
                View v = childViews.valueAt(i);
                if (v instanceof PageView) {
                    ((PageView) v).removePatch();
                }
                removeViewInLayout(v);
                childViews.removeAt(i);
            }
        }
        View cur = obtainView(currentIndex, scale);
        if (!positioned) {
            currentLeft = Integer.MIN_VALUE / 2;
            currentTop = Integer.MIN_VALUE / 2;
            clampPosition(cur.getMeasuredWidth(), cur.getMeasuredHeight());
            positioned = true;
        } else if (!touching) {
            clampPosition(cur.getMeasuredWidth(), cur.getMeasuredHeight());
        }
        cur.layout(currentLeft, currentTop, currentLeft + cur.getMeasuredWidth(), currentTop + cur.getMeasuredHeight());
        if (currentIndex > 0) {
            View prev = obtainView(currentIndex - 1, 1.0f);
            int top = (getHeight() - prev.getMeasuredHeight()) / 2;
            int right = Math.min(currentLeft, 0) - GAP;
            prev.layout(right - prev.getMeasuredWidth(), top, right, top + prev.getMeasuredHeight());
            post(scale > 1.0f ? new ReaderHideRunnable(this, prev) : new ReaderShowRunnable(this, prev));
        }
        if (currentIndex + 1 < adapter.getCount()) {
            View next = obtainView(currentIndex + 1, 1.0f);
            int top = (getHeight() - next.getMeasuredHeight()) / 2;
            int left = Math.max(currentLeft + cur.getMeasuredWidth(), getWidth()) + GAP;
            next.layout(left, top, left + next.getMeasuredWidth(), top + next.getMeasuredHeight());
            post(scale > 1.0f ? new ReaderHideRunnable(this, next) : new ReaderShowRunnable(this, next));
        }
        if (!ready) {
            ready = true;
            if (readerListener != null) {
                readerListener.onReady();
            }
        }
    }

    private View obtainView(int index, float zoom) {
        View v = childViews.get(index);
        if (v == null) {
            v = adapter.getView(index, null, this);
            childViews.put(index, v);
            LayoutParams lp = v.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(v, 0, lp, true);
        }
        int w = getWidth();
        int h = getHeight();
        if (v instanceof PageView) {
            w = ((PageView) v).scaledWidth(zoom);
            h = ((PageView) v).scaledHeight(zoom);
        }
        v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        return v;
    }
}
