/*
 * Search screen: typing shows padded suggestions and search history in a list, and submitting
 * saves the keyword to history and loads a styled result page in styleLayout. One DataPullover,
 * DrawableLoader and BitmapDrawableCache are shared by styleLayout and the header formView, and
 * onDestroy releases them. Small listener and handler classes receive this activity and call its
 * package-level methods. A result from the filter screen reloads the page with the selected filter
 * parameters. Inside the ShuCheng activity group the layout is inflated into rootGroup, and
 * findViewById is redirected to it.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.view.list.DefaultListViewHelper;
import com.pelnevex.book.view.list.ListViewHelper;
import com.pelnevex.book.zone.search.SearchAdapter;
import com.pelnevex.book.zone.search.SearchApi;
import com.pelnevex.book.zone.search.SearchHelper;
import com.pelnevex.book.zone.search.SearchHistoryDao;
import com.pelnevex.book.zone.search.SearchData;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.form.StyleWinMixFormView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdSearchFilterData;
import com.pelnevex.netprotocol.NdSearchFilterData.SearchFilter;
import com.pelnevex.netprotocol.NdSearchFilterData.SearchFilterInfo;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseStyleActivity implements SearchApi {
	private View clearButton; // 清除按钮
	EditText searchEdit; // 搜索输入框
	private TextView searchButton; // 搜索按钮
	private ImageView searchIcon; // 搜索ICON
	private ImageView backIcon; // 返回ICON
	private ListView resultList;
	private TextView historyClearText;
	private StyleZoneManager styleBuilder;
	DataPullover dataPullover;
	private DrawableLoader drawablePullover;
	private BitmapDrawableCache styleDrawableObserver;
	StyleWinMixFormView formView;
	SearchAdapter searchAdapter;
	private LinearLayout contentLayout;
	LinearLayout historyLayout;
	// 每页搜索数据个数, 需要根据实际情况进行计算和设置
	int rowsPerPage;
	private boolean isRecommend = false;
	// 监听多页,加载动态样式的状态
	LoadListener<NdStyleFormData> dataCallback = new SearchDataPullListener(this);
	/**
	 * Receives message 10000, which onSearchTextChanged posts with a 300 ms delay.
	 */
	Handler handler = new SearchMessageHandler(this);
	ListViewHelper listHelper; // 对ListView的帮助类

	private ViewGroup rootGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootGroup must be set before any findViewById call below, because the override looks
		// views up in it while the activity is in the group.
		if (isInShuChengActivityGroup()) {
			rootGroup = (ViewGroup) View.inflate(this, R.layout.pyhzone_search_activity, null);
		} else {
			setContentView(R.layout.pyhzone_search_activity);
			rootGroup = (ViewGroup) findViewById(R.id.root_layout);
		}
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.adjustTopView(findViewById(R.id.search_top_layout));
		TranslucentBarHelper.adjustContentView(findViewById(R.id.content_layout));
		TranslucentBarHelper.adjustContentView(findViewById(R.id.pullview));
		// 计算每页数据条数
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: 1920 px high, density 3, status bar 75 px. One row is 135 px, so 1920-75-135 =
		// 1710, and 1710/135 = 12, plus 1 gives 13 rows. The Kindle Fire case subtracts 60 raw
		// pixels rather than dips.
		final int searchRowHeight = 45;
		int height = metrics.heightPixels;
		if (Build.MODEL.equals("Kindle Fire")) {
			height -= 60;
		} else if (Build.DEVICE.equals("grouper")) {
			height -= ViewUtils.getSystemBarHeight();
		}
		height -= StatusBarHeight.getHeightSync(this);
		height -= ViewUtils.dipToPx(searchRowHeight);
		rowsPerPage = height / ViewUtils.dipToPx(searchRowHeight) + 1;
		/*---------------------- 以上逻辑为初始化，以下为业务处理 ----------------------*/
		styleBuilder = new StyleZoneManager();
		dataPullover = new DataPullover();
		drawablePullover = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();
		// The zone config must be present before doSearch asks StyleZoneManager for the
		// "searchurl" zone URL.
		StyleZoneManager.loadZoneConfigIfAbsent(dataPullover, null);
		searchAdapter = new SearchAdapter(this);
		isRecommend = getIntent().getBooleanExtra("param_key_is_recommend", false);
		// ------------ 动态样式部分的初始化 ------------ //
		styleLayout = (StyleLayout) findViewById(R.id.pullview);
		styleLayout.setStyleViewBuilder(styleBuilder);
		styleLayout.setLayoutListener(styleViewListener);
		styleLayout.setDataPullover(dataPullover);
		styleLayout.setDrawablePullover(drawablePullover);
		styleLayout.setStyleDrawableObserver(styleDrawableObserver);
		styleLayout.setOnStyleClickListener(styleClickHandler);
		styleLayout.setModelCode(3);
		styleLayout.setFristStyleViewTopPandding(ViewUtils.dipToPx(0));
		SkinManager.getInstance().applySkin(styleLayout, 128, false);
		
		this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// ------------ 搜索结果页面的初始化 ------------ //
		formView = new StyleWinMixFormView(this);
		formView.setDataPullover(dataPullover);
		formView.setDrawablePullover(drawablePullover);
		formView.setStyleDrawableObserver(styleDrawableObserver);
		formView.setOnStyleClickListener(styleClickHandler);

		// formView sits as the list header until onSearchTextChanged removes it on the first edit.
		listHelper = new DefaultListViewHelper();
		resultList = listHelper.createListView(this);
		listHelper.initStyle();
		listHelper.initBehavior();
		listHelper.setOnItemClickListener(itemClickListener);
		listHelper.addHeaderView(formView);
		listHelper.setAdapter(searchAdapter);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentParams.weight = 1;
		contentLayout.addView(resultList, contentParams);

		// ------------ 搜索历史部分的初始化 ------------ //
		this.historyLayout = new LinearLayout(this);
		historyLayout.setOrientation(LinearLayout.VERTICAL);
		// 历史清空按钮
		LayoutParams upParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.rgb(228, 226, 226));
		historyLayout.addView(linearLayout, upParams);
		historyClearText = new TextView(this);
		historyClearText.setGravity(Gravity.CENTER);
		historyClearText.setBackgroundResource(R.drawable.pyhzone_edit_delete_bn);
		historyClearText.setText(getString(R.string.clear_history));
		historyClearText.setTextColor(getResources().getColor(R.color.blue_light));
		historyClearText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.5f);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(42.0f));
		btnParams.leftMargin = ViewUtils.dipToPx(12.5f);
		btnParams.rightMargin = ViewUtils.dipToPx(12.5f);
		btnParams.topMargin = ViewUtils.dipToPx(6.5f);
		btnParams.bottomMargin = ViewUtils.dipToPx(6.5f);
		linearLayout.addView(historyClearText, btnParams);
		// 历史列表
		historyLayout.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams historyParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		historyParams.gravity = Gravity.BOTTOM;
		contentLayout.addView(historyLayout);

		clearButton = findViewById(R.id.clear_button);
		clearButton.setOnClickListener(historyClickListener);

		// ------------ 顶部搜索栏的初始化 ------------ //
		// 前进按钮
		searchButton = (TextView) findViewById(R.id.search_go);
		SkinManager.getInstance().applyButtonSkin(searchButton, false);
		// With false the button starts as a close button wired to clearClickListener.
		updateSearchButton(false);
		// 搜索ICON
		searchIcon = (ImageView) findViewById(R.id.go_icon);
		backIcon = (ImageView) findViewById(R.id.top_back_btn);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		if("GT-I9200".equalsIgnoreCase(android.os.Build.MODEL)){
			searchEdit.setHint(R.string.hint_search_input);
		}
		// Which watcher is used depends on AppConfig.isSuggestionDisabled(); only the limit
		// watcher is given the EditText.
		TextWatcher textWatcher = AppConfig.getInstance().isSuggestionDisabled() ?
				new SearchTextLimitWatcher(this, searchEdit):
					new SearchTextWatcher(this);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnEditorActionListener(editorActionListener);
		searchEdit.setOnFocusChangeListener(focusListener);
		searchIcon.setOnClickListener(searchClickListener);
		backIcon.setOnClickListener(clearClickListener);
		if (null !=  historyLayout){
			historyLayout.setOnClickListener(new SearchClearClickListener(this));
		}

		// ------------ 搜索:从传入的关键字开始搜索 ------------ //
		Intent intent = getIntent();
		Bundle bundle = null;
		String keyword = null;
		if (null != intent && null != (bundle = intent.getExtras()) ) {
			keyword = bundle.getString("keyword");
		}
		// With a keyword from the intent the keyboard is hidden, the text is filled in and the
		// search button is clicked at once. Otherwise the field is emptied and focused.
		if (!TextUtils.isEmpty(keyword)) {
			if (searchEdit != null) {
				searchEdit.clearFocus();
				ViewUtils.hideSoftInput(searchEdit);
			}
			setSearchText(keyword);
			performSearchClick();
		} else {
			setSearchText("");
			if (isInShuChengActivityGroup()) {
				ViewUtils.showSoftInput(this, searchEdit);
			} else {
				if (searchEdit != null) {
					searchEdit.setFocusable(true);
					searchEdit.requestFocus();
					// The 250 ms delay gives the focus request time to settle before
					// SearchFocusHandler acts.
					new SearchFocusHandler(this).sendEmptyMessageDelayed(0, 250);
				}
			}
		}
	}

	// 获取输入框中的搜索关键字，为空时返回null
	String getSearchText() {
		// Empty input yields null rather than "", so callers test for null.
		return searchEdit != null && !TextUtils.isEmpty(searchEdit.getText()) ? searchEdit.getText().toString() : null;
	}

	// 插入搜索关键字
	void setSearchText(String keyword) {
		if (searchEdit != null) {
			searchEdit.setText(keyword);
			searchEdit.requestFocus();
			if (keyword != null) {
				// Moves the cursor to the end of the inserted text.
				Selection.setSelection(searchEdit.getText(), keyword.length());
			}
		}
	}

	// 更新前进按钮
	final void updateSearchButton(boolean isClear) {
		if (null == searchButton) {
			return;
		}
		searchButton.setText(isClear ? R.string.search_btn : R.string.close_btn);
		searchButton.setOnClickListener(isClear ? searchClickListener : clearClickListener);
	}

	/**
	 * true hides both the result list and the history layout; false shows both.
	 */
	final void setHistoryVisible(boolean visible) {
		if (listHelper != null) {
			listHelper.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
		if (historyLayout != null) {
			if(visible)
				historyLayout.setVisibility(View.GONE);
			else
				historyLayout.setVisibility(View.VISIBLE);
		}
	}

	final void setResultVisible(boolean visible) {
		if (styleLayout != null) {
			styleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The click runs whichever listener updateSearchButton last installed.
	 */
	final void performSearchClick() {
		if (null == searchButton) {
			return; // null pointer
		}
		searchButton.performClick();
	}

	// 请求搜索关键字对应的样式数据
	void requestFormData(String keyword) {
		if (dataPullover != null && !TextUtils.isEmpty(keyword)) {
			// Appends the digits 5002 to the text of apiUrl. A null apiUrl becomes "null5002".
			// The same 5002 is used as the pull id and in the cache key.
			String url = buildSearchUrl(String.valueOf(apiUrl) + 5002, keyword);
			Bundle keywordBundle = buildKeywordBundle(keyword);
			// The cache key is built from the request type, the id and the class only, so it is
			// the same for every keyword.
			String cacheKey = DataPullover.buildCacheKey(RequestType.ACT, 5002, null, null, NdStyleFormData.class);
			// The keyword bundle travels in the request tag so that dataCallback can tell which
			// keyword a response belongs to.
			BundleRequest requestTag = new BundleRequest();
			requestTag.bundle = keywordBundle;
			dataPullover.pullData(RequestType.ACT, 5002, UrlUtil.appendCommonParams(url), NdStyleFormData.class,
					requestTag, cacheKey, dataCallback, false);
		}
	}

	// 保存搜索历史并加载搜索结果
	void doSearch(String keyword) {
		// A failure to save history is only logged, and the store is closed in finally either way;
		// the search still runs.
		if (!TextUtils.isEmpty(keyword)) {
			SearchHistoryDao historyStore = null;
			try {
				historyStore = new SearchHistoryDao();
				historyStore.open();
				historyStore.save(keyword);
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				if (historyStore != null) {
					historyStore.close();
				}
			}
			if (styleLayout != null) {
				String url = buildSearchUrl(StyleZoneManager.getZoneUrl("searchurl"), keyword);
				Bundle keywordBundle = buildKeywordBundle(keyword);
				Bundle args = new Bundle();
				// A plain search stores a null filter, so filter arguments from an earlier
				// filtered search do not carry over.
				args.putSerializable("args_filter", null);
				styleLayout.setArguments(args);
				styleLayout.loadUrlWithData(url, keywordBundle);
			}
		}
	}

	/**
	 * Appends rather than starts a query, so url must already contain "?". Example: "u?a=1" with
	 * "java" and isRecommend gives "u?a=1&KeyWord=java&istj=1". URLEncoder.encode uses the
	 * platform default charset and turns spaces into "+".
	 */
	private String buildSearchUrl(final String url, final String value) {
		// 追加istj参数
		return url + "&KeyWord=" + URLEncoder.encode(value)+(isRecommend ? "&istj=1" : "");
	}

	/**
	 * Returns null for empty input; all callers here pass non-empty keywords.
	 */
	private static Bundle buildKeywordBundle(final String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return null;
		}
		Bundle gridQuery = new Bundle();
		gridQuery.putString("keyword", keyword);
		return gridQuery;
	}

	// 输入内容变化时刷新按钮、历史列表，并延时请求搜索提示
	void onSearchTextChanged(Editable editable) {
		boolean hasText = editable != null && editable.length() > 0;
		updateSearchButton(hasText);
		if (clearButton != null) {
			clearButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
		}
		// Every edit first shows the suggestion list and hides the styled results, then decides
		// below whether history stays visible.
		setHistoryVisible(false);
		setResultVisible(false);
		String text = editable != null ? editable.toString() : "";
		if (searchAdapter != null) {
			if (listHelper != null && formView != null) {
				listHelper.removeHeaderView(formView);
			}
			searchAdapter.setKeyword(text);
			if (historyLayout != null) {
				historyLayout.setVisibility(View.GONE);
			}
			ArrayList<SearchData> items = SearchHelper.toSearchDataList(1, SearchHelper.getSearchSuggestions(text));
			// History is shown only when the field is empty and there are stored entries to list.
			if (historyLayout != null && TextUtils.isEmpty(text) && items != null && !items.isEmpty()) {
				historyLayout.setVisibility(View.VISIBLE);
			}
			searchAdapter.setResults(SearchHelper.padSearchList(items, rowsPerPage));
			searchAdapter.notifyDataSetChanged();
			// Removing any pending 10000 before reposting debounces typing, so only text left
			// unchanged for 300 ms is sent on as a suggestion request.
			if (!TextUtils.isEmpty(text) && !AppConfig.getInstance().isSuggestionDisabled() && handler != null) {
				handler.removeMessages(10000);
				Message message = handler.obtainMessage(10000, new SearchKeywordHolder(this, text));
				handler.sendMessageDelayed(message, 300L);
			}
		}
	}
	
	@Override
	public View findViewById(int id) {
		if (isInShuChengActivityGroup() && rootGroup != null) {
			return rootGroup.findViewById(id);
		}
		return super.findViewById(id);
	}

	@Override
	public View getRootView() {
		// Set in onCreate in both branches, so it is null only before onCreate runs.
		return rootGroup;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (styleLayout != null) {
			styleLayout.resumeStyleViews();
		}
	}
	
	@Override
	public void onSkinChanged(boolean confirm) {
		super.onSkinChanged(confirm);
		if(null != formView){
			SkinManager.getInstance().applySkin(formView, 128, false);
		}
		if(null != searchAdapter){
			searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtils.hideSoftInput(searchEdit);
		if (styleLayout != null) {
			styleLayout.pauseStyleViews();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Style views are torn down before the loaders they use are released. The fields are nulled so
	 * later calls such as requestFormData skip their work on the null checks.
	 */
	@Override
	protected void onDestroy() {
		if (styleLayout != null) {
			styleLayout.destroyStyleViews();
		}
		if (styleBuilder != null) {
			styleBuilder.recycleViews();
			styleBuilder = null;
		}
		if (dataPullover != null) {
			dataPullover.release();
			dataPullover = null;
		}
		if (drawablePullover != null) {
			drawablePullover.clearPending();
			drawablePullover.clearCache();
			drawablePullover.unregister();
			drawablePullover = null;
		}
		if (styleDrawableObserver != null) {
			styleDrawableObserver.clearAll();
			styleDrawableObserver = null;
		}
		super.onDestroy();
	}

	// ------------ 搜索结果回调 ------------ //
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
			// Result from the filter screen; it carries the keyword and an NdSearchFilterData with
			// the user's choices.
			case 151486:
				if (resultCode == RESULT_OK && data != null) {
					String keyword = data.getStringExtra("args_keyword");
					Serializable filter = data.getSerializableExtra("args_filter");
					if (!TextUtils.isEmpty(keyword)
							&& filter != null
							&& filter instanceof NdSearchFilterData) {
						NdSearchFilterData filterData = (NdSearchFilterData) filter;
						if (!TextUtils.isEmpty(keyword) && filterData != null
								&& filterData.searchFilters != null
								&& !filterData.searchFilters.isEmpty()) {
							String url = buildSearchUrl(
									StyleZoneManager.getZoneUrl("searchurl"),
									keyword);
							StringBuilder builder = new StringBuilder(url);
							int n = filterData.searchFilters.size();
							// For each filter group, every selected item with an href is appended
							// as "&href"; in RADIO mode the loop stops at the first selected item,
							// even one without an href. Example: a radio group with items 2 and 3
							// selected and a multi group with items 1 and 3 selected adds the
							// hrefs of radio item 2, multi item 1 and multi item 3, in that order.
							for (int i = 0; i < n; ++i) {
								SearchFilter searchFilter = filterData.searchFilters.get(i);
								if (searchFilter != null
										&& searchFilter.searchFilterInfos != null
										&& !searchFilter.searchFilterInfos.isEmpty()) {
									int m = searchFilter.searchFilterInfos.size();
									for (int j = 0; j < m; ++j) {
										SearchFilterInfo filterInfo = searchFilter.searchFilterInfos.get(j);
										if (filterInfo != null && filterInfo.isSelected) {
											if (!TextUtils.isEmpty(filterInfo.href)) {
												builder.append("&").append(filterInfo.href);
											}
											if (searchFilter.selectModel == NdDataConst.SelectModel.RADIO) {
												break;
											}
										}
									}
								}
							}
							String finalUrl = builder.toString();
							Bundle keywordBundle = buildKeywordBundle(keyword);
							if (!TextUtils.isEmpty(finalUrl) && styleLayout != null) {
								Bundle args = new Bundle();
								// The filter data is handed to styleLayout with the URL, unlike
								// doSearch, which stores null.
								args.putSerializable("args_filter", filterData);
								styleLayout.setArguments(args);
								styleLayout.loadUrlWithData(finalUrl, keywordBundle);
							}
						}
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	// ------------ 事件监听 ------------ //
	private StyleDataCallback styleViewListener = new EmptySearchCallback(this);
	// 动态样式滚动视图的点击事件
	private StyleClickListener styleClickHandler = new SearchStyleClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	private View.OnClickListener historyClickListener = new SearchTextClearClickListener(this);
	private View.OnClickListener clearClickListener = new SearchDelayedClickListener(this);
	/**
	 * Package-level so that listener classes given this activity can post to it.
	 */
	Handler delayHandler = new SearchFinishHandler(this);
	private View.OnClickListener searchClickListener = new SearchSubmitClickListener(this);
	// 搜索输入框监听回车
	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
	private View.OnFocusChangeListener focusListener = new SearchFocusChangeListener(this);

	/**
	 * Hides only the history layout and leaves the result list as it is.
	 */
	public void hideHistory() {
		if (historyLayout != null) {
			historyLayout.setVisibility(View.GONE);
		}
	}
}
