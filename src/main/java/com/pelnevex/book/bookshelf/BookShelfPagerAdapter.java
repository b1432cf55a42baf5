package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.LimitTextWatcher;
import com.pelnevex.book.util.ViewUtils;

import java.util.HashMap;

/**
 * Pages are cached by their index as a string: pageViews holds only each page's grid, and
 * recycledViews holds whole pages.
 */
public final class BookShelfPagerAdapter extends htds.android.support.v4.view.PagerAdapter
{
    private Context context;

    /**
     * Controller of the styled views.
     */
    private StyleViewController styleController;

    /**
     * Cache of the page views, using BookShelfTableLayout as value.
     */
    private HashMap<String, View> pageViews = new HashMap<String, View>();

    /**
     * Cache of the page views, using whole pager views as value.
     */
    private HashMap<String, View> recycledViews = new HashMap<String, View>();

    /**
     * Layout helper which provides information of the layout parameters of the
     * page layouts.
     */
    private ShelfLayoutHelper layoutHelper;

    private boolean editing;

    final BookShelfActivity activity;
    
    public BookShelfPagerAdapter(BookShelfActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
        this.editing = false;

        styleController = new StyleViewController(activity);
    }

    public final void startLoading()
    {
        if (styleController != null) styleController.onHide();
    }

    public final void stopLoading()
    {
        if (styleController != null) styleController.onShow();
    }

    public final void release()
    {
        if (styleController != null) styleController.release();
    }

    /**
     * Whether the page view belongs to the given object.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Drops the cached page layouts before the superclass update.
     */
    @Override
    public final void notifyDataSetChanged()
    {
        // Cleared first, so getPageView returns null for every page until instantiateItem builds
        // it again. Recycled pages are kept, so rebuilt pages can reuse them.
        pageViews.clear();
        super.notifyDataSetChanged();

        BookShelfActivity.hideSoftKeyboard(activity);
        BookShelfActivity.updateCurrentScrollLock(activity);
    }

    @Override
    public final int getItemPosition(Object object)
    {
        // Always -2, whatever the page.
        return -2;
    }

    /**
     * Number of shelf pages; one page when the file list is empty.
     */
    @Override
    public final int getCount()
    {
        // This field is assigned only here, and instantiateItem reads it for the add guide size,
        // so the count must be taken before any page is built.
        layoutHelper = activity.layoutHelper;
        int maxPage;
        if (activity.fileList.size() == 0)
        {
            maxPage = 1;
        } else
        {
            // Ceiling division. With 3 rows × 4 columns (12 per page), 13 files give 12 / 12 + 1 =
            // 2 pages and 12 files give 11 / 12 + 1 = 1. Rows × columns must not be zero.
            maxPage = (activity.fileList.size() - 1) /
                    (layoutHelper.getMaxRows() * layoutHelper.getColumnCount()) + 1;
        }
        BookShelfActivity.isDisplayingList();
        return (maxPage);
    }

    /** The number of books (and folders) the pages hold. */
    public final int getBookCount()
    {
        return activity.fileList.size();
    }

    /** The table of a page, or null when the page is not built. */
    public final View getTable(int page)
    {
        return getPageView(page);
    }

    public final View getCurrentTable()
    {
        return getCurrentPageView();
    }

    /** Drops the built pages, so they are built anew. */
    public final void reset()
    {
        notifyDataSetChanged();
    }

    public final int getPageCount()
    {
        BookShelfActivity.isDisplayingList();
        return (getCount());
    }

    @Override
    public final void finishUpdate(ViewGroup container)
    {
        activity.showShelfGuide();
        // -1 means no pending page, so every page is built with the default scroll offset.
        activity.pendingCount = -1;
        activity.requestShelfFocus();
    }

    /**
     * Gets the page view by page index.
     * 
     * @param page the page index
     * @return the page view
     */
    public final View getPageView(int page)
    {
        // Returns null for pages that were never built, were destroyed, or were cleared by
        // notifyDataSetChanged().
        if (pageViews != null && pageViews.containsKey(String.valueOf(page))) {
            return pageViews.get(String.valueOf(page));
        } else {
            return null;
        }
    }
    
    /**
     * Gets the current page view.
     * 
     * @return the page view
     */
    public final View getCurrentPageView()
    {
        BookShelfActivity.isDisplayingList();
        return getPageView(activity.viewPager.getCurrentItem());
    }

