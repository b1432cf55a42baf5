/*
 * Builds and drives the home screen's list header. It wires the header views inside the activity's
 * root view, loads the slide recommendations and the logged-in user's personal data through a
 * DataPullover, and fills the header from the results. The header switches between a member panel
 * and a guest panel by account kind, shows a capped unread-message badge, a sign-in hint and a
 * task hint, and tells a SuperBookshelfActivity host whether anything still needs attention.
 * Listener objects created in the field initialisers hold this instance and call back into its
 * package-private fields and methods, so those fields are shared state.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ShareDialogOwner;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.common.view.RunningNumber;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.systembar.SystemBarHelper;
import com.pelnevex.book.update.UpdateInfo;
import com.pelnevex.book.util.ImageLoaderHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.book.zone.account.AccountCallback;
import com.pelnevex.book.zone.account.AccountHelper;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPersonalData;
import com.pelnevex.netprotocol.SlideRecommandData;
import com.pelnevex.netprotocol.SuperByteNdData;

import java.util.ArrayList;

public final class HomePageView {
    TextView messageBadge;
    ListView homeList;
    ImageView guestLevelImage;
    ImageView levelImage;
    DrawableLoader imageLoader;
    NdPersonalData personalData;
    TextView nickNameText;
    /**
     * Current recommendation entries; updateBookshelfBadge scans them for unseen items, and
     * shouldReload only consults the cache when the list is non-empty.
     */
    ArrayList<SlideRecommandData.RecommandEntry> recommendEntries;
    /**
     * Set once any non-null personal-data response is shown, whatever its result state; it gates
     * the name, avatar and sign-in clicks and the user-centre guide.
     */
    boolean personalDataLoaded = false;
    TextView guestNameText;
    View giftHintView;
    private View reminderView;
    ImageView avatarImage;
    /**
     * Set by markTaskReload and, together with personalReloadPending, cleared by the next
     * loadPersonalData.
     */
    private boolean taskReloadPending;
    View signInView;
    private View settingsButton;
    AnimationSet hintAnimation;
    RunningNumber giftCoinNumber;
    private AccountHelper accountHelper;
    LinearLayout guestInfoPanel;
    View memberPanel;
    private TextView hintText;
    private View rewardView;
    /**
     * Last avatar bitmap sized to headImageSize; it is passed to the bookshelf activity along with
     * the mark state.
     */
    Bitmap headBitmap;
    private View guestCoinPanel;
    /**
     * Size of the head drawable minus 5dp in each dimension, computed in the constructor; every
     * avatar bitmap is scaled to it.
     */
    ScreenSize headImageSize;
    LinearLayout userInfoLayout;
    View guestPanel;
    View overlayView;
    private View rootView;
    SlideRecommandAdapter adapter;
    private View loginView;
    TextView rewardText;
    /**
     * These listeners are created before the constructor body runs and hold this instance, so they
     * see the fields it assigns afterwards.
     */
    private AccountCallback accountCallback = new HomeAccountCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new SlideRecommandItemClickListener(this);
    private RefreshGroup refreshGroup;
    TextView pandaCoinText;
    private DataPullover dataLoader;
    Activity activity;
    View headerView;
    View taskHintView;
    private View signInButton;
    View.OnClickListener clickListener = new HomeClickListener(this);
    View userInfoPanel;
    TextView userTitleText;
    private boolean personalReloadPending;
    private LoadListener<NdPersonalData> personalDataCallback = new PersonalDataCallback(this);
    private LoadListener<SlideRecommandData> recommendCallback = new SlideRecommandCallback(this);

    public HomePageView(Activity activity, DataPullover dataLoader, View rootView) {
        this.activity = activity;
        this.dataLoader = dataLoader;
        this.rootView = rootView;
        this.imageLoader = new DrawableLoader();
        // The avatar target size comes from the head drawable, shrunk by 5dp in width and height;
        // for example, a 120x120 px drawable at a density where 5dp is 10 px gives 110x110.
        this.headImageSize = BitmapUtils.loadResource(R.drawable.head);
        this.headImageSize.height -= ViewUtils.dpToPx(5.0F);
        this.headImageSize.width -= ViewUtils.dpToPx(5.0F);
        if (this.adapter == null) {
            this.adapter = new SlideRecommandAdapter(this, this.activity);
        }

        this.taskReloadPending = false;
        this.personalReloadPending = false;
        this.accountHelper = new AccountHelper(this.activity, this.accountCallback);
        // The pull-to-refresh group loses its footer and error view here; the header and footer
        // are attached to the list further down.
        this.refreshGroup = (RefreshGroup)this.rootView.findViewById(R.id.home_pullable);
        this.refreshGroup.setMode(2);
        this.refreshGroup.removeFooterView();
        this.refreshGroup.hideErrorView();
        // The header is inflated without a parent so it can be added to the ListView as a header
        // view.
        this.headerView = View.inflate(this.activity, R.layout.home_header, null);
        View header = this.headerView;
        SystemBarHelper.apply(header.findViewById(R.id.Panel));
        this.settingsButton = header.findViewById(R.id.settings);
        this.settingsButton.setOnClickListener(this.clickListener);
        this.reminderView = header.findViewById(R.id.reminder);
        this.loginView = header.findViewById(R.id.login);
        this.loginView.setOnClickListener(this.clickListener);
        this.avatarImage = (ImageView)header.findViewById(R.id.avatarImage);
        this.avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.avatarImage.setOnClickListener(this.clickListener);
        // A true tag marks the avatar as still showing the skin default. HomeAccountCallback and
        // showPersonalData set it to false once a real image is shown, and refreshAvatar reskins
        // only while it is true.
        this.avatarImage.setTag(Boolean.valueOf(true));
        SkinManager.getInstance().applyTo(this.avatarImage, 16, false);
        this.guestPanel = header.findViewById(R.id.guestPanel);
        this.guestInfoPanel = (LinearLayout)header.findViewById(R.id.guest_info_panel);
        this.guestNameText = (TextView)header.findViewById(R.id.guestNameText);
        this.guestNameText.setOnClickListener(this.clickListener);
        this.guestLevelImage = (ImageView)header.findViewById(R.id.guest_level_image);
        this.guestLevelImage.setOnClickListener(this.clickListener);
        this.guestCoinPanel = header.findViewById(R.id.guest_coin_panel);
        this.guestCoinPanel.setOnClickListener(this.clickListener);
        this.pandaCoinText = (TextView)header.findViewById(R.id.pandaCoinText);
        this.giftHintView = header.findViewById(R.id.guest_gift_hint);
        this.giftHintView.setOnClickListener(this.clickListener);
        this.giftCoinNumber = (RunningNumber)header.findViewById(R.id.gift_hint_coin_number);
        header.findViewById(R.id.guest_jifen_panel).setOnClickListener(this.clickListener);
        this.rewardView = header.findViewById(R.id.rewardView);
        this.rewardView.setOnClickListener(this.clickListener);
        this.rewardText = (TextView)header.findViewById(R.id.rewardText);
        header.findViewById(R.id.task_panel_v).setOnClickListener(this.clickListener);
        this.signInView = header.findViewById(R.id.signInView);
        header.findViewById(R.id.hint_panel).setOnClickListener(this.clickListener);
        this.taskHintView = header.findViewById(R.id.task_hint);
        // The task hint stays visible until HomeClickListener stores isShowed as true in the
        // TASK_HINT preferences.
        SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences("TASK_HINT", 0);
        this.taskHintView.setVisibility(prefs.getBoolean("isShowed", false)?View.GONE:View.VISIBLE);
        this.userInfoPanel = header.findViewById(R.id.user_info_panel);
        this.userInfoLayout = (LinearLayout)header.findViewById(R.id.user_info_layout);
        this.nickNameText = (TextView)header.findViewById(R.id.user_name_text);
        this.levelImage = (ImageView)header.findViewById(R.id.user_level_image);
        this.levelImage.setOnClickListener(this.clickListener);
        this.signInButton = header.findViewById(R.id.sign_in_image);
        this.signInButton.setOnClickListener(this.clickListener);
        this.memberPanel = header.findViewById(R.id.task_panel_u);
        this.userTitleText = (TextView)header.findViewById(R.id.user_title_text);
        this.homeList = (ListView)this.rootView.findViewById(R.id.recommend_list);
        // Header and footer views are added before setAdapter, which the ListView requires on
        // older platform versions.
        this.homeList.addHeaderView(this.headerView);
        ListView list = this.homeList;
        LinearLayout footer = new LinearLayout(this.activity);
        // The two footer items sit side by side, centred.
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(null);
        // The footer holds two equal-width items: the bookshelf text with BookshelfClickListener,
        // and a themed more-recommendations item with no listener.
        this.addFooterItem(footer, R.string.bookshelf_text, new BookshelfClickListener(this), false);
        this.addFooterItem(footer, R.string.more_recommend_text, null, true);
        list.addFooterView(footer);
        this.homeList.setDrawSelectorOnTop(false);
        this.homeList.setScrollingCacheEnabled(false);
        // A transparent selector, divider and cache hint keep rows from drawing highlights or
        // separators over the main background.
        this.homeList.setSelector(this.activity.getResources().getDrawable(R.color.transparent));
        this.homeList.setDivider(this.activity.getResources().getDrawable(R.color.transparent));
        this.homeList.setDividerHeight(0);
        this.homeList.setCacheColorHint(this.activity.getResources().getColor(R.color.transparent));
        this.homeList.setFadingEdgeLength(0);
        this.homeList.setOnItemClickListener(this.itemClickListener);
        this.homeList.setBackgroundColor(this.activity.getResources().getColor(R.color.main_bg));
        if(this.homeList != null && this.homeList.getAdapter() == null) {
            this.homeList.setAdapter(this.adapter);
        }

        // In lite mode no recommendations are requested at construction.
        if(!AppConfig.getInstance().isLiteMode()) {
            this.loadSlideRecommend();
        }

    }

    /**
     * Cancels pending loads and tears down the image loader, nulling both. Afterwards
     * loadPersonalData returns without requesting anything, and showPersonalData skips the avatar
     * update.
     */
    public final void release() {
        if(this.dataLoader != null) {
            this.dataLoader.cancel();
            this.dataLoader = null;
        }

        if(this.imageLoader != null) {
            this.imageLoader.cancelTasks();
            this.imageLoader.clearCache();
            this.imageLoader.destroy();
            this.imageLoader = null;
        }

    }

    /**
     * Adds a centred text item to layout with zero width and weight 1, so the items split the row
     * equally; nothing happens when layout is null.
     */
    private void addFooterItem(LinearLayout layout, int textId, View.OnClickListener listener, boolean themed) {
        if(layout != null) {
            TextView item = new TextView(this.activity);
            item.setGravity(Gravity.CENTER);
            int padding = ViewUtils.dpToPx(15.0F);
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(this.activity.getResources().getColor(R.color.bookshelf_recommend));
            item.setTextSize(12.5F);
            item.setBackgroundResource(R.drawable.icon_more_list_item_bg);
            item.setText(this.activity.getResources().getString(textId));
            item.setOnClickListener(listener);
            // -2 is WRAP_CONTENT for the height and 17 below is Gravity.CENTER; the zero width
            // lets the weight decide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
            params.gravity = 17;
            params.weight = 1.0F;
            layout.addView(item, params);
            // Only themed items get the ShareDialogOwner theme applied after being added.
            if(themed) {
                ShareDialogOwner.getInstance().applyTheme(this.activity, item);
            }
        }

    }

    /**
     * Request code 9 is handled here: a RESULT_OK (-1) result reloads personal data and reports
     * the request as handled, and any other result code returns false. All other request codes go
     * to AccountHelper, and its answer is returned.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if(requestCode == 9) {
            if(resultCode == -1) {
                this.loadPersonalData();
                handled = true;
            }
        } else if(this.accountHelper != null) {
            handled = this.accountHelper.onActivityResult(requestCode, data);
        }

        return handled;
    }

    /**
     * Requests personal data under request id 1001 only for a logged-in session while the loader
     * still exists; the response reaches personalDataCallback.
     */
    public final void loadPersonalData() {
        if(SessionManager.isLoggedIn() && this.dataLoader != null) {
            DataPullover loader = this.dataLoader;
            String cacheKey = loader.buildKey(RequestType.QT, 1001, null, null, NdPersonalData.class);
            String url = MetaDetailHelper.getUrl(1001, null, null);
            DataPullover puller = this.dataLoader;
            RequestType type = RequestType.QT;
            LoadListener<NdPersonalData> listener = this.personalDataCallback;
            boolean reloadRequested = false;
            if(this.personalReloadPending || this.taskReloadPending) {
                reloadRequested = true;
            }

            // Both pending-reload flags are cleared on every request, so a mark set before this
            // call is consumed by it.
            this.personalReloadPending = false;
            this.taskReloadPending = false;
            puller.pull(type, 1001, url, NdPersonalData.class, null, cacheKey, listener, true);
        }

    }

    // Fills the header with the loaded account data and refreshes the sign-in hints.
    void showPersonalData(NdPersonalData data) {
        // A null response keeps any earlier personalData, records the user as not signed in, and
        // still runs the shared tail below.
        if(data != null) {
            this.personalData = data;
            // Header fields are filled only when resultState is 10000; any other non-null response
            // still sets personalDataLoaded.
            if(data.resultState == 10000) {
                NdDataHelper.setUserSignState(data.signIn);
                if(this.avatarImage != null && this.imageLoader != null) {
                    Drawable drawable = this.imageLoader.getDrawable(data.userHeadImgUrl);
                    // A usable cached drawable is shown at once; otherwise the image loader
                    // fetches the URL and CoverImageCallback handles the result.
                    if(BitmapUtils.isInvalid(drawable)) {
                        this.imageLoader.loadDrawable(null, data.userHeadImgUrl, 0, new CoverImageCallback(this));
                    } else {
                        // In this branch headBitmap keeps the scaled image, and only the displayed
                        // copy is shaped.
                        this.headBitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), this.headImageSize.width, this.headImageSize.height, true);
                        this.avatarImage.setImageBitmap(BitmapUtils.shape(this.headBitmap, this.headImageSize.width, this.headImageSize.height));
                        this.avatarImage.setTag(Boolean.valueOf(false));
                    }
                }

                // Accounts that are neither guest nor temporary get the member panel; guest and
                // temporary accounts get the guest panel with coin counts and gift hint.
                if(!SessionManager.isGuestAccount() && !SessionManager.isTemporaryAccount()) {
                    setViewVisibility(this.userInfoPanel, View.VISIBLE);
                    setViewVisibility(this.memberPanel, View.VISIBLE);
                    setViewVisibility(this.guestPanel, View.GONE);
                    ImageLoaderHelper helper = new ImageLoaderHelper(this.userInfoLayout, this.nickNameText, this.levelImage);
                    if(this.nickNameText != null) {
                        this.nickNameText.setText(this.personalData.nickName);
                        this.nickNameText.setOnClickListener(this.clickListener);
                        helper.scheduleAdjust();
                    }

                    if(this.levelImage != null) {
                        if(!TextUtils.isEmpty(this.personalData.taskLevelImgUrl)) {
                            this.levelImage.setVisibility(View.VISIBLE);
                            helper.loadImage(this.imageLoader, this.levelImage, this.personalData.taskLevelImgUrl);
                        } else {
                            this.levelImage.setVisibility(View.GONE);
                        }

                        // The tag carries the level page URL that HomeClickListener opens; it is
                        // set even when the level image is hidden.
                        this.levelImage.setTag(this.personalData.taskLevelUrl);
                    }
                } else {
                    setViewVisibility(this.userInfoPanel, View.GONE);
                    setViewVisibility(this.memberPanel, View.GONE);
                    setViewVisibility(this.guestPanel, View.VISIBLE);
                    ImageLoaderHelper helper = new ImageLoaderHelper(this.guestInfoPanel, this.guestNameText, this.guestLevelImage);
                    if(this.guestNameText != null) {
                        this.guestNameText.setText(data.nickName);
                        helper.scheduleAdjust();
                    }

                    if(this.guestLevelImage != null) {
                        if(!TextUtils.isEmpty(this.personalData.taskLevelImgUrl)) {
                            this.guestLevelImage.setVisibility(View.VISIBLE);
                            helper.loadImage(this.imageLoader, this.guestLevelImage, this.personalData.taskLevelImgUrl);
                        } else {
                            this.guestLevelImage.setVisibility(View.GONE);
                        }

                        this.guestLevelImage.setTag(this.personalData.taskLevelUrl);
                    }

                    if(this.pandaCoinText != null) {
                        // Coin values pass through an (int) cast before display, which truncates
                        // fractional values; for example, 12.9 shows as 12.
                        this.pandaCoinText.setText(String.valueOf((int)this.personalData.userPandaCoin));
                    }

                    if(this.giftHintView != null) {
                        this.giftHintView.setTag(this.personalData.giftHintUrl);
                    }

                    if(this.giftCoinNumber != null) {
                        this.giftCoinNumber.setText(String.valueOf((int)this.personalData.userPandaGiftCoin));
                    }
                }

                TextView badge = this.messageBadge;
                int noReadCount = this.personalData.noReadCount;
                if(badge != null) {
                    // Counts from 1 to 99 show as digits at 8sp, and 100 or more shows 99+ at a
                    // smaller 7sp, so 150 gives 99+. Zero or a negative count hides the badge.
                    if(noReadCount > 0) {
                        if(noReadCount < 100) {
                            badge.setText(String.valueOf(noReadCount));
                            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
                        } else {
                            badge.setText("99+");
                            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.0F);
                        }

                        badge.invalidate();
                        setViewVisibility(badge, View.VISIBLE);
                    } else {
                        setViewVisibility(badge, View.GONE);
                    }
                }

                // Passes true as headChanged because the avatar may just have been replaced.
                this.updateBookshelfBadge(true);
            }

            this.personalDataLoaded = true;
        } else {
            NdDataHelper.setUserSignState(false);
        }

        if(this.headerView != null) {
            this.headerView.invalidate();
        }

        // The home update check runs on every call, with or without data, whenever the setting
        // enables it.
        if(SettingManager.getInstance().isHomeUpdateEnabled()) {
            HomeHelper.update();
        }

        // Reads as (personalData non-null and signed in) or no sign-in needed; after a null
        // response the previous personalData still counts.
        boolean signedIn = this.personalData != null && this.personalData.signIn || !NdDataHelper.needSignIn();
        if(signedIn) {
            setViewVisibility(this.signInView, View.GONE);
        } else {
            setViewVisibility(this.signInView, View.VISIBLE);
        }

        // The sign-in badge on a BookStoreActivity found in the activity stack mirrors the sign-in
        // hint's visibility.
        BaseActivity current = ActivityStack.getInstance().findActivity(new BookStoreActivityFilter(this));
        if(current != null && current instanceof BookStoreActivity) {
            ((BookStoreActivity)current).showSignInBadge(!signedIn);
        }
    }

    /**
     * Requests the slide recommendations under id 1019 only when shouldReload returns true;
     * recommendCallback receives the result.
     */
    public final void loadSlideRecommend() {
        DataPullover loader = this.dataLoader;
        String cacheKey = loader.buildKey(RequestType.ACT, 1019, null, null, SlideRecommandData.class);
        if(this.shouldReload(cacheKey)) {
            this.dataLoader.pull(RequestType.ACT, 1019, UrlUtil.resolve(BookUrls.apiAct1019Url), SlideRecommandData.class, null, cacheKey, this.recommendCallback, false);
        }

    }

    // Decides from the cached recommendation data whether it has to be requested again.
    private boolean shouldReload(String cacheKey) {
        // Defaults to reloading: with no entries held yet, no cached data, or any exception while
        // reading the cache, true is returned.
        boolean reload = true;
        if(this.recommendEntries != null && !this.recommendEntries.isEmpty()) {
            DataPullover loader;
            try {
                loader = this.dataLoader;
                SuperByteNdData cached = loader.readCache(RequestType.ACT, SlideRecommandData.class, cacheKey);
                if(cached != null) {
                    // The cached nextUpdateTimeSpan is scaled by 1000 before the check, so 300
                    // becomes 300000; zero or a negative value becomes 0.
                    long interval = cached.nextUpdateTimeSpan > 0 ? cached.nextUpdateTimeSpan * 1000 : 0;
                    loader = this.dataLoader;
                    // When cached data exists, the result is exactly what isCacheValid returns for
                    // this key and interval.
                    reload = loader.isCacheValid(cacheKey, interval);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return reload;
    }

    /**
     * Opens SlideRecommandDb for one lookup and closes it in finally; any exception is logged and
     * counts as not seen. The database is opened on each call, so a loop over entries opens it
     * once per entry.
     */
    static boolean isRecommendSeen(long id, int type) {
        boolean seen = false;
        SlideRecommandDb db = null;

        try {
            db = new SlideRecommandDb(ApplicationInit.appContext);
            db.open();
            seen = db.isRead(id, type);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(db != null) {
                db.close();
            }

        }

        return seen;
    }

    /**
     * Follows the same open, query and close pattern but returns the result of
     * SlideRecommandDb.markRead; on any exception it logs and returns false.
     */
    public static boolean isRecommendCached(long id, int type) {
        boolean cached = false;
        SlideRecommandDb db = null;

        try {
            db = new SlideRecommandDb(ApplicationInit.appContext);
            db.open();
            cached = db.markRead(id, type);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(db != null) {
                db.close();
            }

        }

        return cached;
    }

    /**
     * Null-safe visibility setter, so header views that were never assigned are simply ignored.
     */
    static void setViewVisibility(View view, int visibility) {
        if(view != null) {
            view.setVisibility(visibility);
        }

    }

    /**
     * Shows the reminder view, then updates the bookshelf mark with headChanged false; the visible
     * reminder alone is enough to make the mark true.
     */
    public final void showReadingProgress(UpdateInfo info) {
        UpdateInfo latest = new UpdateInfo(info);
        setViewVisibility(this.reminderView, View.VISIBLE);
        this.updateBookshelfBadge(false);
        if(this.hintText != null) {
            this.hintText.setText(this.activity.getResources().getString(R.string.string_latest_reading_text, latest.getVersion()));
            this.hintText.setTag(latest);
        }

    }

    // Marks the bookshelf when any hint is showing or a recommendation has not been seen yet.
    void updateBookshelfBadge(boolean headChanged) {
        // Only a SuperBookshelfActivity host is updated; any other activity is left alone.
        if(this.activity != null && this.activity instanceof SuperBookshelfActivity) {
            SuperBookshelfActivity bookshelf = (SuperBookshelfActivity)this.activity;
            boolean marked;
            // Any visible view among the task hint, reward text, message badge, sign-in hint and
            // reminder marks the shelf without checking recommendations.
            if(!isViewVisible(this.taskHintView) && !isViewVisible(this.rewardText) && !isViewVisible(this.messageBadge) && !isViewVisible(this.signInView) && !isViewVisible(this.reminderView)) {
                boolean hasUnseen = false;
                if(this.recommendEntries != null && !this.recommendEntries.isEmpty()) {
                    // Stops at the first entry not yet seen and skips null entries; each check
                    // opens the database again.
                    for(int index = 0; index < this.recommendEntries.size(); ++index) {
                        SlideRecommandData.RecommandEntry entry = this.recommendEntries.get(index);
                        if(entry != null && !isRecommendSeen(entry.id, entry.type)) {
                            hasUnseen = true;
                            break;
                        }
                    }
                }

                marked = hasUnseen;
            } else {
                marked = true;
            }

            bookshelf.setShelfBackground(marked, this.headBitmap, headChanged);
        }

    }

    /**
     * A null view counts as not visible, and INVISIBLE and GONE both count as hidden.
     */
    private static boolean isViewVisible(View view) {
        boolean visible = false;
        if(view != null && view.getVisibility() == View.VISIBLE) {
            visible = true;
        }

        return visible;
    }

    /**
     * This flag and markTaskReload's flag are consumed by the next loadPersonalData.
     */
    public final void markPersonalReload() {
        this.personalReloadPending = true;
    }

    public final void markTaskReload() {
        this.taskReloadPending = true;
    }

    /**
     * Reapplies the skin's default avatar only while the tag is still true, so a loaded user image
     * is not overwritten.
     */
    public final void refreshAvatar() {
        if(this.avatarImage != null && this.avatarImage.getTag() != null && ((Boolean)this.avatarImage.getTag()).booleanValue()) {
            SkinManager.getInstance().applyTo(this.avatarImage, 16, false);
        }

    }

    public final NdPersonalData getPersonalData() {
        return this.personalData;
    }

    public final boolean isReminderVisible() {
        return isViewVisible(this.reminderView);
    }

    /**
     * Builds the hint animation once and reuses it. Over 1500 ms the view slides up from one
     * own-height below to its place while fading from opaque to transparent, and
     * HintAnimationListener receives its events.
     */
    AnimationSet getHintAnimation() {
        if(this.hintAnimation == null) {
            // The true argument makes both child animations share the set's interpolator.
            this.hintAnimation = new AnimationSet(true);
            TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slide.setDuration(1500L);
            AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
            fade.setDuration(1500L);
            this.hintAnimation.addAnimation(fade);
            this.hintAnimation.addAnimation(slide);
            this.hintAnimation.setAnimationListener(new HintAnimationListener(this));
        }

        return this.hintAnimation;
    }

    /**
     * Shows the user-centre guide at the avatar only after personal data has been shown once.
     */
    public final void showUserCenterGuide() {
        if(this.personalDataLoaded) {
            new GuidePopupManager(this.activity).show(this.avatarImage, GuideType.user_center);
        }

    }

    /**
     * Static forwarder giving other classes a static entry to showPersonalData; updateHeaderState
     * does the same for updateBookshelfBadge.
     */
    static void applyPersonalData(HomePageView view, NdPersonalData data) {
        view.showPersonalData(data);
    }

    static void updateHeaderState(HomePageView view, boolean headChanged) {
        view.updateBookshelfBadge(headChanged);
    }

    /** Makes the hint animation ready before a new hint plays it. */
    static void resetTitleHint(HomePageView view) {
        // getHintAnimation builds the set first if it does not exist yet, so the reset always has
        // an object to act on.
        view.getHintAnimation().reset();
    }
}
