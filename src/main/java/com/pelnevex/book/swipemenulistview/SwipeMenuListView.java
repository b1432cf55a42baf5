package com.pelnevex.book.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows, swiped to the left, show a menu (made by the SwipeMenuFactory) behind them;
 * a click on an entry tells the MenuItemClickListener the row and its menu. Swiping a row right,
 * or touching another row, closes the menu.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuFactory menuCreator;
    private MenuItemClickListener menuItemClickListener;
    private SwipeListener swipeListener;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean swiping;
    private SwipeRow touchedRow;
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuFactory creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    /** One row: the adapter's view over its menu. */
    final class SwipeRow extends FrameLayout {
        final LinearLayout menuView;
        final SwipeMenuModel menu = new SwipeMenuModel();
        View content;
        int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (SwipeMenuEntry entry : menu.getItems()) {
                ImageView item = new ImageView(context);
                item.setScaleType(ImageView.ScaleType.CENTER);
                item.setBackgroundDrawable(entry.getBackground());
                item.setImageDrawable(entry.getIcon());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onItemClick(position, menu);
                        }
                    }
                });
                menuView.addView(item, new LinearLayout.LayoutParams(entry.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            menu.setTag(view.getTag());
            setTag(view.getTag());
        }

        int menuWidth() {
            int w = 0;
            for (SwipeMenuEntry entry : menu.getItems()) {
                w += entry.getWidth();
            }
            return w;
        }

        void slide(float dx) {
            content.setTranslationX(Math.max(-menuWidth(), Math.min(0, dx)));
        }

        boolean isOpen() {
            return content != null && content.getTranslationX() < 0;
        }

        void open() {
            content.setTranslationX(-menuWidth());
            openRow = this;
        }

        void close() {
            if (content != null) {
                content.setTranslationX(0);
            }
            if (openRow == this) {
                openRow = null;
            }
        }
    }

    private final class RowAdapter extends BaseAdapter {
        private final ListAdapter inner;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.close();
            row.position = position;
            row.setContent(inner.getView(position, row.content, parent));
            return row;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            if (openRow != null && openRow != touchedRow) {
                openRow.close();
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null && !swiping) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                if (swipeListener != null) {
                    swipeListener.onSwipeStart();
                }
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping || touchedRow == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX + (touchedRow.isOpen() && touchedRow == openRow ? -touchedRow.menuWidth() : 0);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            touchedRow.slide(dx);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (-dx > touchedRow.menuWidth() / 2f) {
                touchedRow.open();
            } else {
                touchedRow.close();
            }
            swiping = false;
            if (swipeListener != null) {
                swipeListener.onSwipeEnd();
            }
            return true;
        default:
            return true;
        }
    }
}
