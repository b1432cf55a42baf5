/*
 * Shows a channel screen whose horizontal tab strip and swipeable pager are built from a cached
 * style form. onCreate picks the layout and the tab heights from whether a title bar is shown, and
 * adds error and loading overlays. startLoad then leads to buildTabs, which reads the cached form,
 * filters its entries into tabItems using saved preferences, sorts them, and lays out the TabGroup
 * inside a HorizontalScrollView with an arrow button beside it. setupPager gives the pager one
 * empty slot per tab, and createPageView later stores a StyleViewManager at the same index in
 * pageHandlers. Tab clicks and page swipes update each other, and tabSelectSuppressed stops the
 * echo; releaseViews tears the tab row and pages down so reload can rebuild them.
 */
package com.pelnevex.book.zone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.channel.ChannelInfo;
import com.pelnevex.book.zone.channel.ChannelSortHelper;
import com.pelnevex.book.zone.channel.StyleFormCache;
import com.pelnevex.book.zone.ndaction.ActionFilterListener;
import com.pelnevex.book.zone.ndaction.NdAction;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.urlparse.ActionTypeParser;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdStyleFormData;

import htds.android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Channel page that builds its tab bar and pager from the style form data.
 */
public class PyhActivity extends BaseStyleActivity implements View.OnClickListener, LoadListener {

	private LinearLayout titleBar;
	private TextView titleView;
	
	/**
	 * Name (resID) of the last selected channel; onResume looks it up in tabItems to reselect that
	 * tab.
	 */
	String selectedTabCode;
	TabGroup tabGroup;
	/**
	 * Captured from styleLayout in onPause and handed back to it in onNewIntent.
	 */
	StyleLayout.HistoryState historyState;
	/**
	 * tabHeight minus 2dp without a title bar or 3dp with one; used as the height of the tab row,
	 * the scroll view and the tab group.
	 */
	int innerTabHeight;
	HorizontalScrollView tabScroll;
	private LinearLayout tabContainer;
	FrameLayout rootLayout;
	/**
	 * Channels shown as tabs, in sorted order; index i is tab i, pager page i and pageHandlers
	 * slot i.
	 */
	ArrayList<ChannelInfo> tabItems = new ArrayList<ChannelInfo>();

	private int tabHeight;
	private View loadingView, loadingContent;
	private ProgressBar loadingProgress;
	private ImageView loadingImage;
	ImageView arrowView;
	@SuppressWarnings("unused")
	private boolean loading = true;
	private String visitUrl;
	private FrameLayout bodyContainer; 
	private View errorView;
	/**
	 * One entry per tab, all null after setupPager.
	 */
	List<View> pageViews;
	ViewPager viewPager;
	
	private PyhTabAdapter pagerAdapter;
	private Map<String, Integer> tabResIdMap;
	/**
	 * Created lazily by createPageView with one null per tab, so any tab index can be replaced in
	 * place.
	 */
	List<StyleViewManager> pageHandlers;

	boolean noTitleBar = false;
	
	@Override
	public void onPulled(int flag, Object object, PullRequest request) {
		hideLoading();
		hideErrorView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableFlingExit();

		// Inside the ShuCheng activity group the layout is only inflated, not set as content, and
		// the findViewById override searches rootLayout, so rootLayout must be assigned before any
		// lookup below.
		if(isInShuChengActivityGroup()) {
			rootLayout = (FrameLayout) View.inflate(this , R.layout.pyh_main, null);			
		} else {
			setContentView(R.layout.pyh_main);
			rootLayout = (FrameLayout) findViewById(R.id.pyh_root_layout);
		}
		visitUrl = getIntent().getStringExtra("code_visit_url");
		noTitleBar = getIntent().getBooleanExtra("no_title_bar", false);
		//判断决定是否有标题栏
		if(noTitleBar) {
			// Without a title bar the URL from the intent is replaced by the zone URL.
			visitUrl = StyleZoneManager.getZoneUrl("pandapyhurl");
			tabHeight = (int) getResources().getDimension(R.dimen.pyh_root_tab_no_title_height);
			innerTabHeight = tabHeight - ViewUtils.dipToPx(2.0f);
		} else {
			tabHeight = (int) getResources().getDimension(R.dimen.pyh_root_tab_height);
			innerTabHeight = tabHeight - ViewUtils.dipToPx(3.0f);
		}
		titleBar = (LinearLayout) findViewById(R.id.pyh_title_bar);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.action_bar_title_view);
		SkinManager.getInstance().applyTextSkin(titleView, false);
		SkinManager.getInstance().applyViewSkin(findViewById(R.id.action_bar_back), false);
		viewPager = (ViewPager) findViewById(R.id.pyh_zone_pager);

