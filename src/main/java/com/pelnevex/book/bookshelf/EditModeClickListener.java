/*
 * Click handler that leaves the search panel and brings the bookshelf back to its paged grid. It
 * hides the keyboard and clears list mode. In move mode it keeps the bottom bar hidden; otherwise
 * it reloads files and buttons. It then builds the pager adapter if there is none and finally
 * shows the pager and, when needed, the page indicator.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class EditModeClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    EditModeClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the shelf to its paged view and hides the search panel and keyboard. pendingCount
     * holds viewPager.getCurrentItem() only during this call and is reset to -1 at the end.
     */
    public final void onClick(View view) {
        // Logs a statistics event with a fixed id and label before any state is changed.
        com.pelnevex.book.StatisticsHelper.logEvent(this.activity, 10017, "\u4e66\u67b6_\u6309\u94ae_\u4e66\u67b6\u6a21\u5f0f");
        BookShelfActivity.flushPending();
        this.activity.pendingCount = this.activity.viewPager.getCurrentItem();
        // The title field is looked up through the clicked view's parent, so it must be a sibling
        // view; if it is not found, the keyboard is left as it is.
        EditText editText = (EditText)((View)view.getParent()).findViewById(R.id.shelf_title);
        if (editText != null) {
            ViewUtils.hideSoftInput((View) editText);
        }
        BookShelfActivity.clearListMode(this.activity);
        // In move mode the bottom bar is hidden and the move-cancel button is shown instead of
        // reloading files, and the page refresh further down is skipped as well.
        if (this.activity.moveMode) {
            if (this.activity.bottomBar != null) {
                this.activity.bottomBar.setVisibility(View.GONE);
                Button button = (Button)this.activity.findViewById(R.id.move_cancel_button);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.activity.reloadFiles();
            this.activity.updateButtonVisibility();
        }
        this.activity.updateTitle();
        // The adapter is built only when none exists, and the pager receives the show-top listener
        // before the adapter is attached.
        if (this.activity.tableAdapter == null) {
            this.activity.tableAdapter = new BookShelfPagerAdapter(this.activity,
                                                                   this.activity.hostActivity);
            // The indicator is shown only in grid mode and only when the page count is anything
            // other than 1.
            if (!this.activity.isListMode && this.activity.tableAdapter != null
                    && this.activity.tableAdapter.getPageCount() != 1 && this.activity.pageIndicator != null) {
                this.activity.pageIndicator.setVisibility(View.VISIBLE);
                this.activity.pageIndicator.forceLayout();
            }
            if (this.activity.viewPager != null) {
                this.activity.viewPager.setShowTopListener(this.activity.showTopListener);
                this.activity.viewPager.setAdapter(this.activity.tableAdapter);
            }
            // The styled attributes are obtained and recycled straight away; no value is read from
            // them.
            this.activity.hostActivity.obtainStyledAttributes(R.styleable.BookShelfTheme).recycle();
        }
        if (!this.activity.moveMode) {
            this.activity.refreshCurrentPage();
        }
        this.activity.viewPager.setVisibility(View.VISIBLE);
        // tableAdapter is non-null here because it was created above if it was missing.
        if (this.activity.tableAdapter.getPageCount() != 1 && this.activity.pageIndicator != null) {
            this.activity.pageIndicator.setVisibility(View.VISIBLE);
            this.activity.pageIndicator.forceLayout();
        }
        // An empty fileList brings up the empty-shelf view.
        if (this.activity.fileList.size() == 0) {
            this.activity.checkEmptyView();
        }
        this.activity.searchPanel.setVisibility(View.GONE);
        this.activity.requestShelfFocus();
        this.activity.pendingCount = -1;
    }
}
