package com.pelnevex.book.tabs;

/**
 * Listeners for tabs' widgets
 */
public interface TabListener {

    /**
     * the selected tab changed
     * @param levelPosition the page position of the selected tab
     */
    void notifyTabChanged(int levelPosition);
    
    /**
     * called from the tab group's prepare callback
     * @param levelPosition the page position of the tab
     */
    void notifyPrepare(int levelPosition);
    
    /**
     * the selected tab was clicked again
     * @param levelPosition the page position of the tab
     */
    void notifyClickAgain(int levelPosition);
}
