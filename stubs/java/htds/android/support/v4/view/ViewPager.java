// Stands in for the support library's ViewPager as the app's copy (package htds) names it.
package htds.android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Shows one page of a PagerAdapter at a time, page i laid out at i times the pager's width and
 * reached by scrolling there; a horizontal drag turns the page, snapping to the nearest one.
 * Pages within the offscreen limit of the current one are kept, the others destroyed.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** The listener of page changes; each callback does nothing unless implemented. */
    public interface OnPageChangeListener {
        default void onPageSelected(int position) {
        }

        default void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    private static final class Item {
        Object object;
        int position;
    }

    private final ArrayList<Item> items = new ArrayList<Item>();
    private final Scroller scroller;
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int offscreenLimit = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean noScroll;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(observer);
            for (Item item : items) {
                adapter.destroyItem(this, item.position, item.object);
            }
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void setOffscreenPageLimit(int limit) {
        if (Math.max(1, limit) != offscreenLimit) {
            offscreenLimit = Math.max(1, limit);
            populate();
        }
    }

    /** Turns off paging by drag; pages still change through setCurrentItem. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /** The pull-back at the ends; this pager stops at the ends instead. */
    public void setDampingSupport(boolean damping) {
    }

    /** The shelf's selection state, which the pages read themselves. */
    public void setShowTopListener(Object selectionState) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smooth) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && scrollState == SCROLL_STATE_IDLE && getScrollX() == item * getWidth()) {
            // The page already shown, at rest: the support library's pager does nothing, tells nothing.
            return;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        int dest = item * getWidth();
        if (smooth && getWidth() > 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            scroller.startScroll(getScrollX(), 0, dest - getScrollX(), 0, 250);
            invalidate();
        } else {
            scroller.abortAnimation();
            scrollTo(dest, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            int pos = adapter.getItemPosition(item.object);
            if (pos == PagerAdapter.POSITION_NONE || item.position >= count) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
            } else if (pos >= 0) {
                item.position = pos;
            }
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        populate();
        requestLayout();
    }

    /** Makes the pages around the current one and destroys the rest. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - offscreenLimit);
        int last = Math.min(count - 1, currentItem + offscreenLimit);
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item.position < first || item.position > last) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (find(pos) == null) {
                Item item = new Item();
                item.position = pos;
                items.add(item);
                item.object = adapter.instantiateItem(this, pos);
            }
        }
        Item current = find(currentItem);
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private Item find(int position) {
        for (Item item : items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    private int positionOf(View child) {
        for (Item item : items) {
            if (adapter.isViewFromObject(child, item.object)) {
                return item.position;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(currentItem * w, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            if (pos < 0) {
                continue;
            }
            int left = pos * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (listener != null && width > 0) {
            int pos = l / width;
            int offsetPixels = l - pos * width;
            listener.onPageScrolled(pos, offsetPixels / (float) width, offsetPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll || adapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // a drag of the pages goes mainly sideways; a steeper one is left to the parents (a scroll)
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx * 0.5f > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    // The drag is the pager's: its parents (a sliding menu) stop intercepting it.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll || adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * width;
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                    lastX = ev.getX();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging && width > 0) {
                    float moved = downX - ev.getX();
                    int target = currentItem;
                    if (moved > width / 4f) {
                        target++;
                    } else if (moved < -width / 4f) {
                        target--;
                    }
                    dragging = false;
                    setCurrentItem(target, true);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