		bodyContainer = (FrameLayout) findViewById(R.id.pyh_body_container);

		// With the title bar gone, the body's top margin is dropped so the content starts at the
		// top.
		if (noTitleBar) {
			//去除标题栏的话 则tabGroup 相应的不留白
			titleBar.setVisibility(View.GONE);
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) bodyContainer.getLayoutParams();
			flp.topMargin = 0;
			bodyContainer.setLayoutParams(flp);
		}

		// The error view is clickable so taps do not fall through to the content beneath; its
		// retry button hides it and rebuilds everything via reload.
		errorView = View.inflate(this, R.layout.mock_error_view , null);
		errorView.setClickable(true);
		((Button) errorView.findViewById(R.id.mock_retry_btn)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideErrorView();
				reload();
			}
		});
		errorView.setVisibility(View.GONE);
		bodyContainer.addView(errorView);

		loadingView = View.inflate(this, R.layout.mock_loading_view ,null);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Added after the error view, so in this FrameLayout the loading view draws on top of it.
		bodyContainer.addView(loadingView, flp);
		if(loadingView != null) {
			loadingContent = loadingView.findViewById(R.id.mock_loading_board);
			loadingImage = (ImageView) loadingView.findViewById(R.id.mock_loading_logo);
			loadingProgress = (ProgressBar) loadingView.findViewById(R.id.mock_loading_progress);
		}

		startLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.resume(this);
		// Defaults to the first tab when nothing was selected yet or the saved name is no longer
		// present; with tabs [a, b, c] and selectedTabCode "c" the index becomes 2.
		int selectedTabIndex = 0;
		if(tabItems != null) {
			for(int i = 0; i < tabItems.size(); i++) {
				ChannelInfo item = tabItems.get(i);
				if(item != null && item.getName() != null) {
					if(item.getName().equals(selectedTabCode)) {
						selectedTabIndex = i;
						break;
					}
				}
			}			
		}
		if(tabGroup != null) {
			// Clears suppression so the tab change listener, if it fires, also moves the pager.
			tabSelectSuppressed = false;
			tabGroup.setSelectedTabIndex(selectedTabIndex, false);
		}
		if(pageHandlers != null) {
			for(int i = 0 ; i < pageHandlers.size() ; i++) {
				StyleViewManager manager = pageHandlers.get(i);
				if(manager != null) {
					manager.resume();
				}
			}
		}
	}
	
	@Override
	public View findViewById(int id) {
		// Lets views in the inflated layout be found when this activity has no content view of its
		// own.
		if(isInShuChengActivityGroup() && rootLayout != null) {
			return rootLayout.findViewById(id);
		}
		return super.findViewById(id);
	}
	
	@Override
	public View getRootView() {
		
		return rootLayout;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls read it.
		setIntent(intent);
		if(styleLayout != null) {
			styleLayout.setHistoryState(historyState);				
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.pause(this);
		if(styleLayout != null) {
			historyState = styleLayout.getHistoryState();	
		}
		if(pageHandlers != null) {
			for(int i = 0 ; i < pageHandlers.size() ; i++) {
				StyleViewManager manager = pageHandlers.get(i);
				if(manager != null) {
					manager.pause();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Views and page managers are released before the base class finishes destroying.
		releaseViews();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSkinChanged(boolean initial) {
		// Reapplies the skin to the title, back button, tabs, arrow and every created page.
		super.notifySkinChanged();
		SkinManager.getInstance().applyTextSkin(titleView, false);
		SkinManager.getInstance().applyViewSkin(findViewById(R.id.action_bar_back), false);
		SkinManager.getInstance().applySkin(tabGroup);
		SkinManager.getInstance().applyViewSkin(arrowView, false);
		if(pageViews != null) {
			for(int i = 0 ; i < pageViews.size() ; i++) {
				View view = pageViews.get(i);
				SkinManager.getInstance().applySkin(view);
			}
		}
	}

	private void startLoad() {
		
		// If readComment reports failure, the action type is parsed and buildTabs is called
		// directly; otherwise tab building is left to the filter callback, which consumes the
		// action by returning true.
		boolean succuess = NdActionDispatcher.readComment(visitUrl , new ActionFilterListener(){

			@Override
			public boolean filterAction(int code, NdActionUrl actionUrl) {
				buildTabs();
				return true;
			}});
		
		if(!succuess) {
			ActionTypeParser.parseActionType(visitUrl);
			String url = visitUrl;
			buildTabs();
		}
	}

	final void buildTabs() {
		// Only the first OPT_WIDGET_BUTTON form supplies tab data; the loop stops there even when
		// its item list is empty.
		NdStyleFormData tabData = StyleFormCache.loadStyleForm(this);
		ArrayList<FormEntity.StyleForm> list = null;
		boolean found = false;
		if(tabData != null && tabData.formList != null && !tabData.formList.isEmpty()) {
			titleView.setText(tabData.title);
			int size = tabData.formList.size();
			for(int i=0; i< size; ++i) {
				FormEntity entiry = tabData.formList.get(i);
				if(entiry.style == NdDataConst.FormStyle.OPT_WIDGET_BUTTON) {
					list = entiry.dataItemList;
					if(list != null && !list.isEmpty()) {
						found = true;
					}
					break;
				}
			}
		}
		// With no tab data, the overlays are hidden and the guide is shown, but no tab row or
		// pager is built.
		if(!found) {
			// no tab data
			hideLoading();
			hideErrorView();
			GuideManager.showGuideDelayed(this, rootLayout, GuidePage.viewpager_lr);
			return;
		}

		// The tab row is a new horizontal LinearLayout pinned to the top of rootLayout.
		tabContainer = new LinearLayout(this);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, innerTabHeight);
		flp.gravity = Gravity.TOP;
		// With a title bar, the top margin is the no-title tab height minus the title bar height.
		if(!noTitleBar) {
			flp.topMargin = (int) getResources().getDimension(R.dimen.pyh_root_tab_no_title_height) -
					(int) getResources().getDimension(R.dimen.pyh_title_bar_height);
		}
		rootLayout.addView(tabContainer, flp);

		// Cleared before refilling so a rebuild does not append duplicates.
		if (tabItems != null) {
			tabItems.clear();
		}
		// releaseViews nulls tabGroup, so a reload always creates a fresh group here.
		if(tabGroup == null) {
			tabGroup = new TabGroup(this);	
			tabGroup.setPyhTabHeight(tabHeight);
		}
		tabResIdMap = ChannelSortHelper.getChannelSortMap();
		collectTabItems(list);

		// Uses ChannelInfo's own ordering; the tab index, pager index and handler index all follow
		// this sorted order.
		Collections.sort(tabItems);
		ArrayList<TextItem> buttons = toTabButtons(tabItems);
		if(!buttons.isEmpty()) {
			tabGroup.setTabs(buttons.toArray(new TextItem[tabItems.size()]));
			int resId = R.drawable.tab_bar_divider;
			int dividerWidth = 2;
			tabGroup.setTabDividerResource(resId, dividerWidth);
			int textColorStateListResourceId = R.color.selector_tab_text;
			tabGroup.setTabTitleColorStateListResource(textColorStateListResourceId);
			int tabBackgroundResouceId = R.drawable.selector_tab_transparent;
			tabGroup.setTabBackgroundResource(tabBackgroundResouceId);
			
			tabGroup.setOnTabChangeListener(tabChangeListener);
			tabGroup.setClickAgainListener(clickAgainListener);
	
			int margin = (int) getResources().getDimension(R.dimen.pyh_tab_padding);			
			// On screens taller than 1280 pixels a fixed 12dp side padding replaces the dimension
			// resource.
			if (ScreenSize.current().height > 1280) {
				margin = ViewUtils.dipToPx(12.0f);
			}
			tabGroup.setTabParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight, 1);
	
			// Without a title bar the text is 19 with 6.5dp top and 10.5dp bottom padding;
			// otherwise 18 with -1 passed for top and bottom.
			if(noTitleBar) {
				tabGroup.setTabTextSize(19);
				tabGroup.setTabPadding(margin, ViewUtils.dipToPx(6.5f), margin, ViewUtils.dipToPx(10.5f));
			} else {
				tabGroup.setTabTextSize(18);
				tabGroup.setTabPadding(margin, -1, margin, -1);
			}
			SkinManager.getInstance().applySkin(tabGroup);
		}

		// bodyLayout is the tab row itself; the local bodyContainer here shadows the field of the
		// same name.
		LinearLayout bodyLayout = tabContainer;
		LinearLayout bodyContainer = new LinearLayout(this);
		bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams gridPagerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, innerTabHeight);
		gridPagerLp.weight = 1;
		bodyLayout.addView(bodyContainer, gridPagerLp);
		// The tab group sits in a horizontal scroll view sized to its content so many tabs can
		// scroll.
		tabScroll = new HorizontalScrollView(this);
		tabScroll.setHorizontalScrollBarEnabled(false);
		tabScroll.setFadingEdgeLength(0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, innerTabHeight);
		if(noTitleBar) {
			lp1.height = innerTabHeight + (int)getResources().getDimension(R.dimen.tab_view_padding_height);
		}
		bodyContainer.addView(tabScroll, lp1);
		LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, innerTabHeight);
		if(noTitleBar) {
			fp.gravity = Gravity.BOTTOM;

			fp.height = innerTabHeight + (int)getResources().getDimension(R.dimen.tab_view_padding_height);
		}
		tabScroll.addView(tabGroup, fp);

		// add the right  view
		View v = new View(this);
		// Filler view with weight 1 takes the width left over beside the scroll view.
		v.setBackgroundResource(R.drawable.selector_tab_right);
		fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				innerTabHeight + (int)getResources().getDimension(R.dimen.tab_view_padding_height) + (noTitleBar ?
						(int)getResources().getDimension(R.dimen.pyh_tab_no_title_extra_height) : 0));
		fp.weight = 1;
		bodyContainer.addView(v, fp);

		// A second child of the tab row holds the arrow button at its end.
		View btn = tabContainer;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				innerTabHeight + (int)getResources().getDimension(R.dimen.tab_view_padding_height) + (noTitleBar ?
						(int)getResources().getDimension(R.dimen.pyh_tab_no_title_extra_height) : 0));
		LinearLayout btnContainer = new LinearLayout(this);
		btnContainer.setBackgroundResource(R.drawable.selector_tab_right);
		btnContainer.setPadding(0, 0, 0, 0);
		((LinearLayout)btn).addView(btnContainer, lp);

		// The arrow is shorter than the tab row by the arrow empty height and sits at the top.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				innerTabHeight - (int)getResources().getDimension(R.dimen.pyh_tab_arrow_empty_height));
		lp.gravity = Gravity.TOP;
		arrowView = new ImageView(this);
		arrowView.setImageResource(R.drawable.page_open_btn);
		arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
		arrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tabScroll != null) {
					// Tapping the arrow scrolls the tab strip to its right end.
					tabScroll.fullScroll(View.FOCUS_RIGHT);
				}
			}
		});
		SkinManager.getInstance().applyViewSkin(arrowView, false);
		btnContainer.addView(arrowView, lp);


		// Runs after tabItems is final, since it makes one page slot per tab.
		setupPager();

		hideLoading();
		hideErrorView();
		
		GuideManager.showGuideDelayed(this, rootLayout, GuidePage.viewpager_lr);
	}

	@Override
	public void onError(int flag, int errorCode, PullRequest request) {
		hideLoading();
		if(errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Ignored while a page swipe is updating the tabs; otherwise it records the channel name,
	 * moves the pager and centres the tab.
	 */
	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {

		@Override
		public void onTabChanged(TabGroup group, int index) {
			if(tabSelectSuppressed) {
				return;
			}
			ChannelInfo channel = getTabItem(index);
			if(channel != null) {
				selectedTabCode = channel.getName();
			}
			viewPager.setCurrentItem(index);
			scrollToTab(index);
		}
	};
	
	/**
	 * Tapping the selected tab again only recentres it.
	 */
	private OnTabClickAgainListener clickAgainListener = new OnTabClickAgainListener() {
		
		@Override
		public void onTabClickAgain(TabGroup group, int index) {
			scrollToTab(index);
		}
	};
	
	/**
	 * Set true only around the tab update in onPageSelected, so the tab listener does not call
	 * back into the pager.
	 */
	boolean tabSelectSuppressed = false;
	
	private void setupPager() {
		// Every slot starts null; tabItems must already be filled for the count to match the tabs.
		if(pageViews == null) {
			pageViews = new ArrayList<View>();
		} else {
			pageViews.clear();
		}
		if(tabItems != null) {
			for (int i = 0; i < tabItems.size(); ++i) {
				pageViews.add(null);
			}
		}
		pagerAdapter = new PyhTabAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				ChannelInfo item = getTabItem(position);
				if(item != null) {
					selectedTabCode = item.getName();
				}
				// Suppression stops onTabChanged from calling setCurrentItem again while the tab
				// follows the swipe.
				tabSelectSuppressed = true;
				tabGroup.setSelectedTabIndex(position, false);
				tabSelectSuppressed = false;
				scrollToTab(position);
			}
		});
	}

	/**
	 * Name of the preferences file and prefix of each per-channel key.
	 */
	private static String TAB_PREF = "PYH_TAB";
	
	/**
	 * Keeps only StyleForm7 entries of type PYH_BAR with a caption. The form at list position 0 is
	 * always kept and stored as 1. On the first run (isFirst absent) only CHECK entries are kept
	 * and stored as 1; later runs keep entries stored as 1, or unstored (0) ones whose flag is
	 * CHECK. Example: first run with x (pos 0, unchecked), y (CHECK), z (unchecked) gives tabs x,
	 * y; if z later turns CHECK with no stored value, it is added too.
	 */
	private void collectTabItems(ArrayList<FormEntity.StyleForm> list) {
		if(list == null) return;
		final int size = list.size();
		FormEntity.StyleForm7 item;
		SharedPreferences pref = getSharedPreferences(TAB_PREF, Context.MODE_PRIVATE);
		boolean isFirst = pref.getBoolean("isFirst", true);
		SharedPreferences.Editor editor = pref.edit();
		for(int i=0; i<size; ++i) {
			FormEntity.StyleForm form = list.get(i);
			if(form == null || !(form instanceof FormEntity.StyleForm7)) continue;
			item = (FormEntity.StyleForm7) form;
			if(item.mockType == NdDataConst.MockType.PYH_BAR) {					
				if(!TextUtils.isEmpty(item.caption)) {
					if(i == 0) {
						editor.putInt(TAB_PREF + item.resID, 1);
						editor.putBoolean(TAB_PREF + "_FIRST" + item.resID, true);
						tabItems.add(createTabItem(item, i));
						continue;
					}
					if(isFirst) {
						if(item.checkFlag == NdDataConst.CheckFlag.CHECK) {
							editor.putInt(TAB_PREF + item.resID, 1);
							tabItems.add(createTabItem(item, i));
						}
					} else {
						int storedState = pref.getInt(TAB_PREF + item.resID, 0);								
						if(storedState == 1 || (storedState == 0 && 
								item.checkFlag == NdDataConst.CheckFlag.CHECK)) {
							//默认勾选或者人工勾选
							tabItems.add(createTabItem(item, i));
						}						
					}
				}
			}
		}
		// Marks the first run done and commits synchronously, so the next call takes the
		// stored-state branch.
		editor.putBoolean("isFirst", false);
		editor.commit();	
	}

	/**
	 * Priority is the entry's position in the full form list, not in tabItems; a null item yields
	 * an empty ChannelInfo.
	 */
	private ChannelInfo createTabItem(FormEntity.StyleForm7 item, int index) {
		ChannelInfo ci = new ChannelInfo();
		if(item != null) {
			ci.setName(item.resID);
			ci.setId(item.href);
			ci.setPriority(index);
			ci.setExtra(item.img);
			ci.setHidden(true);
			ChannelSortHelper.parseChannelFields(ci, item.caption);
			// The form at position 0 gets sort index 0; others take theirs from the saved channel
			// sort map.
			if(index == 0) {
				ci.setSortIndex(0);
			} else {
				ci.setSortIndex(ChannelSortHelper.getSortOrder(tabResIdMap, item.resID, true));
			}
		}
		return ci;
	}

	/**
	 * Each button's label is the channel's code, not its name; a null list yields an empty list.
	 */
	private static ArrayList<TextItem> toTabButtons(ArrayList<ChannelInfo> list) {
		ArrayList<TextItem> tabs = new ArrayList<TextItem>();
		if(list != null) {
			int size = list.size();
			for(int i = 0; i < size; ++i){
				ChannelInfo ci = list.get(i);
				tabs.add(new TextItem(ci.getCode()));
			}
			return tabs;
		}	
		return tabs;
	}

	// scrolls the tab strip so that the given tab becomes visible
	private void scrollToTab(int index) {
		// Posting waits for layout so widths are known. The target x centres the tab: with tab
		// left 600, tab width 100 and scroll width 400 it scrolls to 600 - (400 - 100) / 2 = 450.
		if(tabGroup != null && tabScroll != null && arrowView != null) {
			final View tab = tabGroup.getTabView(index);
			if(tab != null) {
				tab.post(new Runnable() {

					@Override
					public void run() {
						if(tabScroll != null) {
							tabScroll.smoothScrollTo(tab.getLeft() - (tabScroll.getWidth() - tab.getWidth()) / 2, 0);
						}
					}
				});
			}
		}
	}

	// only "readbyte" channels get a page view; its manager is kept at the tab's index
	View createPageView(ChannelInfo item, int index, boolean load) {
		// The page's style view is sized to the screen height minus 100dp, and its data is loaded
		// only when load is true.
		if(item != null) {
			NdActionUrl action = NdActionUrl.parse(item.getId());
			if(action != null && "readbyte".equals(action.getName())) {
				StyleViewManager manager = new StyleViewManager(this);
				View view = manager.getStyleView(ScreenSize.current().height - ViewUtils.dipToPx(100.0f));
				if(load) {
					manager.loadStyle(item.getId());
				}
				if(pageHandlers == null) {
					pageHandlers = new ArrayList<StyleViewManager>();
					if(tabItems != null) {
						for(int i = 0; i < tabItems.size(); i++) {
							pageHandlers.add(null);
						}
					}
				}
				// Remove then add at the same index replaces the slot without shifting later
				// handlers; index must be below the list size.
				pageHandlers.remove(index);
				pageHandlers.add(index, manager);
				return view;
			}
		}
		return null;
	}

	/**
	 * Tears down the current tabs and pages, then repeats the whole load.
	 */
	public final void reload() {
		releaseViews();
		startLoad();
	}


	/**
	 * Removes the tab row, releases every page manager and nulls styleLayout; afterwards buildTabs
	 * must run again before tabs or pages exist.
	 */
	private void releaseViews() {
		if (tabContainer != null)
			rootLayout.removeView(tabContainer);
		if (tabScroll != null){
			tabScroll.removeAllViews();
			tabScroll=null;
		}
		tabGroup = null;
		arrowView = null;
		if (tabItems != null) {
			tabItems.clear();
		}
		if (tabResIdMap != null){
			tabResIdMap.clear();
		}
		if (pageViews != null){
			pageViews.clear();
			pageViews=null;
		}
		pagerAdapter = null;
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		if(pageHandlers != null) {
			for(int i = 0 ; i < pageHandlers.size() ; i++) {
				StyleViewManager manager = pageHandlers.get(i);
				if(manager != null) {
					manager.release();
				}
			}
			pageHandlers.clear();
			pageHandlers = null;
		}
		tabContainer = null;
		styleLayout = null;
	}

	private void hideErrorView() {
		if(errorView != null) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			errorView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * loading is set true again only in refreshPage before a reload.
	 */
	private void hideLoading() {
		loading = false;
		if(loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // With a title bar Back finishes and is consumed; without one it finishes only when not
		 // hosted in ShuCheng, and returns false so the key is not consumed.
		 if(keyCode == KeyEvent.KEYCODE_BACK) {
			 if(!noTitleBar) {
				 finish();
				 return true;
			 } else {
				 Activity shuChengActivity = getParent();
				 if(shuChengActivity == null || !(shuChengActivity instanceof ShuCheng)) {
					 finish();
				 }
			 }
			 return false;
		 }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the current style layout, or reloads all tabs when there is none.
	 */
	public final void refreshPage(boolean initial, boolean fromUser) {
		// The fromUser flag is not used; false is always passed on to refreshData.
		if (this.styleLayout != null) {
			this.styleLayout.refreshData(initial, false);
		} else {
			loading = true;
			reload();
		}
	}

	ChannelInfo getTabItem(int index) {
		// Returns null when index is at or past the end of tabItems.
		return tabItems != null && tabItems.size() > index ? tabItems.get(index) : null;
	}
}
