/*
 * Base activity for a screen with a list panel and switchable tab pages. onCreate inflates the
 * layout and wires the tab headers to a ContentClickListener, then initPanel finds the panel views
 * and wires the list and page controls to small listener classes. Those listeners call the
 * protected hooks here, which do nothing by default and are overridden by subclasses. The favorite
 * and bookmark pages are created lazily on their first selection and added to tabContainer. After
 * that, lifecycle, menu and key events are forwarded to whichever page isShowing() reports as
 * shown.
 */
package com.pelnevex.book.common.content;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.SuperViewerActivity;
import com.pelnevex.book.bookread.text.readfile.ChapterIdentify;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.favorite.BookmarkTab;
import com.pelnevex.book.favorite.FavoriteTab;
import com.pelnevex.book.page.BasePage;
import com.pelnevex.book.page.FragmentFactory;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.skin.ContentEvent;
import com.pelnevex.book.util.skin.SkinManager;

/**
 * ContentActivity —— 目录/页面浏览的基类
 *
 * 包含以下通用 UI 元素：
 *   - contentPanel: 主面板（包含 loading、title、list、页码导航）
 *   - tabContainer: Tab 页面容器（收藏/书签等页面动态加载到此）
 *   - 加载状态管理
 *   - Tab 切换（目录 / 收藏 / 书签）
 *   - 面板状态切换
 *   - 页码导航（上一页 / 页码输入 / 下一页）
 */
public class ContentActivity extends SuperViewerActivity {

    // ---- 顶层布局 ----
    protected View contentPanel;

    // ---- 加载状态 ----
    protected View loadingView;
    protected ImageView loadingIcon;
    protected TextView loadingText;
    /**
     * Hidden by initPanel and by loading modes 0 and 1, and reset to 0 and shown only by mode 2 of
     * setLoadingState.
     */
    public android.widget.ProgressBar loadingProgress;
    /**
     * Made visible only by loading mode 0; every other mode and initPanel set it to GONE.
     */
    protected View errorView;

    // ---- 内容列表 ----
    public TextView titleText;
    public ListView contentList;

    // ---- 页码导航 ----
    public View pageNavLeft, pageNavRight;
    public Button prevPageButton;
    public Button nextPageButton;
    /**
     * Shows "current/total" from updatePageInfo, and a click on it opens the page input dialog
     * like jumpButton.
     */
    public TextView pageIndicator;
    protected Button jumpButton;

    // ---- Tab 容器 ----
    private FrameLayout tabContainer;

    // ---- 子页面（由 FragmentFactory 创建） ----
    private BasePage favoriteTab;
    /**
     * Null until tab 2 is first selected and creation succeeds. After that the same instance is
     * refreshed and shown, never rebuilt.
     */
    private BasePage bookmarkTab;

    // ---- 控制标记 ----
    public boolean showContentMenu;

