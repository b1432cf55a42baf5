/*
 * Forwards adapter data-set notifications to its HorizontalListView. Both callbacks reset notify
 * state, release any pressed child, then invalidate and request layout. A change also marks the
 * data as changed, while an invalidation resets the list instead.
 */
package com.pelnevex.book.common.view;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView list;

    HorizontalListDataObserver(HorizontalListView view) {
        list = view;
    }

    @Override
    public final void onChanged() {
        HorizontalListView.markDataChanged(list);
        HorizontalListView.resetNotifyState(list);
        list.releasePressedChild();
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        HorizontalListView.resetNotifyState(list);
        list.releasePressedChild();
        list.reset();
        list.invalidate();
        list.requestLayout();
    }

}
