/*
 * Hosts a page with a grid of recommended books and a strip of daily sign-in coin entries.
 * initViews sizes the grid from the screen, finds the views and starts the first load through
 * onShow. loadPage then requests the next page from NetClient, and LoadCallback answers with
 * showItems or showEmpty. After a login, onActivityResult runs SignDetailLoader, whose result
 * reaches showCoins on the UI thread; showCoins schedules the flip and slide steps through
 * handler, PageMessageHandler and FlipAnimationListener. The helper classes in this package read
 * and write the package-private fields directly.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.page.BasePage;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import java.util.ArrayList;

public class SignInPage extends BasePage {
    private View rootView;
    private View emptyView;
    private ScrollView scrollView;
    private LinearLayout listContainer;

    /**
     * LoadCallback disables this while a load runs, and showEmpty hides it together with the grid.
     */
    Button refreshButton;
    View contentView;

    /**
     * Grid size computed in initViews; it is null when there was no activity, in which case
     * loadPage asks for a page size of 0 and showItems builds nothing.
     */
    private GridSpec gridSpec;
    private String bookId;
    private ScreenSize placeholderImage;
    /**
     * Request client for grid pages, covers and sign-in details. onDestroyView destroys and nulls
     * it; after that, loadPage, onActivityResult and RetryClickListener skip their calls.
     */
    NetClient requestQueue;
    /**
     * Current grid page, replaced as a whole by LoadCallback on each successful load.
     */
    ArrayList<RecommendData> items;

    View headerView;
    View panelView;
    LinearLayout coinListContainer;
    View pagerView;
    TextView pageLabel;
    View finishedView;
    Button actionButton;
    View doneHint;

    /**
     * Number of successful grid loads so far; loadPage asks for page loadedPages + 1.
     */
    int loadedPages = 0;
    private View.OnClickListener refreshListener = new RefreshClickListener(this);
    View.OnClickListener loginListener = new SignInLoginClickListener(this);
    View.OnClickListener retryListener = new RetryClickListener(this);
    /**
     * One-based number of the current day, set by showCoins to index + 1 and read by
     * FlipAnimationListener.
     */
    int currentPage;
    Handler handler = new PageMessageHandler(this);
    private RecommendLoadListener loadCallback = new LoadCallback(this);
    /**
     * View of the current day built by showCoins, or null when that day is not shown; message
     * 9111001 flips its flag.
     */
    View currentPageView;
    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    @Override
    protected final void initViews(Bundle bundle) {
        GridSpec spec;
        super.initViews(bundle);
        this.rootView = View.inflate(this.activity, R.layout.layout_sign_in, null);
        if (this.activity != null) {
            DisplayMetrics displayMetrics = ApplicationInit.appContext.getResources().getDisplayMetrics();
            ScreenSize screenSize = BitmapUtils.getDrawableSize(R.drawable.bookshelf_item_progress);
            // Usable height starts at the full screen height in pixels and is reduced on two
            // specific devices, by a fixed 60 px or by the system bar height.
            int max = displayMetrics.heightPixels;
            if (Build.MODEL.equals("Kindle Fire")) {
                max -= 60;
            } else if (Build.DEVICE.equals("grouper")) {
                max -= ViewUtils.getSystemBarHeight();
            }
            int itemHeight;
            int height = StatusBarHeight.getHeightSync(this.activity);
            int screenHeight = screenSize.height;
            ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            // Screens taller than 960 px get 130 sp cells, and the rest get 135 sp.
            if (max > 960) {
                itemHeight = (int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 130.0f);
            } else {
                itemHeight = (int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 135.0f);
            }
            // The rows fill what is left after the status bar, 44 dp and 50 dp, with at least one
            // row, so the row height below never divides by zero. Example with a scale of 2 for dp
            // and sp, a 1920 px screen and a 50 px status bar: 1920 - 50 - 88 - 100 = 1682, and
            // with 260 px cells that gives 6 rows.
            int rowCount = Math.max(1, (max - height - ((int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f)) - ((int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f))) / itemHeight);
            // Each cell gets a third of the screen width, 360 px on a screen 1080 px wide.
            int width = displayMetrics.widthPixels / 3;
            // The row height spreads the space left after 44 dp and 54 dp over those rows; in the
            // same example (1920 - 50 - 88 - 108) / 6 = 279 px.
            int rowHeight = (max - height - ((int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f)) - ((int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0f))) / rowCount;
            spec = new GridSpec(rowCount, width, itemHeight, rowHeight);
        } else {
            spec = null;
        }
        this.gridSpec = spec;
        this.bookId = RecommendHelper.getBookId();
        this.placeholderImage = BitmapUtils.getDrawableSize(R.drawable.recommend_bookcover_composition);
        this.requestQueue = NetClient.getInstance();
        this.emptyView = this.rootView.findViewById(R.id.netEmpty);
        // Being clickable, the empty view takes the touches meant for it instead of letting them
        // reach the views underneath.
        this.emptyView.setClickable(true);
        ((Button) this.emptyView.findViewById(R.id.net_error_retry)).setOnClickListener(new ReloadClickListener(this));
        this.emptyView.setVisibility(View.GONE);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.recommend_scroolview);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setFadingEdgeLength(0);
        this.scrollView.setHorizontalFadingEdgeEnabled(false);
        this.scrollView.setFillViewport(true);
        this.scrollView.setVisibility(View.VISIBLE);
        this.listContainer = (LinearLayout) this.rootView.findViewById(R.id.recommend_default_content);
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        this.refreshButton = (Button) this.rootView.findViewById(R.id.recommend_refresh);
        this.refreshButton.setOnClickListener(this.refreshListener);
        this.contentView = this.rootView.findViewById(R.id.signinbg);
        this.headerView = this.rootView.findViewById(R.id.signin_header);
        this.panelView = this.rootView.findViewById(R.id.signin_panel);
        this.coinListContainer = (LinearLayout) this.rootView.findViewById(R.id.coinLL);
        this.pagerView = this.rootView.findViewById(R.id.pagerview);
        this.pageLabel = (TextView) this.rootView.findViewById(R.id.pagelabel);
        this.finishedView = this.rootView.findViewById(R.id.finishpagelabel);
        this.actionButton = (Button) this.rootView.findViewById(R.id.buttonmid);
        SkinManager.getInstance().applyButtonSkin(this.actionButton, false);
        this.doneHint = this.rootView.findViewById(R.id.finishbutton_label);
        // onShow starts the first grid load through loadPage.
        onShow();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // After each success, a later call asks for the following page, so showing the page again
        // moves the grid forward.
        loadPage();
    }

    /**
     * Shows up to five sign-in days around the current one and updates the header;
     * when justSigned is set, the current day is flipped after a delay.
     */
    final void showCoins(ArrayList coins, int index, boolean animate, boolean justSigned, boolean loggedIn) {
        // currentPage is one-based: index 3 makes day 4 the current one.
        this.currentPage = index + 1;
        if (this.coinListContainer != null && coins != null && !coins.isEmpty()) {
            // Clearing this first keeps a view from an earlier list from being flipped when the
            // current day is not rebuilt.
            this.currentPageView = null;
            this.coinListContainer.removeAllViews();
            int size = coins.size();
            int first;
            int count;
            // A logged-in user with more than five days sees a window of five days, with the
            // current day in the middle where possible; otherwise the first min(size, 5) days are
            // shown. With 7 days: index 3 gives first 2, so days 2 to 6 with day 4 in the middle;
            // index 0 or 1 gives days 1 to 5; index 5 gives days 3 to 7.
            if (size > 5 && loggedIn) {
                count = 5;
                if (index - 1 <= 0) {
                    first = 1;
                } else if (index + 3 > size) {
                    first = size - 4;
                } else {
                    first = index - 1;
                }
            } else {
                count = size > 5 ? 5 : size;
                first = 1;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            for (int i = 0; i < count; i++) {
                int page = first + i;
                int state;
                // State 1 is the current day, 2 an earlier day and 0 a later one; logged-out users
                // see every day in state 0.
                if (loggedIn) {
                    if (page == this.currentPage) {
                        state = 1;
                    } else if (page < this.currentPage) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                } else {
                    state = 0;
                }
                // Days are one-based and the list is zero-based; each branch above keeps first at
                // least 1 and the last day at or below size, so this index stays in range.
                String coin = (String) coins.get(page - 1);
                View view;
                if (this.activity != null) {
                    view = View.inflate(this.activity, R.layout.signin_item_layout, null);
                    TextView textView = (TextView) view.findViewById(R.id.item_coinpage_num);
                    if (textView != null) {
                        textView.setText(this.activity.getString(R.string.sign_in_page_num, new Object[]{Integer.valueOf(page)}));
                    }
                    TextView coinNumView = (TextView) view.findViewById(R.id.item_coin_num);
                    if (coinNumView != null) {
                        coinNumView.setText(coin);
                    }
                    switch (state) {
                        // The current day's item_coinpage_right image stays hidden until
                        // FlipAnimationListener shows it, and its view is kept for the flip.
                        case 1: {
                            ImageView imageView = (ImageView) view.findViewById(R.id.item_coinpage_flag);
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.signin_flagmask);
                            }
                            SkinManager.getInstance().applyImageSkin(imageView, false);
                            this.currentPageView = view;
                            break;
                        }
                        case 2: {
                            ImageView imageView = (ImageView) view.findViewById(R.id.item_coinpage_flag);
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.signin_flagmask);
                            }
                            // Earlier days show the item_coinpage_right image at once.
                            ImageView rightView = (ImageView) view.findViewById(R.id.item_coinpage_right);
                            if (rightView != null) {
                                rightView.setVisibility(View.VISIBLE);
                            }
                            SkinManager.getInstance().applyImageSkin(imageView, false);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    view = null;
                }
                if (view != null) {
                    this.coinListContainer.addView(view, layoutParams);
                }
            }
        }
        // The pager shows only for logged-in users, and finishedView only for logged-out ones.
        if (this.pagerView != null) {
            this.pagerView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
        if (this.pageLabel != null && this.activity != null) {
            // The label shows index, one less than currentPage; FlipAnimationListener later
            // replaces it with currentPage.
            this.pageLabel.setText(this.activity.getString(R.string.sign_in_page_label, new Object[]{Integer.valueOf(index)}));
        }
        if (this.finishedView != null) {
            this.finishedView.setVisibility(!loggedIn ? View.VISIBLE : View.GONE);
        }
        if (this.actionButton != null) {
            // Right after signing, the action button is hidden and doneHint is shown; otherwise it
            // is the reverse. Logged-in users get retryListener, and others get loginListener,
            // which opens the login screen.
            this.actionButton.setVisibility(justSigned ? View.GONE : View.VISIBLE);
            this.actionButton.setText(loggedIn ? R.string.sign_in_login_get_coins : R.string.sign_in_freely_get_coins);
            this.actionButton.setOnClickListener(loggedIn ? this.retryListener : this.loginListener);
        }
        if (this.doneHint != null) {
            this.doneHint.setVisibility(justSigned ? View.VISIBLE : View.GONE);
        }
        // Slides the header and content down from minus the header height to zero over 700 ms, the
        // reverse of the slide for message 9111002; measure(0, 0) gives the natural height before
        // layout.
        if (animate && this.headerView != null && this.contentView != null && this.panelView != null) {
            this.headerView.measure(0, 0);
            int measuredHeight = this.headerView.getMeasuredHeight();
            TranslateAnimation headerAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-measuredHeight), 0.0f);
            headerAnimation.setDuration(700);
            TranslateAnimation contentAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-measuredHeight), 0.0f);
            contentAnimation.setDuration(700);
            this.headerView.setVisibility(View.VISIBLE);
            this.panelView.setVisibility(View.VISIBLE);
            this.headerView.clearAnimation();
            this.headerView.startAnimation(headerAnimation);
            this.contentView.clearAnimation();
            this.contentView.startAnimation(contentAnimation);
        }
        // One second later PageMessageHandler flips the current day's flag, which starts the rest
        // of the sign-in animation.
        if (justSigned && this.handler != null) {
            this.handler.sendEmptyMessageDelayed(9111001, 1000);
        }
    }

    final void loadPage() {
        // Requests page loadedPages + 1 with the grid's page size (0 without a grid) and this
        // page's bookId, and LoadCallback receives the outcome; nothing happens once onDestroyView
        // has nulled the client.
        if (this.requestQueue != null) {
            this.requestQueue.load(RecommendHelper.buildUrl(this.loadedPages + 1, this.gridSpec != null ? this.gridSpec.getPageSize() : 0, this.bookId, ""), this.loadCallback);
        }
    }

    public final void showItems() {
        // The grid is made visible before the checks below, so when data is missing the previous
        // rows stay on screen.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.VISIBLE);
        }
        if (this.refreshButton != null) {
            this.refreshButton.setVisibility(View.VISIBLE);
        }
        Activity activity = this.activity;
        LinearLayout container = this.listContainer;
        GridSpec spec = this.gridSpec;
        ArrayList<RecommendData> items = this.items;
        // Rows are rebuilt only when the activity, the container, the grid size and a non-empty
        // list are all present.
        if (activity != null && container != null && spec != null && items != null && !items.isEmpty()) {
            container.removeAllViews();
            int rows = spec.getRowCount();
            int columns = spec.getColumnCount();
            int itemWidth = spec.getItemWidth();
            int padding = (int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f);
            int size = items.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spec.getRowHeight(), 1.0f);
            layoutParams.leftMargin = (int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            layoutParams.rightMargin = (int) ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            // Cells are filled row by row, with position = row * columns + column. Positions past
            // the end of the list get an empty LinearLayout, so with 3 columns and 4 items the
            // second row holds one book and two blanks, and every cell keeps the same weight.
            for (int row = 0; row < rows; row++) {
                LinearLayout rowLayout = new LinearLayout(activity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                container.addView(rowLayout, layoutParams);
                for (int column = 0; column < columns; column++) {
                    int position = row * columns + column;
                    View itemView;
                    if (position < size) {
                        RecommendData recommendData = items.get(position);
                        itemView = View.inflate(activity, R.layout.recommend_grid_item1, null);
                        // The tag carries the RecommendData that ItemClickListener reads when the
                        // cell is tapped.
                        itemView.setTag(recommendData);
                        itemView.setOnClickListener(this.itemClickListener);
                        TextView textView = (TextView) itemView.findViewById(R.id.item_bookName);
                        textView.setSingleLine(true);
                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        textView.setText(recommendData.bookName);
                        ViewGroup.LayoutParams titleParams = textView.getLayoutParams();
                        // The title is the cell width less 6 dp wide, and long titles are
                        // shortened in the middle.
                        titleParams.width = itemWidth - padding;
                        textView.setLayoutParams(titleParams);
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_bookcover);
                        // The mask is set first; RecommendHelper.loadCover then gets the view, the
                        // client, the URL and the size of recommend_bookcover_composition.
                        imageView.setImageResource(R.drawable.hotness_list_covermask);
                        RecommendHelper.loadCover(imageView, this.requestQueue, recommendData.imgUrl, this.placeholderImage);
                    } else {
                        itemView = new LinearLayout(activity);
                    }
                    rowLayout.addView(itemView, cellParams);
                }
            }
        }
    }

    public final void showEmpty() {
        // With books already on screen, a failed load only shows a toast and keeps the grid. With
        // none, the grid and refresh button are hidden and the empty view is shown; its retry
        // button reloads.
        if (this.items != null && !this.items.isEmpty()) {
            ToastUtil.show(R.string.nou);
        } else {
            if (this.scrollView != null) {
                this.scrollView.setVisibility(View.GONE);
            }
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            if (this.refreshButton != null) {
                this.refreshButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean handled;
        switch (requestCode) {
            case 59768:
                // 59768 is the request code SignInLoginClickListener uses. After a login the sign-in
                // details load again, and the result still goes to the base class.
                if (SessionManager.isLoggedIn() && this.requestQueue != null) {
                    this.requestQueue.execute(new SignDetailLoader(this));
                }
                handled = false;
                break;
            // 100858687 is the code ItemClickListener uses for the synopsis screen. On RESULT_OK
            // the click is recorded under key 10086 with 2000, the pair ItemClickListener checks,
            // and the result is consumed.
            case 100858687:
                if (resultCode == Activity.RESULT_OK) {
                    ViewUtils.recordClick(10086, 2000);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        // The base class sees the result only when it was not consumed here.
        return handled || super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any loading state is cleared on resume; LoadCallback also hides it whenever a load
        // finishes.
        hideLoading();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // With items emptied, a later showEmpty takes the branch that shows the empty view instead
        // of a toast.
        if (this.items != null) {
            this.items.clear();
        }
        if (this.requestQueue != null) {
            this.requestQueue.destroy();
            this.requestQueue = null;
        }
        if (this.listContainer != null) {
            this.listContainer.removeAllViews();
        }
    }

    @Override
    public final View getView() {
        // Null until initViews inflates the layout.
        return this.rootView;
    }
}