    // ---- 监听器 ----
    private View.OnClickListener tabClickListener = new ContentClickListener(this);
    /**
     * These listeners are built during construction, before onCreate, and each keeps a reference
     * to this activity to call its hooks.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    private View.OnClickListener navClickListener = new ButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the intent has no such extra, and then the root view starts
        // visible.
        showContentMenu = getIntent().getBooleanExtra("show_Content_Menu", false);

        // Has to run before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View root = View.inflate(this, R.layout.actvity_book_info_layout, null);
        root.setVisibility(showContentMenu ? View.INVISIBLE : View.VISIBLE);
        setContentView(root);
        TranslucentBarHelper.setup(this);
        TranslucentBarHelper.applyToTitleBar(findViewById(R.id.title_layout));
        TranslucentBarHelper.applyToContent(findViewById(R.id.container));

        // Tab 事件
        final TextView tab_downLoad = (TextView) findViewById(R.id.tab_textview);
        // The tab_textview header starts hidden and is hidden again whenever tab 0 is selected; a
        // click on it opens the options menu.
        tab_downLoad.setBackgroundResource(R.drawable.button_menu);
        tab_downLoad.setText("");
        tab_downLoad.setOnClickListener(tabClickListener);
        tab_downLoad.setVisibility(View.GONE);
        final TextView goback = (TextView) findViewById(R.id.ibgoback);
        goback.setOnClickListener(tabClickListener);
        final TextView cmulu = (TextView) findViewById(R.id.comictitle);
        cmulu.setOnClickListener(tabClickListener);
        final TextView csc = (TextView) findViewById(R.id.downtitle);
        csc.setOnClickListener(tabClickListener);
        final TextView cjs = (TextView) findViewById(R.id.stacktitle);
        cjs.setOnClickListener(tabClickListener);

        final TextView subcmulu = (TextView) findViewById(R.id.comicsubtitle);
        subcmulu.setOnClickListener(tabClickListener);
        final TextView subcsc = (TextView) findViewById(R.id.downsubtitle);
        subcsc.setOnClickListener(tabClickListener);

        // The same container view that got the translucent-bar content handling above, and it
        // holds the lazily created tab pages.
        tabContainer = (FrameLayout) findViewById(R.id.container);
        final View finish = findViewById(R.id.cbangbook);
        finish.setOnClickListener(new FinishClickListener(this));
        // Runs after setContentView because it looks up views in the inflated layout.
        initPanel();
        SkinManager.getInstance().register(ContentEvent.class, this);
    }

    /**
     * Looks up every panel child inside contentPanel, sets the start state (loading and error
     * views hidden, progress invisible), and attaches the list and navigation listeners. All four
     * navigation views share navClickListener, which tells them apart by id.
     */
    protected void initPanel() {
        contentPanel = findViewById(R.id.contentpanel);
        loadingView = contentPanel.findViewById(R.id.namedetaillayout);
        loadingView.setVisibility(View.GONE);
        loadingIcon = (ImageView) contentPanel.findViewById(R.id.imageview_comic_preview);
        loadingIcon.setImageResource(R.drawable.default_img);
        loadingText = (TextView) contentPanel.findViewById(R.id.tab_text);
        loadingText.setText(R.string.loading);
        loadingProgress = (android.widget.ProgressBar) contentPanel.findViewById(R.id.progressBar1);
        loadingProgress.setVisibility(View.INVISIBLE);
        titleText = (TextView) contentPanel.findViewById(R.id.comicname);
        errorView = contentPanel.findViewById(R.id.bookinfocontent);
        errorView.setVisibility(View.GONE);
        contentList = (ListView) contentPanel.findViewById(R.id.bookinfolistview);
        contentList.setDrawSelectorOnTop(false);
        // Clears the list's selector, background and cache color hint, and sets the divider height
        // to 0, so rows draw with no highlight or visible divider.
        contentList.setScrollingCacheEnabled(false);
        contentList.setSelector(getResources().getDrawable(R.color.transparent));
        contentList.setBackgroundResource(R.color.transparent);
        contentList.setCacheColorHint(getResources().getColor(R.color.transparent));
        contentList.setFadingEdgeLength(0);
        contentList.setSelector(R.color.transparent);
        contentList.setDivider(getResources().getDrawable(R.drawable.divider_readinfo_list));
        contentList.setDividerHeight(0);
        contentList.setOnItemClickListener(itemClickListener);
        contentList.setOnItemLongClickListener(itemLongClickListener);
        contentList.setOnScrollListener(scrollListener);

        // 页码导航
        pageNavLeft = contentPanel.findViewById(R.id.panel_pageNav_left);
        pageNavRight = contentPanel.findViewById(R.id.panel_pageNav_right);
        // The previous and next button labels are later set by updatePageInfo.
        prevPageButton = (Button) contentPanel.findViewById(R.id.pageNav_pre_btn);
        prevPageButton.setOnClickListener(navClickListener);
        nextPageButton = (Button) contentPanel.findViewById(R.id.pageNav_next_btn);
        nextPageButton.setOnClickListener(navClickListener);
        pageIndicator = (TextView) contentPanel.findViewById(R.id.pageNav_txt);
        pageIndicator.setOnClickListener(navClickListener);
        jumpButton = (Button) contentPanel.findViewById(R.id.pageNav_jump_btn);
        jumpButton.setOnClickListener(navClickListener);
    }

    // =====================================================================
    //  子类钩子（按需覆写）
    // =====================================================================

    protected void onContentReady() { }

    /** 返回 true 表示已消费 BACK 键 */
    protected boolean handleBackKey() { return false; }

    /** 标题栏返回按钮被点击 */
    protected void onMenuTap() { }

    /** 上一页被点击 */
    protected void onPrevClicked(View v) { }

    /** 下一页被点击 */
    protected void onNextClicked(View v) { }

    /** 页码输入确认 */
    protected void onInputConfirmed(String input) { }

