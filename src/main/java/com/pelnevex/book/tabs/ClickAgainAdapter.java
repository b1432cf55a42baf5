/*
 * Bridges TabGroup's click-again callback to a TabListener, turning the tab index into a page
 * position with TabBarController.toPageIndex; with a null listener the click is ignored.
 */
package com.pelnevex.book.tabs;

import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;

final class ClickAgainAdapter implements OnTabClickAgainListener {
    private TabListener listener;
    final TabBarController owner;
    
    public ClickAgainAdapter(TabBarController owner, final TabListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
	@Override
    public final void onTabClickAgain(final TabGroup tabGroup, final int tabIndex) {
	    
	    if (listener != null) {
	        listener.notifyClickAgain(TabBarController.toPageIndex(tabIndex));
	    }
	}
}
