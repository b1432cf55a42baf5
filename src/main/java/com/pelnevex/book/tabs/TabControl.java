package com.pelnevex.book.tabs;

import android.widget.LinearLayout;

/**
 * controls a tab bar attached to an Activity's layout
 */
public interface TabControl {

    /**
     * select a tab
     * @param levelPosition the tab index
     */
    void select(int levelPosition);
    
    /**
     * select a tab
     * @param levelPosition the tab index
     */
    void selectWithoutAnimation(int levelPosition);
    
    /**
     * select a tab
     * @param levelPosition the tab index
     */
    void selectSilently(int levelPosition);
    
    void hide();
    
    /**
     * set the top compound drawable of a tab
     * @param tabIndex the tab index
     */
    void setTabIcon(int tabIndex);
    
    /**
     * converting a page position to a tab index
     * @param levelPosition the page position
     * @return the tab index
     */
    int toTabIndex(int levelPosition);
    
    /**
     * attach to a parent view
     * @param parentView the parent view
     */
    void attach(LinearLayout parentView);
    
    /**
     * apply the skin to controlled tabs' views
     */
    void applySkin();
    
}
