/*
 * Builds the book store screen: a pager of store pages under a bottom tab bar, a header with a
 * shelf button and a login entry with a badge, and an optional row of sub-tabs. onCreate lays out
 * the views and wires a TabPagerController to listener objects that hold this activity, then asks
 * StyleZoneManager for the zone configuration. bindTabs turns zoneConfig into TabInfo entries and
 * hands them to the controller. tabEntities, tabTitles and selectedChildIndexes are rebuilt
 * together in bindTabs and read later by hasChildTabs and showChildTabs. Lifecycle calls are
 * forwarded to the controller while it is non-null.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.home.GuidePopupManager;
import com.pelnevex.book.home.GuideType;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.SkinTarget;
import com.pelnevex.book.view.StyleHelper;
import com.pelnevex.book.view.tabbar.DrawablePosition;
import com.pelnevex.book.view.tabbar.SplitTabBarView;
import com.pelnevex.book.view.tabbar.TabBarProxy;
import com.pelnevex.book.view.tabbar.TabItemView;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleViewPager;
import com.pelnevex.netprotocol.AbstractNdFrameData;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 书城界面
 */
public class BookStoreActivity extends BaseStyleActivity {
	/**
	 * Passed to SplitTabBarView.isTabHintVisible in bindTabs to choose whether the search hint
	 * point is shown; being static, it is shared by every instance.
	 */
	static int tabBarMode = 4;
	NdZoneConfigData zoneConfig;
	
	FrameLayout rootLayout;
	StyleHelper styleHelper;
	String[] tabTitles;
	AbstractNdFrameData.FrameTabEntity[] tabEntities;
	TabPagerController pagerController;
	FrameLayout tabContainer;
	private SplitTabBarView tabBar;
	TextView titleView;
	private View statusBarView;
	private View badgeView;
	private DataPullover dataRequest;
	private GuidePopupManager communityPopup;
	
	View subTabBackground;
	LinearLayout subTabLayout;
	