    /** 列表项单击 */
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) { }

    /** 列表项长按 */
    protected void onItemLongClicked() { }

    /** 列表滚动状态变化 */
    protected void onScrollStateChange(AbsListView view, int scrollState) { }

    /** onResume 时目录面板可见则调用 */
    protected void onPanelShown() { }

    /** Tab 切换时调用，子类可重置特定状态 */
    protected void onTabSelected(int tabId) { }

    /** 收藏页面所需的 extras（传给 FragmentFactory） */
    protected Bundle getContentExtras() { return getIntent().getExtras(); }

    /** 书签页面所需的 extras（传给 FragmentFactory，默认同 getContentExtras） */
    protected Bundle getTabExtras() { return getIntent().getExtras(); }

    // =====================================================================
    //  Tab/面板状态管理
    // =====================================================================

    /** 切换 Tab（目录/收藏/书签） */
    public final void switchTab(int tabIndex) {
        // The subclass hook runs before any header or page changes, so it still sees the views as
        // they were for the old tab.
        onTabSelected(tabIndex);
        TextView downloadTab = (TextView) findViewById(R.id.downtitle);
        // Clears all three headers first so that at most one of them ends up selected; an index
        // other than 0 to 2 only clears them.
        if (downloadTab != null) downloadTab.setSelected(false);
        TextView collectionTab = (TextView) findViewById(R.id.stacktitle);
        if (collectionTab != null) collectionTab.setSelected(false);
        TextView menuTab = (TextView) findViewById(R.id.comictitle);
        if (menuTab != null) menuTab.setSelected(false);

        switch (tabIndex) {
            case 0: // 目录
                TextView dirTab = (TextView) findViewById(R.id.comictitle);
                if (dirTab != null) dirTab.setSelected(true);
                // Tab 0 shows the list panel and hides both pages if they exist.
                if (contentPanel != null) contentPanel.setVisibility(View.VISIBLE);
                if (favoriteTab != null) favoriteTab.hide();
                if (bookmarkTab != null) bookmarkTab.hide();
                TextView _tab_download = (TextView) findViewById(R.id.tab_textview);
                _tab_download.setVisibility(View.GONE);
                break;
            case 1: // 收藏
                TextView favTab = (TextView) findViewById(R.id.downtitle);
                if (favTab != null) favTab.setSelected(true);
                // First selection: the page is created with getContentExtras() and, when it and
                // its view exist, added to tabContainer at full size.
                if (favoriteTab == null) {
                    favoriteTab = FragmentFactory.create(FavoriteTab.class, ContentActivity.this, getContentExtras());
                    // If creation or its view gives null, nothing is added or shown, yet the
                    // content panel below is still hidden.
                    if (favoriteTab != null && favoriteTab.getView() != null && tabContainer != null) {
                        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        tabContainer.addView(favoriteTab.getView(), lp);
                        favoriteTab.show();
                    }
                } else {
                    // Later selections reuse the page and refresh it before showing it again.
                    favoriteTab.refresh();
                    favoriteTab.show();
                }
                if (contentPanel != null) contentPanel.setVisibility(View.GONE);
                if (bookmarkTab != null) bookmarkTab.hide();
                break;
            case 2: // 书签
                TextView stackTab = (TextView) findViewById(R.id.stacktitle);
                if (stackTab != null) stackTab.setSelected(true);
                // Same lazy pattern as tab 1, but the bookmark page gets getTabExtras() instead.
                if (bookmarkTab == null) {
                    bookmarkTab = FragmentFactory.create(BookmarkTab.class, ContentActivity.this, getTabExtras());
                    if (bookmarkTab != null && bookmarkTab.getView() != null && tabContainer != null) {
                        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        tabContainer.addView(bookmarkTab.getView(), lp);
                        bookmarkTab.show();
                    }
                } else {
                    bookmarkTab.refresh();
                    bookmarkTab.show();
                }
                if (contentPanel != null) contentPanel.setVisibility(View.GONE);
                if (favoriteTab != null) favoriteTab.hide();
                break;
        }
    }

    /** 切换标题栏与目录面板的显示状态 */
    protected final void setPanelState(int state) {
        // State 0 shows the title bar and hides the panel. State 1 shows the search bar instead of
        // the title bar, with the panel visible. State 2 shows the title bar with the panel
        // visible. Any other value changes nothing.
        switch (state) {
            case 0:
                View searchLayout = findViewById(R.id.comicsearch);
                if (searchLayout != null) searchLayout.setVisibility(View.GONE);
                View titleLayout = findViewById(R.id.comictitlelayout);
                if (titleLayout != null) titleLayout.setVisibility(View.VISIBLE);
                if (contentPanel != null) contentPanel.setVisibility(View.GONE);
                break;
            case 1:
                View normalSearch = findViewById(R.id.comicsearch);
                if (normalSearch != null) normalSearch.setVisibility(View.VISIBLE);
                View normalTitle = findViewById(R.id.comictitlelayout);
                if (normalTitle != null) normalTitle.setVisibility(View.GONE);
                if (contentPanel != null) contentPanel.setVisibility(View.VISIBLE);
                break;
            case 2:
                View editSearch = findViewById(R.id.comicsearch);
                if (editSearch != null) editSearch.setVisibility(View.GONE);
                View editTitle = findViewById(R.id.comictitlelayout);
                if (editTitle != null) editTitle.setVisibility(View.VISIBLE);
                if (contentPanel != null) contentPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** SubTab 切换：沿用 switchTab 的逻辑 */
    protected final void switchSubTab(int tabIndex) {
        // A two-header variant of switchTab with the same hook-first order and the same lazy
        // creation of the favorite page. Neither case touches bookmarkTab, so its visibility stays
        // as it was.
        onTabSelected(tabIndex);
        TextView httpTab = (TextView) findViewById(R.id.comicsubtitle);
        if (httpTab != null) httpTab.setSelected(false);
        TextView httpsTab = (TextView) findViewById(R.id.downsubtitle);
        if (httpsTab != null) httpsTab.setSelected(false);

        switch (tabIndex) {
            case 0:
                TextView selected1 = (TextView) findViewById(R.id.comicsubtitle);
                if (selected1 != null) selected1.setSelected(true);
                if (contentPanel != null) contentPanel.setVisibility(View.VISIBLE);
                if (favoriteTab != null) favoriteTab.hide();
                TextView _tab_download2 = (TextView) findViewById(R.id.tab_textview);
                _tab_download2.setVisibility(View.GONE);
                break;
            case 1:
                TextView selected2 = (TextView) findViewById(R.id.downsubtitle);
                if (selected2 != null) selected2.setSelected(true);
                // Shares favoriteTab with switchTab, so a page created from either header is
                // reused by the other.
                if (favoriteTab == null) {
                    favoriteTab = FragmentFactory.create(FavoriteTab.class, ContentActivity.this, getContentExtras());
                    if (favoriteTab != null && favoriteTab.getView() != null && tabContainer != null) {
                        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        tabContainer.addView(favoriteTab.getView(), lp);
                        favoriteTab.show();
                    }
                } else {
                    favoriteTab.refresh();
                    favoriteTab.show();
                }
                if (contentPanel != null) contentPanel.setVisibility(View.GONE);
                break;
        }
    }

    /** 加载状态面板控制 */
    public final void setLoadingState(int mode) {
        // Mode 0 shows errorView and hides the loading view. Mode 1 shows the loading view with
        // the loading text and no progress bar. Mode 2 shows it with the title string and a
        // progress bar reset to 0. Any other mode changes nothing.
        switch (mode) {
            case 0:
                if (errorView != null) errorView.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (loadingText != null) loadingText.setText(R.string.loading);
                if (loadingProgress != null) loadingProgress.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                if (loadingText != null) loadingText.setText(R.string.loading);
                if (loadingProgress != null) loadingProgress.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (errorView != null) errorView.setVisibility(View.GONE);
                if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                if (loadingText != null) loadingText.setText(R.string.title);
                if (loadingProgress != null) {
                    // Progress is reset before the bar appears, so a value from an earlier load is
                    // never shown.
                    loadingProgress.setProgress(0);
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // =====================================================================
    //  Activity 生命周期
    // =====================================================================

    @Override
    protected void onResume() {
        super.onResume();
        // The else-if chain gives at most one receiver, in priority order: a visible panel gets
        // onPanelShown, otherwise a showing favorite page, otherwise a showing bookmark page.
        if (contentPanel != null && contentPanel.getVisibility() == View.VISIBLE) {
            onPanelShown();
        } else if (favoriteTab != null && favoriteTab.isShowing()) {
            favoriteTab.onResume();
        } else if (bookmarkTab != null && bookmarkTab.isShowing()) {
            bookmarkTab.onResume();
        }
    }

    @Override
    public void onSkinChanged(boolean isreload) {
        super.onSkinChanged(isreload);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a page that is showing at this moment receives the callback. The same rule holds in
        // finish().
        if (favoriteTab != null && favoriteTab.isShowing()) {
            favoriteTab.onPause();
        }
        if (bookmarkTab != null && bookmarkTab.isShowing()) {
            bookmarkTab.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (favoriteTab != null && favoriteTab.isShowing()) {
            BasePage page = favoriteTab;
        }
        if (bookmarkTab != null && bookmarkTab.isShowing()) {
            BasePage page = bookmarkTab;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike onPause and finish, every created page is destroyed, whether or not it is
        // showing.
        if (favoriteTab != null) {
            favoriteTab.onDestroy();
        }
        if (bookmarkTab != null) {
            bookmarkTab.onDestroy();
        }
    }

    @Override
    public void finish() {
        // The activity's own finish runs before the pages are told.
        super.finish();
        if (favoriteTab != null && favoriteTab.isShowing()) {
            favoriteTab.onFinish();
        }
        if (bookmarkTab != null && bookmarkTab.isShowing()) {
            bookmarkTab.onFinish();
        }
    }

    // =====================================================================
    //  键盘事件
    // =====================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // MENU is swallowed only while the list panel is visible and the activity is not a
                // ChapterIdentify. With a tab page in front, the key reaches the superclass.
                handled = !(this instanceof ChapterIdentify) && contentPanel != null && contentPanel.getVisibility() == View.VISIBLE;
                break;
            case KeyEvent.KEYCODE_BACK:
                // BACK goes to the subclass, and anything it does not consume falls through to the
                // default handling.
                handled = handleBackKey();
                break;
        }
        if (handled) return true;
        return super.onKeyDown(keyCode, event);
    }

    // =====================================================================
    //  菜单
    // =====================================================================

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared on every call, so items from a previously shown page never stay
        // behind.
        menu.clear();
        boolean handled = false;
        // The bookmark page is checked before the favorite page, and the superclass still builds
        // the menu when the page returns false.
        if (bookmarkTab != null && bookmarkTab.isShowing()) {
            handled = bookmarkTab.onPrepareOptionsMenu(menu);
        } else if (favoriteTab != null && favoriteTab.isShowing()) {
            handled = favoriteTab.onPrepareOptionsMenu(menu);
        }
        return handled || super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The page's own return value is ignored, and the result always comes from the superclass.
        if (bookmarkTab != null && bookmarkTab.isShowing()) {
            bookmarkTab.onOptionsItemSelected(item);
        } else if (favoriteTab != null && favoriteTab.isShowing()) {
            favoriteTab.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    // =====================================================================
    //  页码导航辅助（子类可直接调用）
    // =====================================================================

    public final void updatePageInfo(int current, int total) {
        // Example: current 3 and total 10 give "3/10".
        pageIndicator.setText(new StringBuilder(String.valueOf(current)).append("/").append(total).toString());
        // On the first page (or below) the previous button gets a fixed string, and otherwise a
        // text picked by localizedString from the total.
        if (current <= 1) {
            prevPageButton.setText(getString(R.string.cancel_favorite));
        } else {
            prevPageButton.setText(localizedString(R.string.menu_category_download, total));
        }
        // Example: current 10 of total 10 takes the fixed next-button string, and current 9 of 10
        // takes article_more_comment through localizedString.
        if (current >= total) {
            nextPageButton.setText(getString(R.string.cancel_like_book));
        } else {
            nextPageButton.setText(localizedString(R.string.article_more_comment, total));
        }
    }

    /**
     * Returns resId's string, or a compact one on narrow screens with many pages.
     */
    private String localizedString(int resId, int total) {
        // 页数较多且屏幕较窄时使用紧凑文案
        boolean useCompact = total > 999 && ScreenSize.current().width <= 480;
        if (useCompact) {
            // The previous button's resource picks the desc variant, and any other resId, such as
            // the next button's, gets the asc variant.
            return resId == R.string.menu_category_download
                    ? getString(R.string.catalog_pos_compact_record_total_desc)
                    : getString(R.string.catalog_pos_compact_record_total_asc);
        }
        return getString(resId);
    }
}
