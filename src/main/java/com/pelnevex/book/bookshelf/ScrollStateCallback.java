/*
 * Implements the shelf selection-state callbacks by scrolling a shelf page's scroll view to fixed
 * offsets. When a page's table is a BookShelfTableLayout, the scroll view is its grandparent. If
 * its scroll position differs from the search-layout height or the up-guide offset, the method
 * scrolls there and returns true; otherwise it returns false. Along the way it hides the keyboard
 * and clears focus on any search field, and isItemSelectable consumes the activity's pendingIndex
 * and touchBlocked flags.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.ScrollView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class ScrollStateCallback implements ShelfSelectionState {
    final BookShelfActivity activity;

    ScrollStateCallback(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final boolean isEditable() {
        // Delegates to the activity's static check, using the screen location captured by the
        // layout listener.
        return BookShelfActivity.isBodyBelow(this.activity, this.activity.screenLocation);
    }

    @Override
    public final boolean isSelectionMode() {
        View currentTable = this.activity.tableAdapter.getCurrentTable();
        if (currentTable != null) {
            // The search field is looked up from the table's parent, not from the table itself.
            if (((View) currentTable.getParent()).findViewById(R.id.search) != null) {
                ViewUtils.hideKeyboard(((View) currentTable.getParent()).findViewById(R.id.search));
                ((View) currentTable.getParent()).findViewById(R.id.search).clearFocus();
                this.activity.requestShelfFocus();
            }
            if (!this.activity.moveMode) {
                this.activity.hideSearchBar();
            }
            if (currentTable instanceof BookShelfTableLayout) {
                BookShelfScrollView bookShelfScrollView = (BookShelfScrollView) currentTable.getParent().getParent();
                ShelfLayoutHelper layoutHelper = this.activity.layoutHelper;
                // The scroll is reset only when it isn't already at the search-layout height, so a
                // page already there falls through to return false.
                if (bookShelfScrollView.getScrollY() != ViewUtils.dimen(R.dimen.search_layout_height)) {
                    BookShelfActivity.restoreScroll(this.activity, (BookShelfScrollView) currentTable.getParent().getParent());
                    bookShelfScrollView = (BookShelfScrollView) currentTable.getParent().getParent();
                    layoutHelper = this.activity.layoutHelper;
                    bookShelfScrollView.scrollTo(0, ViewUtils.dimen(R.dimen.search_layout_height));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isItemSelectable(int i) {
        // Consumes the page index recorded by the touch listener exactly once: if page 2 was
        // touched and 2 is passed, pendingIndex becomes -1 and false is returned, and a second
        // call with 2 goes on to the checks below.
        if (i == this.activity.pendingIndex) {
            this.activity.pendingIndex = -1;
            return false;
        } else if (this.activity.touchBlocked) {
            this.activity.touchBlocked = false;
            return false;
        } else {
            BookShelfActivity.isDisplayingList();
            if (i < 0) {
                return false;
            }
            View table = this.activity.tableAdapter.getTable(i);
            if (table != null) {
                if (((View) table.getParent()).findViewById(R.id.search) != null) {
                    ViewUtils.hideKeyboard(((View) table.getParent()).findViewById(R.id.search));
                    ((View) table.getParent()).findViewById(R.id.search).clearFocus();
                }
                if (table instanceof BookShelfTableLayout) {
                    int scrollY = ((View) table.getParent().getParent()).getScrollY();
                    ShelfLayoutHelper layoutHelper = this.activity.layoutHelper;
                    if (scrollY != ViewUtils.dimen(R.dimen.search_layout_height)) {
                        ((View) table.getParent().getParent()).scrollTo(0, ViewUtils.dimen(R.dimen.search_layout_height));
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final boolean isItemChecked(int i) {
        BookShelfActivity.isDisplayingList();
        if (i < 0) {
            return false;
        }
        View table = this.activity.tableAdapter.getTable(i);
        if (table != null && (table instanceof BookShelfTableLayout)) {
            int scrollY = ((View) table.getParent().getParent()).getScrollY();
            ShelfLayoutHelper layoutHelper = this.activity.layoutHelper;
            // Unlike isItemSelectable, this targets the up-guide offset, scrolls smoothly and
            // casts the grandparent to ScrollView.
            if (scrollY != ViewUtils.dimen(R.dimen.up_guide)) {
                ((ScrollView) table.getParent().getParent()).smoothScrollTo(0, ViewUtils.dimen(R.dimen.up_guide));
                return true;
            }
        }
        return false;
    }
}
