/*
 * Turns each FormGroup into a StyleView row for a StyleLayout. getView wires a new StyleView to
 * the layout's shared loaders and listeners only when no view is recycled. On every call it
 * rebinds per-position state: a Bundle kept per state key, the next-item, single-group, first and
 * last flags, and a divider that depends on the next group. A row whose bundle holds data_chang 1
 * is restored and its URL data reloaded.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnevex.book.zone.style.FormGroup;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

import java.util.ArrayList;

final class StyleListAdapter extends BaseAdapter {
    final StyleLayout layout;
    /**
     * Held by reference, not copied; a null list counts as zero rows.
     */
    private ArrayList<FormGroup> items;
    /**
     * Keyed by layout.makeStateKey(position), so a row finds the same state again after its view
     * is recycled.
     */
    SparseArray<Bundle> stateBundles = new SparseArray<Bundle>();

    public StyleListAdapter(StyleLayout styleLayout) {
        super();
        this.layout = styleLayout;
    }

    public final void setItems(ArrayList<FormGroup> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final FormGroup getItemAt(int position) {
        // Positions at or past the end give null, which getView receives for the group after the
        // last row.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StyleView styleView = null;
        // Only a new view gets the shared collaborators; a recycled one keeps those set when it
        // was created.
        if (convertView == null) {
            styleView = new StyleView(layout.getContext());
            styleView.setViewPageDampingSupport(layout.viewPageDampingSupport);
            styleView.setTopPadding(layout.topPadding);
            styleView.setStyleListView(layout.listView);
            styleView.setStyleViewBuilder(layout.styleViewBuilder);
            styleView.setDataPullover(layout.dataPullover);
            styleView.setDrawablePullover(layout.drawablePullover);
            styleView.setStyleDrawableObserver(layout.styleDrawableObserver);
            styleView.setOnStyleClickListener(layout.styleClickListener);
            styleView.setOnItemStateChangedListener(layout.itemStateListener);
            styleView.setOnStyleLayoutMoreListener(layout.styleLayoutListener);
        } else {
            styleView = (StyleView) convertView;
        }
        FormGroup group = getItemAt(position);
        Bundle stateBundle = getBundleFor(position);
        // The state key, arguments and the state bundle are rebound on every call, so a recycled
        // view switches to this position's key and bundle.
        styleView.setStateKey(layout.describePosition(position));
        styleView.setArguments(layout.arguments);
        styleView.ensureStateBundle(stateBundle);

        // Trailing groups that only hold a SPACE form do not count as a next item
        int count = 0;
        if (items != null) {
            count = items.size();
            int spaceCount = 0;
            // Scans back from the end and counts groups whose first form is SPACE, stopping at the
            // first other group. Null groups and groups with no forms are passed over. Example:
            // five groups ending in two SPACE groups give count 3, so only positions 0 and 1 get
            // hasNext.
            for (int i = count - 1; i >= 0; --i) {
                FormGroup tmpGroup = items.get(i);
                if (tmpGroup == null) continue;
                ArrayList<FormEntity> formList = tmpGroup.formList;
                if (formList != null && !formList.isEmpty() && formList.size() > 0) {
                    FormEntity entity = formList.get(0);
                    if (entity != null && entity.style == NdDataConst.FormStyle.SPACE) {
                        ++spaceCount;
                    } else {
                        break;
                    }
                }
            }
            count -= spaceCount;
        }

        boolean hasNext = position < (count - 1);
        styleView.setHasNext(hasNext);

        styleView.setModelCode(layout.modelCode);
        // Counts groups holding at least one non-SPACE form; onlyOne is true for every row when
        // exactly one such group exists.
        int notSpaceGroupCount = 0;
        if (items != null) {
            int groupCount = items.size();
            for (int i = 0; i < groupCount; ++i) {
                FormGroup tmpGroup = items.get(i);
                if (tmpGroup == null) continue;
                ArrayList<FormEntity> formList = tmpGroup.formList;
                if (formList != null && !formList.isEmpty()) {
                    int size = formList.size();
                    for (int j = 0; j < size; j++) {
                        FormEntity entity = formList.get(j);
                        if (entity != null && entity.style != NdDataConst.FormStyle.SPACE) {
                            ++notSpaceGroupCount;
                            break;
                        }
                    }
                }
            }
        }
        boolean onlyOne = notSpaceGroupCount == 1;
        styleView.setOnlyOne(onlyOne);

        // For the last row the next group is null, yet getBundleFor still creates and stores a
        // bundle for position + 1.
        FormGroup nextGroup = getItemAt(position + 1);
        Bundle nextBundle = getBundleFor(position + 1);
        styleView.setDriverVisibility(nextGroup,nextBundle);

        // Both flags are reset first because a recycled view keeps them; position 0 is only marked
        // first, so a one-row list never sets isLast.
        styleView.isFirst = false;
        styleView.isLast = false;
        if (position == 0) {
            styleView.isFirst = true;
        } else if (position == getCount() - 1) {
            styleView.isLast = true;
        }
        if (styleView.isNewStyle()) {
            styleView.setFormGroup(group);
        }
        styleView.setColorFilter(layout.colorFilter);
        // StyleFormClickListener sets data_chang 1 on a form click. Here the row is then marked
        // for relayout, its form views are restored from the bundle, and the stored URL goes to
        // handleReadAjaxAction.
        int dataChang = stateBundle.getInt("data_chang", 0);
        if (dataChang == 1) {
            styleView.putStateBoolean("is_request_layout", true);
            StyleHelper.restoreFormView(styleView, stateBundle);
            String styleDataUrl = stateBundle.getString("url_data_chang");
            StyleHelper.handleReadAjaxAction(styleDataUrl, styleView, stateBundle, layout.dataPullover, false);
        }
        return styleView;
    }

    /**
     * Creates the bundle on first use with is_view_init and is_styleview_frist set to true. On
     * every call it then overwrites the tab indexes, position, layout tab index and key from the
     * layout's current values.
     */
    private Bundle getBundleFor(int position) {
        int stateKey = layout.makeStateKey(position);
        Bundle stateBundle = stateBundles != null ? stateBundles.get(stateKey) : null;
        if (stateBundle == null) {
            stateBundle = new Bundle();
            stateBundle.putBoolean("is_view_init", true);
            stateBundle.putBoolean("is_styleview_frist", true);
            if (stateBundles != null) {
                stateBundles.put(stateKey, stateBundle);
            }
        }
        stateBundle.putInt("item_tabindex", layout.getIntArg(StyleLayout.tabIndexKey(position)));
        stateBundle.putBoolean("item_tabindex_query", layout.getBooleanArg(StyleLayout.tabIndexQueryKey(position)));
        stateBundle.putInt("item_sub_tab_index", layout.getIntArg(StyleLayout.subTabIndexKey(position)));
        stateBundle.putInt("item_position", position);
        stateBundle.putInt("layout_tab_index", layout.tabIndex);
        stateBundle.putInt("state_key", stateKey);
        return stateBundle;
    }

    /**
     * items is the list passed to setItems, so clearing it also empties the caller's list.
     */
    public final void clearCache() {
        if (stateBundles != null) {
            stateBundles.clear();
        }
        if (items != null) {
            items.clear();
        }
    }
}