    /**
     * Removes a page from the container and keeps it for reuse.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) 
    {
        container.removeView(((View) object));
        // Kept under its position so the next build of that position reuses it. Entries are never
        // taken out of recycledViews.
        recycledViews.put(String.valueOf(position), (View) object);
        pageViews.remove(String.valueOf(position));
    }
    
    /**
     * Creates or reuses the page view at the given position.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View page = null;
        BookShelfTableLayout tableLayout = null;
        View addGuideView = null;

        BookShelfActivity.isDisplayingList();

        if (activity.layoutHelper.needsExtraMargin())
        {
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) activity.pageIndicator.getLayoutParams();
            // The margin is set only when it differs, so building a page does not always relayout
            // the indicator.
            if (params.bottomMargin != ViewUtils.dipToPx(8.0F))
            {
                params.bottomMargin = ViewUtils.dipToPx(8.0F);
                activity.pageIndicator.setLayoutParams(params);
            }
        }

        if (recycledViews.size() > 0)
        {
            // A page is reused only for the same position it was destroyed at.
            page = recycledViews.get(String.valueOf(position));
        }
        if (page == null)
        {
            // Reused pages skip this block, so their search text and listeners stay as they were
            // first set.
            page = View.inflate(context, R.layout.bookshelf_scrollview, null);

            View topbar = page.findViewById(R.id.shelf_top);
            topbar.setBackgroundColor(activity.getResources().getColor(R.color.bookshelf_top_bar));

            page.findViewById(R.id.shelf_top_left).setBackgroundResource(R.drawable.header_left_bg_selector);

            page.findViewById(R.id.fileBrowser).setSelected(true);
            page.findViewById(R.id.gridButton).setSelected(false);
            final EditText searchbar = (EditText) page.findViewById(R.id.search_text_field);
            final View searchLayout = page.findViewById(R.id.search_layout);
            if (searchbar != null)
            {
                searchbar.setText(activity.searchText);
                if (AppConfig.getInstance().isInputLimitEnabled())
                {
                    // Limits the search field to 255 characters while the input limit is enabled.
                    searchbar.addTextChangedListener(new LimitTextWatcher(searchbar, 255));
                }
                searchbar.setOnEditorActionListener(new EditorActionListener(this));

                searchbar.setOnTouchListener(new EditTextTouchListener(this, searchLayout));
                searchbar.setOnFocusChangeListener(new EditTextFocusListener(this, searchLayout));
                searchbar.addTextChangedListener(new EditTextWatcher(this));
            }

            ImageButton lockButton = ((ImageButton) page.findViewById(R.id.gridButton));
            lockButton.setImageResource(R.drawable.header_lock_lock_sel);
            lockButton.setOnClickListener(activity.gridClick);
            lockButton.setOnTouchListener(activity.touchListener);

            page.findViewById(R.id.shelf_top_right).setOnTouchListener(
                new ConsumeTouchListener(this)
            );

            ((ImageButton) page.findViewById(R.id.shelf_option_submit_button)).setOnClickListener(
                new SubmitClickListener(this, searchbar)
            );

        }

        BookShelfActivity.restoreScroll(activity, page);
        // The alternate scroll offset applies only to the page whose index equals pendingCount.
        if (activity.pendingCount != position || activity.pendingCount == -1)
        {
            if (page.getScrollY() != ViewUtils.getDimensionPixels(R.dimen.shelf_scroll_distance))
                page.scrollTo(0, ViewUtils.getDimensionPixels(R.dimen.shelf_scroll_distance));
        } else
        {
            if (page.getScrollY() != ViewUtils.getDimensionPixels(R.dimen.shelf_search_distance))
                page.scrollTo(0, ViewUtils.getDimensionPixels(R.dimen.shelf_search_distance));
        }

        // Mark the current selected page.
        BookShelfActivity.showSearchBarOf(activity, page.findViewById(R.id.search_layout),
                position == activity.savedPage);

        tableLayout = (BookShelfTableLayout) page.findViewById(R.id.shelf_grid_view);
        // If the page lacks the grid, a fresh inflation replaces it.
        if (tableLayout == null)
        {
            page = View.inflate(context, R.layout.bookshelf_scrollview, null);
            tableLayout = (BookShelfTableLayout) page.findViewById(R.id.shelf_grid_view);
        }
        addGuideView = page.findViewById(R.id.add_guide_grid_view);
        if (addGuideView == null)
        {
            page = View.inflate(context, R.layout.bookshelf_scrollview, null);

            addGuideView = page.findViewById(R.id.add_guide_grid_view);
        }
        // The add guide shows only for an empty list at the library root outside move mode. Its
        // size is columns × item width, for example 4 × 150 = 600 px.
        if (activity.fileList.size() == 0 && activity.atLibraryRoot && !activity.moveMode)
        {
            activity.selectionManager.showAddBookGuide(tableLayout, addGuideView,
                    layoutHelper.getColumnCount() * layoutHelper.itemWidth);
        } else
        {
            if (tableLayout != null)
            {
                tableLayout.setVisibility(View.VISIBLE);
            }
            if (addGuideView != null)
            {
                addGuideView.setVisibility(View.GONE);
            }
            if (tableLayout != null)
            {
                BookShelfActivity.fillTable(activity, context, tableLayout, position, activity.layoutHelper);
                ((BookShelfScrollView) tableLayout.getParent()
                        .getParent()).setEditWindowShow(activity.editMode);

                if (pageViews.containsKey(String.valueOf(position)))
                {
                    pageViews.remove(String.valueOf(position));
                }
                // Only the grid is cached here, so getPageView returns the table layout, not the
                // whole page.
                pageViews.put(String.valueOf(position), tableLayout);
            }
        }

        container.addView(page);

        // For example, 5 children give (5 + 1) / 2 = 3. The argument is capped at the page count:
        // with currentPage 1 and 4 pages, 2 × 2 + 1 = 5 > 4, so 4 is passed.
        int displayPage = activity.viewPager.getChildCount() + 1;
        displayPage = displayPage / 2;
        int currentPage = activity.viewPager.getCurrentItem();
        if (displayPage > currentPage)
        {
            int nextPage = currentPage + 1;
            if (nextPage * 2 + 1 > getCount())
            {
                nextPage = getCount();
            }
            activity.viewPager.setOffscreenPageLimit(nextPage);
        }
        // The tag records whether the page was built at the library root.
        page.setTag(Boolean.valueOf(activity.atLibraryRoot));

        return page;
    }
}