	/**
	 * Handed to the pager controller as its image cache; onDestroy recycles each drawable still
	 * reachable through it and then empties the map.
	 */
	private HashMap<String, SoftReference<Drawable>> drawableCache;//bitmap从缓存中读出时需要回收
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableFlingExit();
		// Inside the ShuCheng activity group the layout is only inflated, not set as content, so
		// rootLayout must be assigned before the lookups below, which the findViewById override
		// then routes into it.
		if(isInShuChengActivityGroup()) {
			rootLayout = (FrameLayout) View.inflate(this, R.layout.bookstore_view, null);
		} else {
			setContentView(R.layout.bookstore_view);
			rootLayout = (FrameLayout) findViewById(R.id.bookstore);
		}
		dataRequest = new DataPullover(); 
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
		styleHelper = new StyleHelper(this);
		// When the layout has no root FrameLayout, no views or controller are set up, but the zone
		// configuration is still requested below.
		if(rootLayout != null) {
			tabBar = (SplitTabBarView) findViewById(R.id.tabbar);
			TabBarProxy tabProxy = new TabBarProxy();
			tabProxy.attachView(this, tabBar);
			StyleViewPager pager = (StyleViewPager) rootLayout.findViewById(R.id.bookstore_pager);
			pager.setStyleViewPagerCompat(1);
			pager.setDampingSupport(false);
			statusBarView = findViewById(R.id.systembar_sym);
			TranslucentBarHelper.setup(statusBarView);
			subTabBackground = findViewById(R.id.sub_tab_backgroud);
			subTabLayout = (LinearLayout) findViewById(R.id.segment_box);
			titleView = (TextView) findViewById(R.id.title);
			titleView.setText(R.string.bookstore);
			TextView leftButton = (TextView) findViewById(R.id.left_button);
			// The shelf button shows only its icon, placed on the left with a 5 dp gap, and gets a
			// 10 dp left margin when its parent supplies RelativeLayout params.
			leftButton.setText("");
			leftButton.setCompoundDrawablePadding(ViewUtils.dpToPx(5.0f));
			leftButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.store_shelf_btn_shape, 0, 0, 0);
			leftButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
			if (params != null) {
				params.leftMargin = ViewUtils.dpToPx(10.0f);
				leftButton.setLayoutParams(params);
			}
			leftButton.setOnClickListener(new ShelfClickListener(this));
			View loginEntry = findViewById(R.id.button_login_box);
			View avatar = loginEntry.findViewById(R.id.button_login_avatar);
			avatar.setBackgroundResource(R.drawable.login_avatar_shape);
			badgeView = loginEntry.findViewById(R.id.button_login_badge);
			loginEntry.setOnClickListener(new LoginClickListener(this));
			TranslucentBarHelper.setupPager(pager);
			pager.setLeftRightscrollEnable(false);
			// The controller receives the shared drawable cache and the listener fields, which
			// were created with this activity when the object was constructed.
			pagerController = new TabPagerController(this, tabProxy, pager);
			pagerController.setImageCache(drawableCache);
			pagerController.setStyleClickListener(styleChangeListener);
			pagerController.setReloadListener(tabSelectListener);
			pagerController.setPageSelectListener(tabClickListener);
			pagerController.setTitleChangeListener(new TitleBinder(this));
		}
		// zone请求初始化
		StyleZoneManager.loadZoneConfig(dataRequest, false, new ZoneConfigListener(this));
	}
	
	/**
	 * 在书城Activity组中时，从根布局中查找View
	 */
	@Override
	public View findViewById(int id) {
		// Before rootLayout is assigned, or outside the group, the activity's own window is
		// searched instead.
		if(isInShuChengActivityGroup() && rootLayout != null ) {
			return rootLayout.findViewById(id);
		} else {
			return super.findViewById(id);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; the controller is then
		// stopped and its tabs reloaded with the change flag off.
		setIntent(intent);
		if (pagerController != null) {
			pagerController.onStop();
			pagerController.loadTabs(false);
		}
	}

	@Override
	public void onSkinChanged(boolean longAnimation) {
		notifySkinChanged();
		// Skin resources are reapplied to the whole view tree under rootLayout before the
		// controller is restarted.
		SkinManager.getInstance().apply(SkinTarget.class, rootLayout);
		if (pagerController != null) {
			pagerController.onStart();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onFlingExitExcute() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.resume(this);
		if (pagerController != null) {
			pagerController.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.pause(this);
		if (pagerController != null) {
			pagerController.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// SoftReference.get returns null once the referent has been cleared, so the value passed
		// to recycle can be null.
		if (drawableCache != null && !drawableCache.isEmpty()) {
			for (Map.Entry<String, SoftReference<Drawable>> entry : drawableCache.entrySet()) {
				if (entry != null && entry.getValue() != null)
					BitmapUtils.recycle(entry.getValue().get());
			}
			drawableCache.clear();
		}
		// dataRequest is the one handed to the zone config load in onCreate; it is cancelled and
		// dropped here.
		if(dataRequest != null) {
			dataRequest.cancel();
			dataRequest = null;
		}
		if(rootLayout != null) {
			rootLayout.removeAllViews();
		}
		// Once these are null, the null checks in bindTabs, resetPager and the lifecycle forwards
		// skip their work.
		zoneConfig = null;
		styleHelper = null;
		pagerController = null;
		tabEntities = null;
		selectedChildIndexes = null;
		super.onDestroy();
	}

	/**
	 * Destroys the controller's pages but keeps the controller itself; onStateUpdated calls this
	 * after a login state change.
	 */
	public final void resetPager() {
		if (pagerController != null) {
			pagerController.onDestroy();
		}
	}

	@Override
	public View getRootView() {
		return rootLayout;
	}

	/**
	 * 根据zone配置生成书城底部标签
	 */
	void bindTabs() {
		// tabs stays null when no frame has data, and that null is still passed to the controller
		// below.
		TabInfo[] tabs = null;
		if (zoneConfig != null && zoneConfig.frameList != null && !zoneConfig.frameList.isEmpty()
				&& styleHelper != null) {
			int frameCount = zoneConfig.frameList.size();
			// There is one icon per position, so at most three tabs are built, and each tab takes
			// the icon at its own index.
			int[] tabIcons = {R.drawable.store_tab_recommend_selector, R.drawable.store_tab_community_selector, R.drawable.store_tab_search_selector};
			for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
				AbstractNdFrameData.FrameEntity frame = zoneConfig.frameList.get(frameIndex);
				// Only the first non-null, non-empty frame is used; the break after the inner loop
				// stops the search there.
				if (frame != null && !frame.isEmpty()) {
					int tabCount = frame.frameTabList.size();
					if (tabCount > tabIcons.length) {
						tabCount = tabIcons.length;
					}
					tabContainer = (FrameLayout) rootLayout.findViewById(R.id.tabConainer);
					int[] screenSize = ViewUtils.getScreenSize();
					if (tabContainer.getLayoutParams() != null) {
						// The search container takes one share of the screen width next to the
						// tabs; for example, a 1080 px screen with 3 tabs gives 1080 / 4 = 270 px.
						tabContainer.getLayoutParams().width = screenSize[0] / (tabCount + 1);
					} else {
						LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						containerParams.width = screenSize[0] / (tabCount + 1);
						tabContainer.setLayoutParams(containerParams);
					}
					// The hint point is hidden when the tab bar mode already shows tab hints, and
					// shown otherwise.
					tabContainer.findViewById(R.id.search_hint_point).setVisibility(
							SplitTabBarView.isTabHintVisible(tabBarMode) ? View.GONE : View.VISIBLE);
					tabContainer.setOnClickListener(new SearchClickListener(this));
					tabs = new TabInfo[tabCount];
					tabEntities = new AbstractNdFrameData.FrameTabEntity[tabCount];
					tabTitles = new String[tabCount];
					// A fresh zero-filled array, so the first child of every tab starts selected;
					// these arrays stay index-aligned with tabs.
					selectedChildIndexes = new int[tabCount];
					for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
						tabEntities[tabIndex] = frame.frameTabList.get(tabIndex);
						// A null entity leaves null slots at that index in tabs and tabTitles.
						if (tabEntities[tabIndex] != null) {
							tabTitles[tabIndex] = tabEntities[tabIndex].title;
							TabItemView tabItem = new TabItemView();
							tabItem.setText(tabEntities[tabIndex].title);
							tabItem.setTextColor(styleHelper.getTextColor());
							tabItem.setTextSize(styleHelper.getTextSize());
							Drawable icon = getResources().getDrawable(tabIcons[tabIndex]);
							icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
							tabItem.setIcon(icon, DrawablePosition.TOP);
							tabs[tabIndex] = new TabInfo(tabItem);
							tabs[tabIndex].resetPosition();
							// The page type is derived from the tab's href by StyleZoneManager.
							tabs[tabIndex].setPageType(StyleZoneManager.getPageType(tabEntities[tabIndex].href));
							tabs[tabIndex].setFrameTab(tabEntities[tabIndex]);
						}
					}
					break;
				}
			}
		}
		if (pagerController != null) {
			// The select listener is attached before the tabs are set, so it is already in place
			// when loadTabs runs.
			pagerController.setTabSelectListener(pageChangeListener);
			pagerController.setTabs(tabs);
			pagerController.loadTabs(false);
		}
	}

	@Override
	public final void onStateUpdated(boolean isLogin, boolean albuLogin,
			boolean sync) {
		super.onStateUpdated(isLogin, albuLogin, sync);
		resetPager();
	}

	@Override
	public boolean onKeyDown(int kcode, KeyEvent evt) {
		boolean handled = false;
		if (kcode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this activity only when it is not hosted inside ShuCheng, and false is
			// returned either way; Menu is always consumed.
			if (getParent() == null || !(getParent() instanceof ShuCheng))
				finish();
		} else if(kcode == KeyEvent.KEYCODE_MENU){
			handled = true;
		} else
			handled = super.onKeyDown(kcode, evt);
		return handled;
	}

	private ReloadListener tabSelectListener = new BookStoreSearchListener(this);


	public static CountDownLatch latch;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pagerController != null) {
			// Pager state is written into the same bundle the framework saves, and
			// onRestoreInstanceState reads it back from there.
			pagerController.saveState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (pagerController != null) {
			pagerController.restoreState(savedInstanceState);
		}
	}

	int currentTab = 0;
	private PageSelectListener tabClickListener = new SubTabSelectListener(this);
	TabSelectListener pageChangeListener = new TitleUpdateListener(this);
	/**
	 * For each top tab, the index of its selected child; sized and zeroed in bindTabs and read by
	 * showChildTabs.
	 */
	int[] selectedChildIndexes;
	private StyleClickListener styleChangeListener = new BookStoreStyleClickListener(this);
	
	public View getIgnoredView() {
		// Returns the same StyleViewPager that onCreate set up.
		return (StyleViewPager) rootLayout.findViewById(R.id.bookstore_pager);
	}

	public final void showCommunityPopup(boolean change) {
		// Tabs are reloaded before the guide popup is shown over the tab bar; the popup manager is
		// created on first use and reused afterwards.
		pagerController.loadTabs(change);
		if (communityPopup == null) {
			communityPopup = new GuidePopupManager(this);
		}
		communityPopup.show(tabBar, GuideType.book_shop_community);
	}

	public final void setBadgeVisible(boolean visible) {
		if (badgeView != null) {
			// INVISIBLE rather than GONE, so hiding the badge keeps its space in the login entry.
			badgeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** Shows or hides the sign-in badge, as setBadgeVisible. */
	public final void showSignInBadge(boolean visible) {
		setBadgeVisible(visible);
	}

	/** Reloads the store's tabs and the page shown. */
	public final void refreshContent() {
		if (pagerController != null) {
			pagerController.loadTabs(true);
		}
	}

	public final void setTabSelected(int tabIndex, boolean refresh) {
		// Forwards the index and refresh flag to setToFirst; does nothing once the controller is
		// gone.
		if (pagerController != null)
			pagerController.setToFirst(tabIndex, refresh);
	}

	public TabPagerAdapter getBookStorePagerAdapter() {
		// Returns null after onDestroy, or when the layout had no root and no controller was made.
		return (pagerController != null ? pagerController.getPagerAdapter()
				: null);
	}

	/**
	 * 指定标签是否有多个子标签
	 */
	boolean hasChildTabs(int tabIndex) {
		// A tab counts as having child tabs only with two or more children, so a single child
		// returns false, as does an index outside tabEntities.
		if (tabEntities != null && tabIndex >= 0 && tabIndex < tabEntities.length) {
			AbstractNdFrameData.FrameTabEntity entity = tabEntities[tabIndex];
			if (entity != null && entity.childList != null && entity.childList.size() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示指定标签的子标签栏
	 */
	void showChildTabs(int tabIndex) {
		// The background is always hidden and the row cleared first, so repeated calls don't stack
		// views; the row is made visible even when the tab has no children.
		if (subTabBackground != null) {
			subTabBackground.setVisibility(View.GONE);
		}
		if (subTabLayout != null) {
			subTabLayout.removeAllViews();
			if (tabEntities != null && tabIndex >= 0 && tabIndex < tabEntities.length) {
				AbstractNdFrameData.FrameTabEntity entity = tabEntities[tabIndex];
				if (entity != null && entity.childList != null && !entity.childList.isEmpty()) {
					int childCount = entity.childList.size();
					// Every child shares this one params object, which is 48 dp wide and centered.
					LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
							ViewUtils.dpToPx(48.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
					childParams.gravity = Gravity.CENTER;
					for (int childIndex = 0; childIndex < childCount; childIndex++) {
						AbstractNdFrameData.FrameTabEntity child = entity.childList.get(childIndex);
						// Selection comes from this tab's entry in selectedChildIndexes, so right
						// after bindTabs child 0 is the selected one.
						boolean selected = selectedChildIndexes != null && selectedChildIndexes[tabIndex] == childIndex;
						// The end children get end-cap backgrounds: with 3 children, index 0 gets
						// left, 1 gets center and 2 gets right, while a single child gets left.
						int background = childIndex == 0 ? R.drawable.tab_left_selector
								: childIndex == childCount - 1 ? R.drawable.tab_right_selector : R.drawable.tab_center_selector;
						String childTitle = child.title;
						TextView childView = new TextView(this);
						childView.setText(childTitle);
						childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
						childView.setTextColor(getResources().getColorStateList(R.color.common_white_color_selector));
						childView.setGravity(Gravity.CENTER);
						childView.setSelected(selected);
						childView.setBackgroundResource(background);
						// Each click listener carries the top tab index and child index it was
						// built for.
						childView.setOnClickListener(new IndexClickListener(this, tabIndex, childIndex));
						subTabLayout.addView(childView, childParams);
					}
				}
			}
			subTabLayout.setVisibility(View.VISIBLE);
		}
	}
}
