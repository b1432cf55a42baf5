/*
 * Bridges TabGroup's prepare and tab-changed callbacks to a TabListener, reporting page positions
 * from TabBarController.toPageIndex rather than raw tab indexes; with a null listener nothing is
 * forwarded.
 */
package com.pelnevex.book.tabs;

import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TabGroup;

final class TabChangeAdapter extends OnTabChangeListener {
    private TabListener listener;
    final TabBarController owner;
    
    public TabChangeAdapter(TabBarController owner, final TabListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onPrepare(final int selectedTabIndex) {
        // The base class's prepare runs before the listener is told.
        super.onPrepare(selectedTabIndex);
        
        if (this.listener != null) {
            this.listener.notifyPrepare(TabBarController.toPageIndex(selectedTabIndex));
        }
    }
    
	@Override
    public final void onTabChanged(final TabGroup tabGroup, final int selectedTabIndex) {
        if (listener != null) {
            listener.notifyTabChanged(TabBarController.toPageIndex(selectedTabIndex));
        }
    }
    
}
