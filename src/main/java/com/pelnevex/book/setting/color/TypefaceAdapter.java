/*
 * Backs the typeface list with at most pageSize entity rows, optionally followed by a load-more
 * row and a footer row. All rows come from one item layout whose parts are shown or hidden by
 * position. setEntities must run before getCount or getView, which read the list without a null
 * check. Entity rows are bound by the shared TypefaceViewBinder with the item click listener, and
 * the footer's left button gets the more-click listener.
 */
package com.pelnevex.book.setting.color;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class TypefaceAdapter extends BaseAdapter {
    private TypefaceViewBinder viewBinder;
    private Activity activity;
    private int pageSize;
    private List<TypefaceEntity> entities;
    /**
     * 视图控件单击选择事件
     */
    private View.OnClickListener itemClickListener;

    /**
     * More(理解成下一页或者更多)点击事件
     */
    private View.OnClickListener moreClickListener;

    /**
     * When set, the last row is a footer showing the btn_more buttons instead of an entity.
     */
    private boolean hasFooter;
    /**
     * 是否需要更多项
     */
    private boolean hasLoadMore;

    public TypefaceAdapter(Activity activity) {
        this.activity = activity;
        // With pageSize 0, getCount reports only the load-more and footer rows until setPageSize
        // is called.
        this.pageSize = 0;
        this.hasLoadMore = false;
        this.viewBinder = TypefaceViewBinderHolder.INSTANCE;
    }

    public void setEntities(List<TypefaceEntity> entities) {
        // Null becomes an empty list, so the size() calls in getCount and getView do not fail.
        this.entities = entities == null ? new ArrayList<TypefaceEntity>(0)
                : entities;
    }

    public List<TypefaceEntity> getEntities() {
        return entities;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public boolean hasLoadMore() {
        return hasLoadMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Entity rows are capped at pageSize, then one row each is added for load-more and footer.
        // With pageSize 20 and both flags on, 12 entities give 14 rows, and 25 entities give 22
        // rows with 5 entities not shown.
        if (entities.size() < pageSize) {
            count = hasLoadMore ? entities.size() + 1 : entities.size();
            if (hasFooter) {
                count++;
            }
        } else {
            count = hasLoadMore ? pageSize + 1 : pageSize;
            if (hasFooter) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public TypefaceEntity getEntity(int position) {
        // Load-more and footer positions lie past the list and yield null.
        return (position >= entities.size()) ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, matching the view id set in getView;
        // DownloadProgressListener uses it with findViewById to find a row.
        return position;
    }

    @Override
    public View getView(int position, View previewView, ViewGroup viewGroup) {
        View view = previewView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.typeface_list_item, null);
            // The custom-font label is applied only at inflation, so a recycled view keeps
            // whatever label it got then.
            if (AppConfig.getInstance().isCustomFontEnabled()) {
                TextView textView = (TextView) view
                        .findViewById(R.id.btn_more_left);
                if (textView != null) {
                    textView.setText(R.string.typeface_cancel_custom_font);
                }
            }
        }

        // The footer is always the last row, for example position 21 of 22.
        if (hasFooter && position == getCount() - 1) {
            view.findViewById(R.id.layout_more).setVisibility(View.GONE);
            view.findViewById(R.id.ll_grid_item).setVisibility(View.GONE);
            view.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_more_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_more_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_more_left).setOnClickListener(
                    moreClickListener);

            // Recycled views may later become entity rows, which is why the entity branch clears
            // this listener.
            view.setOnTouchListener(new NoOpTouchListener(this));

            SkinManager.getInstance().applySkin(view.findViewById(R.id.btn_more_left), false);
        } else if (hasLoadMore && !hasFooter && position == getCount() - 1
                || (hasLoadMore && hasFooter && position == getCount() - 2)) {
            // The load-more row is the last row without a footer, or the second-to-last with one;
            // only layout_more stays visible. Because && binds tighter than ||, the condition is
            // two separate alternatives.
            view.findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_grid_item).setVisibility(View.GONE);
            view.findViewById(R.id.btn_more).setVisibility(View.GONE);
            view.findViewById(R.id.btn_more_left).setVisibility(View.GONE);
            view.findViewById(R.id.btn_more_right).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_grid_item).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_more).setVisibility(View.GONE);
            view.findViewById(R.id.btn_more_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_more_right).setVisibility(View.VISIBLE);

            view.setOnTouchListener(null);

            // Index and view id both record the position, so they change when a recycled view is
            // reused for another row.
            entities.get(position).setIndex(position);
            view.setId(position);

            // A binding failure is logged and the partly bound view is still returned.
            try {
                viewBinder.bindView(view, entities.get(position),
                        itemClickListener);
            } catch (Exception e) {
                Logger.warn("try catch exception.");
            }
        }
        return view;
    }
}
