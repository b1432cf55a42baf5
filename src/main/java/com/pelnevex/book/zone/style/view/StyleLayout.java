/*
 * A pull-to-refresh frame that shows server-driven style forms in a list, with a floating bottom
 * StyleView, a chat-room float button, an error view and a loading overlay stacked above it. The
 * loadUrl and refresh methods all reach loadUrlInternal, which first offers the URL to
 * NdActionDispatcher.readByte and, when that returns false, calls requestData to pull
 * NdStyleFormData through the DataPullover. Results come back in onDataLoaded or onLoadFailed.
 * onDataLoaded updates a stack of HistoryState entries according to the request's HistoryAction,
 * rebuilds the adapter items, restores the scroll position and reconfigures the float view. The
 * shared stateBundle holds key-value state that rows read and that history entries keep. Instance
 * state restored from a Parcel is parked in pendingSavedState until the next load applies it, and
 * requestData does nothing until setDataPullover has been called.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.OnInterceptTouchListener;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.ColorFilterable;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.CoverBlurHelper;
import com.pelnevex.book.zone.style.FormGroup;
import com.pelnevex.book.zone.style.StyleFormLoader;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleResultListener;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.urlparse.ActionTypeParser;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.FormEntity.StyleForm8;
import com.pelnevex.netprotocol.NdDataConst.MockType;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class StyleLayout extends RefreshGroup implements ColorFilterable {
	StyleListView listView;
	FrameLayout footerContainer;
	private StyleListAdapter adapter;
	FrameLayout.LayoutParams footerParams;
	View footerView;
	FrameLayout chatFloatLayout;
	/** True while the chat float layout is slid out of sight. */
	boolean flagPending;
	private StyleView styleView;
	private View errorView;
	private View loadingView;
	private View loadingContainer;
	private ImageView loadingImage;
	private ProgressBar loadingProgress;

	/**
	 * Chooses between the full loading frame and the small progress bar in showLoading;
	 * hideLoading clears it after the first load finishes.
	 */
	private boolean firstLoad = true;
	StyleZoneManager styleViewBuilder;
	/**
	 * URL of the latest request; refreshInternal reloads it, with the stripped URL becoming the
	 * new value.
	 */
	private String currentUrl;
	/**
	 * URL of the page recorded by the last completed PUSH or back load; captureHistoryState
	 * returns null while this is empty, so nothing is pushed on the very first load.
	 */
	private String historyUrl;
	/**
	 * Tab of the recorded page. A negative value means history is kept as a plain stack; otherwise
	 * each tab uses slot tabIndex + 1 of historyStack.
	 */
	private int historyTabIndex;
	int tabIndex;
	/**
	 * Nesting depth. Each PUSH load raises it by one and each popHistoryState lowers it by one; it
	 * feeds makeStateKey and describePosition.
	 */
	private int layerDepth;
	int modelCode;
	/**
	 * When false, requestData pulls without showing the loading overlay. It is set only here and
	 * in refreshInternal, so after a refresh with resetPanda false it stays false for later loads.
	 */
	private boolean clearOnLoad = true;
	private StyleDataCallback layoutListener;
	Bundle arguments;
	/**
	 * Last loaded form data. It stays null until the first successful load, and onLoadFailed uses
	 * it to choose between a toast and the error view.
	 */
	private NdStyleFormData styleFormData;

	StylePagination pageInfo;

	DataPullover dataPullover;

	BitmapDrawableCache styleDrawableObserver;
	DrawableLoader drawablePullover;
	StyleFormLoader styleDataManager;
	private HistoryStateStack historyStack;

	/**
	 * Key-value state for the page shown, written by the put*Arg methods and by applyDataItems.
	 * History entries hold a reference to this same object, not a copy.
	 */
	private Bundle stateBundle;

	ColorFilter colorFilter;

	/**
	 * Set once by applyDataItems, so the modelCode 1 positioning runs only for the first load that
	 * has items.
	 */
	private boolean selectionApplied = false;

	StyleClickListener styleClickListener;
	boolean viewPageDampingSupport = true;
	boolean pendingReset = false;
	boolean loadingMore = false;
	/**
	 * Saved instance state waiting to be applied. While it is set, requestData uses the keyed pull
	 * and onDataLoaded takes its history state, then clears it.
	 */
	StyleLayout.SavedState pendingSavedState;

	private OnInterceptTouchListener interceptTouchListener;

	/**
	 * Only stored and returned by setmHistoryState and getHistoryState; loading does not read it.
	 */
	private StyleLayout.HistoryState pendingHistoryState;
	int topPadding;

	StyleLayoutListener styleLayoutListener;
	private AbsListView.OnScrollListener scrollListenerOn;
	private AbsListView.OnScrollListener scrollListenerOff;
	private StyleLayoutPullListener dataStateListener;
	StyleResultListener loadListener;
	private RefreshListener headerRefreshListener;
	StyleArgsListener itemStateListener;

	CoverBlurHelper styleLoader;

	public StyleLayout(Context context) {
		this(context, null);
	}

	public StyleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Children are added in a fixed order: the list, the hidden chat float, the float StyleView at
	 * the bottom, the error view, and the loading overlay last. FrameLayout draws later children
	 * on top, so the overlay covers everything while visible. Pull-to-refresh starts disabled, and
	 * hideLoading enables it once a load ends.
	 */
	public StyleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		firstLoad = true;
		clearOnLoad = true;
		styleLayoutListener = new StyleLayoutAdapter(this);
		scrollListenerOn = new StyleScrollListener(this);
		scrollListenerOff = new StyleScrollForwarder(this);
		dataStateListener = new StyleLayoutPullListener(this);
		loadListener = new StyleLoadListener(this);
		headerRefreshListener = new StyleRefreshListener(this);
		itemStateListener = new StyleArgsHandler(this);
		styleDataManager = StyleFormLoader.instance();
		historyStack = new HistoryStateStack();
		stateBundle = new Bundle();
		selectionApplied = false;
		viewPageDampingSupport = true;
		pendingReset = false;

		// The error view from RefreshGroup is hidden; this layout shows its own errorView instead.
		super.hideErrorView();

		super.setMode(3);

		super.setOnHeaderViewRefreshListener(headerRefreshListener);

		// The footer container stays attached to the list for good, and updateFooterView only adds
		// or removes footerView inside it.
		footerContainer = new FrameLayout(getContext());
		footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		footerView = View.inflate(getContext(), R.layout.style_footer, null);

		adapter = new StyleListAdapter(this);

		View view = View.inflate(getContext(), R.layout.style_list, null);
		// Falls back to a plain StyleListView when the inflated root is a different type.
		if (view != null && view instanceof StyleListView) {
			listView = (StyleListView) view;
		} else {
			listView = new StyleListView(context);
		}
		addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		// Added before setAdapter because older platform versions of ListView accept footer views
		// only before an adapter is set.
		listView.addFooterView(footerContainer);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		// The chat float starts GONE and is shown only by showChatFloat, anchored 100dp above the
		// bottom-right corner.
		if (chatFloatLayout == null) {
			View chatView = View.inflate(getContext(), R.layout.chat_room_float_layout, null);
			if (chatView != null) {
				chatFloatLayout = (FrameLayout) chatView.findViewById(R.id.chat_float_layout);
				chatFloatLayout.setVisibility(View.GONE);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				layoutParams.bottomMargin = ViewUtils.dipToPx(100.0F);
				layoutParams.rightMargin = ViewUtils.dipToPx(5.0F);
				addView(chatFloatLayout, layoutParams);
			}
		}
		if (styleView == null) {
			styleView = new StyleView(getContext());
			styleView.setShellViewVisibility(View.GONE);
			// The tag marks this view as the floating copy, separate from the StyleView rows
			// inside the list.
			styleView.setTag("isFloatView");
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM;
			addView(styleView, layoutParams);
		}

		errorView = View.inflate(getContext(), R.layout.empty_error_view, null);
		errorView.setClickable(true);
		Button errorButton = (Button) errorView.findViewById(R.id.button_error);
		// The retry button on the error view goes through StyleRefreshClickListener.
		errorButton.setOnClickListener(new StyleRefreshClickListener(this));
		errorView.setVisibility(View.GONE);
		addView(errorView);

		loadingContainer = View.inflate(getContext(), R.layout.form_loading_view, null);
		addView(loadingContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (loadingContainer != null) {
			loadingView = loadingContainer.findViewById(R.id.loadingFrame);
			loadingImage = (ImageView) loadingContainer.findViewById(R.id.loadingImage);
			((AnimationDrawable) loadingImage.getBackground()).start();
			loadingProgress = (ProgressBar) loadingContainer.findViewById(R.id.loadingProgress);
		}
		setRefreshEnable(false);
		styleLoader = new CoverBlurHelper(getContext());
		// The blur helper gets both this layout and the list; destroyStyleViews later recycles its
		// bitmaps.
		styleLoader.setViews(this, listView);
	}

	public void setModelCode(int modelCode) {
		this.modelCode = modelCode;
	}

	public void setViewPageDampingSupport(boolean support) {
		viewPageDampingSupport = support;
	}

	/**
	 * 按模块定位列表的初始位置，返回是否已处理
	 */
	private boolean applyDataItems(ArrayList<FormGroup> dataItems) {
		// Only modelCode 1 is handled; other codes return false so onDataLoaded restores scroll
		// itself. Groups are scanned in order. A reward comment button selects its group and ends
		// that group's inner scan, but the outer scan goes on, so a later match overrides it. A
		// needed sign-in selects its group and ends both scans. For example, a reward at group 1
		// and a sign-in at group 3 select 3, while a sign-in at 1 and a reward at 3 select 1. With
		// no match the list jumps to row 0. Returning true tells the caller the position is
		// already set.
		switch (modelCode) {
		case 1:
			if (dataItems != null && !dataItems.isEmpty() && listView != null && !selectionApplied) {
				selectionApplied = true;
				int selectionIndex = 0;
				boolean signInFound = false;
				int size = dataItems.size();
				// The signInFound test stops the outer loop at the first needed sign-in, which
				// gives it priority over any reward button after it.
				for (int index = 0; index < size && !signInFound; index++) {
					FormGroup formGroup = dataItems.get(index);
					if (formGroup != null) {
						ArrayList<FormEntity> formList = formGroup.formList;
						if (formList != null && !formList.isEmpty()) {
							int subSize = formList.size();
							boolean found = false;
							for (int subIdx = 0; subIdx < subSize && !found; subIdx++) {
								FormEntity formData = formList.get(subIdx);
								if (formData != null) {
									switch (formData.style) {
									case OPT_WIDGET_BUTTON:
										ArrayList<FormEntity.StyleForm> dataItemList = formData.dataItemList;
										if (dataItemList != null && !dataItemList.isEmpty()) {
											FormEntity.StyleForm styleForm = dataItemList.get(0);
											boolean isPraiseData = false;
											// Only the group's first data item is checked, and it
											// must be a StyleForm7 with the DETAIL_COMMENT_REWARD
											// mock type.
											if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
												FormEntity.StyleForm7 styleData7 = (FormEntity.StyleForm7) styleForm;
												if (styleData7 != null && styleData7.mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
													isPraiseData = true;
												}
											}
											if (isPraiseData) {
												selectionIndex = index;
												found = true;
											}
										}
										break;
									// A web detail block does not pick a position. It only copies
									// its flower and egg counts and flags into stateBundle, and
									// scanning continues.
									case DETAIL_WEB:
										ArrayList<FormEntity.StyleForm> webformList = formData.dataItemList;
										if (webformList != null && !webformList.isEmpty()) {
											FormEntity.StyleForm styleForm = webformList.get(0);
											if (styleForm != null && styleForm instanceof FormEntity.StyleForm8) {
												FormEntity.StyleForm8 styleData8 = (FormEntity.StyleForm8) styleForm;
												putIntArg("data_num_flower", styleData8.flowerNum);
												putIntArg("data_num_egg", styleData8.eggNum);
												putBooleanArg("data_has_flower", styleData8.hasFlower);
												putBooleanArg("data_has_egg", styleData8.hasEgg);
												// Boxed so the value goes in as a Serializable;
												// getSerializableArg reads it back.
												Serializable oldPandaResType = Integer.valueOf(styleData8.oldPandaResType);
												if (stateBundle != null) {
													if (stateBundle.containsKey("data_old_panda_restype")) {
													}
													stateBundle.putSerializable("data_old_panda_restype", oldPandaResType);
												}
											}
										}
										break;
									case SIGN_IN:
										if (NdDataHelper.needSignIn()) {
											selectionIndex = index;
											found = true;
											signInFound = true;
										}
										break;
									default:
										break;
									}
								}
							}
						}
					}
				}
				// Runs even when nothing matched, with selectionIndex still 0.
				listView.setSelection(selectionIndex);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	public void setArguments(Bundle bundle) {
		arguments = bundle;
	}

	public final Bundle getArguments() {
		return arguments;
	}

	/**
	 * Tab index -1 selects stack-mode history. The load keeps the list visible during the load and
	 * restores the saved scroll position.
	 */
	public final void loadUrl(String url) {
		loadUrlAtIndex(-1, url);
	}

	public final void loadUrlAndWait(String url, CountDownLatch awaiter) {
		// Same as loadUrl except the list is hidden under the loading frame; the latch goes along
		// to the pull.
		loadUrlInternal(-1, url, null, HistoryAction.PUSH, false, true, true, false, awaiter);
	}

	/**
	 * restorePosition is true, so onDataLoaded scrolls to the restored history position instead of
	 * the top.
	 */
	public final void loadUrlAtIndex(int tabIndex, String url) {
		boolean refresh = false;
		boolean resetPanda = false;
		boolean loadLocalCache = true;
		requestUrl(tabIndex, url, HistoryAction.PUSH, refresh, resetPanda, loadLocalCache, null);
	}

	/**
	 * Pushes a history entry like loadUrl, but hides the list while loading and always opens at
	 * the top.
	 */
	public final void loadUrlNoHistory(String url) {
		boolean refresh = false;
		boolean resetPanda = true;
		boolean loadLocalCache = false;
		requestUrl(-1, url, HistoryAction.PUSH, refresh, resetPanda, loadLocalCache, null);
	}

	/**
	 * Forces a network refresh, attaches the bundle to the request, and sets clearState so
	 * stateBundle is emptied once the data arrives.
	 */
	public final void loadUrlWithData(String url, Bundle bundle) {
		boolean refresh = true;
		boolean resetPanda = false;
		boolean loadLocalCache = false;
		boolean doCache = true;
		loadUrlInternal(-1, url, bundle, HistoryAction.PUSH, refresh, resetPanda, loadLocalCache, doCache, null);
	}

	private void requestUrl(int tabIndex, String url, HistoryAction historyAction, boolean refresh, boolean resetPanda,
			boolean loadLocalCache, CountDownLatch awaiter) {
		boolean doCache = false;
		loadUrlInternal(tabIndex, url, null, historyAction, refresh, resetPanda, loadLocalCache, doCache, awaiter);
	}

	/**
	 * tabIndex and currentUrl are set before the request, so onDataLoaded's tab check and
	 * popHistoryState see the new tab. loadLocalCache becomes the request's restorePosition,
	 * doCache becomes its clearState, and resetPanda reaches requestData as the flag that hides
	 * the list.
	 */
	private void loadUrlInternal(int tabIndex, String url, Bundle bundle, HistoryAction action, boolean refresh,
			boolean resetPanda, boolean loadLocalCache, boolean doCache, CountDownLatch awaiter) {
		this.tabIndex = tabIndex;
		this.currentUrl = url;
		StylePageRequest requestState = new StylePageRequest(this.tabIndex);
		requestState.bundle = bundle;
		requestState.action = action;
		requestState.historyState = null;
		requestState.restorePosition = loadLocalCache;
		requestState.clearState = doCache;
		// When readByte returns false, the URL goes to the network path with the action type
		// parsed from it.
		boolean dataPrepared = NdActionDispatcher.readByte(currentUrl, new StyleDataTaskCallback(this, requestState, refresh, resetPanda, awaiter));
		if (!dataPrepared) {
			requestData(ActionTypeParser.parseActionType(currentUrl), currentUrl, requestState, null, refresh, resetPanda, awaiter);
		}
	}

	/** True once the layout shows data. */
	public final boolean isReady() {
		return styleFormData != null;
	}

	/** Reloads the page shown. */
	public final void refresh() {
		// Reloads with the list kept visible and no overlay.
		refreshData(false, false);
	}

	public final void refreshData(boolean resetPanda, boolean loadLocalCache) {
		refreshDataAndWait(resetPanda, loadLocalCache, null);
	}

	/**
	 * Passes an empty name, which refreshInternal skips, so the URL is reloaded unchanged.
	 */
	public final void refreshDataAndWait(boolean resetPanda, boolean loadLocalCache, CountDownLatch awaiter) {
		refreshInternal(resetPanda, loadLocalCache, awaiter, "");
	}

	/**
	 * Strips the given query parameters, hides the list under the loading frame and opens at the
	 * top.
	 */
	public final void refreshRemovingParams(String... parametersToRemove) {
		boolean resetPanda = true;
		boolean loadLocalCache = false;
		refreshInternal(resetPanda, loadLocalCache, null, parametersToRemove);
	}

	/**
	 * Each non-empty parameter is matched as a literal "name=value" string. For "a?x=1&y=2",
	 * removing "x=1" matches "?x=1&" and gives "a?y=2". For "a?y=2&x=1" it matches "&x=1" and
	 * gives "a?y=2". For "a?x=1" it gives "a?". String.replace removes every occurrence. The
	 * stripped URL is requested with RESET, so history is rebuilt for it.
	 */
	private void refreshInternal(boolean resetPanda, boolean loadLocalCache, CountDownLatch awaiter, String... parametersToRemove) {
		if (resetPanda) {
			showLoading(false);
		}
		// Also decides whether requestData shows the overlay, here and for later loads.
		this.clearOnLoad = resetPanda;
		String loadUrl = currentUrl;
		if (!TextUtils.isEmpty(loadUrl) && parametersToRemove != null && parametersToRemove.length > 0) {
			for (String param : parametersToRemove) {
				if (!TextUtils.isEmpty(param)) {
					if (loadUrl.indexOf("?" + param + "&") != -1) {
						loadUrl = loadUrl.replace(param + "&", "");
					} else if (loadUrl.endsWith("?" + param)) {
						loadUrl = loadUrl.replace("?" + param, "?");
					} else if (loadUrl.indexOf("&" + param) != -1) {
						loadUrl = loadUrl.replace("&" + param, "");
					}
				}
			}
		}
		requestUrl(tabIndex, loadUrl, HistoryAction.RESET, true, false, loadLocalCache, awaiter);
	}

	/**
	 * Reaches only rows currently attached to the list; scrapped and off-screen rows are not
	 * called.
	 */
	public final void pauseStyleViews() {
		if (listView != null && listView.getChildCount() > 0) {
			for (int i = 0, size = listView.getChildCount(); i < size; i++) {
				View view = listView.getChildAt(i);
				if (view != null && view instanceof StyleView) {
					((StyleView) view).onSaveState();
				}
			}
		}
	}

	public final void resumeStyleViews() {
		if (listView != null && listView.getChildCount() > 0) {
			for (int i = 0, size = listView.getChildCount(); i < size; i++) {
				View view = listView.getChildAt(i);
				if (view != null && view instanceof StyleView) {
					((StyleView) view).onPrepareLoad();
				}
			}
		}
	}

	/**
	 * Cancels pending form loads first, then resets the attached StyleView rows and recycles the
	 * blur helper's bitmaps.
	 */
	public final void destroyStyleViews() {
		if (styleDataManager != null) {
			styleDataManager.cancelAll();
		}
		if (listView != null && listView.getChildCount() > 0) {
			for (int i = 0, size = listView.getChildCount(); i < size; i++) {
				View view = listView.getChildAt(i);
				if (view != null && view instanceof StyleView) {
					((StyleView) view).onReset();
				}
			}
		}
		if (styleLoader != null) {
			styleLoader.recycleBitmaps(null, true);
		}
	}

	public void setOnStyleClickListener(StyleClickListener listener) {
		// The float StyleView receives the wrapped listener on the next onDataLoaded.
		styleClickListener = new StyleClickDelegate(this, listener);
	}

	/**
	 * A null state scrolls to the top; otherwise the saved first-visible position and its pixel
	 * offset are reapplied.
	 */
	public void setHistoryState(StyleLayout.HistoryState historyState) {
		if (historyState != null && listView != null) {
			listView.setSelectionFromTop(historyState.position, historyState.offset);
		} else {
			listView.setSelectionFromTop(0, 0);
		}
	}

	/**
	 * Does nothing when the action type is -1, the URL is empty or no DataPullover is set. While
	 * saved instance state is pending, it pulls by key through StyleDataLoadCallback with no URL
	 * and no overlay. Otherwise it shows the overlay, if clearOnLoad allows it, and pulls the
	 * normalized URL with dataStateListener. The request's flag carries the tab index that
	 * onDataLoaded checks.
	 */
	void requestData(int actionType, String requestUrl, StylePageRequest requestState, ContentValues ndParams, boolean refresh,
			boolean showLoading, CountDownLatch awaiter) {
		if (actionType != -1 && !TextUtils.isEmpty(requestUrl) && dataPullover != null) {
			boolean forceRefresh = refresh;
			final StylePageRequest itemState = requestState;
			// Every caller here passes null ndParams, so the key depends on the action type and
			// the result class.
			String loadKey = DataPullover.buildKey(RequestType.ACT, actionType, null, ndParams, NdStyleFormData.class);
			if (pendingSavedState != null) {
				dataPullover.pull(RequestType.ACT, actionType, NdStyleFormData.class, itemState, loadKey, true, new StyleDataLoadCallback(this,
						awaiter));
			} else {
				if (clearOnLoad) {
					showLoading(showLoading);
				}
				dataPullover.pull(RequestType.ACT, actionType, UrlUtil.normalize(requestUrl), NdStyleFormData.class, itemState, loadKey,
						dataStateListener, forceRefresh, awaiter);
			}
		}
	}

	/**
	 * A result whose flag differs from the current tabIndex is ignored, but the overlay and error
	 * view are still hidden. For PUSH in tab mode, with historyTabIndex 2 and a load for tab 3,
	 * popHistoryState reads slot 4 for the page being opened. The old page's state goes into slot
	 * 3, and layerDepth falls and rises again, ending unchanged. In stack mode nothing is popped,
	 * the old page is pushed, and layerDepth rises by one.
	 */
	public final void onDataLoaded(NdStyleFormData newFormData, PullRequest pullRequest) {
		doHeaderViewRefreshComplete();
		if (pullRequest != null && pullRequest.flag == tabIndex) {
			boolean resetPanda = false;
			boolean loadLocalCache = false;
			StyleLayout.HistoryState restoreState = null;
			if (pullRequest instanceof StylePageRequest) {
				StylePageRequest loadTask = (StylePageRequest) pullRequest;
				resetPanda = loadTask.clearState;
				loadLocalCache = loadTask.restorePosition;
				// PUSH records the page being left before making the new URL current.
				if (loadTask.action == HistoryAction.PUSH) {
					if (historyTabIndex >= 0) {
						restoreState = popHistoryState();
					}
					if (historyStack != null && !TextUtils.isEmpty(historyUrl)) {
						StyleLayout.HistoryState historyState = captureHistoryState();
						if (historyTabIndex < 0) {
							historyStack.push(historyState);
						} else {
							historyStack.putAt(historyTabIndex + 1, historyState);
						}
					}
					historyTabIndex = tabIndex;
					historyUrl = currentUrl;
					layerDepth++;
				} else if (loadTask.action == HistoryAction.RESET) {
					loadLocalCache = loadTask.restorePosition;
					if (historyStack != null && !TextUtils.isEmpty(currentUrl)) {
						restoreState = captureHistoryState();
						if (tabIndex < 0) {
							historyStack.pop();
							historyStack.push(restoreState);
						} else {
							historyStack.putAt(tabIndex + 1, restoreState);
							restoreState = null;
						}
					}
					if (styleDataManager != null) {
						styleDataManager.cancelAll();
					}
					pendingReset = false;
					pageInfo = null;
					setScrollListener(false);
					if (footerContainer.getChildCount() > 0) {
						footerContainer.removeView(footerView);
					}
					// With restorePosition false a fresh adapter replaces the old one, dropping
					// its rows and per-row state; with it true the current adapter is kept.
					if (!loadLocalCache && listView != null) {
						adapter = new StyleListAdapter(this);
						listView.setAdapter(adapter);
					}
					if (historyStack != null) {
						historyStack.clear();
					}
					if (styleViewBuilder != null) {
						styleViewBuilder.recycleViews();
					}
					if (adapter != null) {
						adapter.clearCache();
					}
				} else if (loadTask.historyState != null) {
					restoreState = loadTask.historyState;
					historyTabIndex = tabIndex;
					historyUrl = currentUrl;
				} else {
					restoreState = popHistoryState();
					historyTabIndex = tabIndex;
					historyUrl = currentUrl;
				}
			} else {
				// Other request types always restore the scroll position.
				loadLocalCache = true;
			}
			// Saved instance state overrides any restore state chosen above and is consumed once.
			if (pendingSavedState != null) {
				if (pendingSavedState.historyState != null) {
					restoreState = pendingSavedState.historyState;
				}
				pendingSavedState = null;
			}
			styleFormData = newFormData;
			if (layoutListener != null) {
				layoutListener.onDataChanged(styleFormData);
			}
			SparseArray<Bundle> restoreBundles = null;
			if (restoreState != null) {
				// Adopts the restored page's own bundle, so later writes go to that page's state.
				// The put and get helpers tolerate a null bundle.
				stateBundle = restoreState.bundle;
				SparseArray<Object> bundlesOfState = restoreState.bundles;
				// Only Bundle values are kept when turning the parcelled Object array back into
				// per-row bundles.
				if (bundlesOfState != null && bundlesOfState.size() > 0) {
					restoreBundles = new SparseArray<Bundle>();
					for (int i = 0, sizeOfHistory = bundlesOfState.size(); i < sizeOfHistory; i++) {
						int key = bundlesOfState.keyAt(i);
						Object storedBundle = bundlesOfState.get(key);
						if (storedBundle != null && storedBundle instanceof Bundle) {
							restoreBundles.put(key, (Bundle) storedBundle);
						}
					}
				}
			}
			// clearState empties the page state after any restore, so restored keys are dropped as
			// well.
			if (resetPanda) {
				stateBundle.clear();
			}

			boolean hasItems = false;
			if (adapter != null) {
				// Rows get the restored bundles or a fresh empty set, so no row state leaks from
				// the previous page.
				adapter.stateBundles = restoreBundles != null ? restoreBundles : new SparseArray<Bundle>();
				ArrayList<FormGroup> dataList = StyleHelper.buildFormGroups(styleFormData);
				adapter.setItems(dataList);
				adapter.notifyDataSetChanged();
				hasItems = applyDataItems(dataList);
			}
			// Scroll is restored only when applyDataItems did not already pick a position.
			if (!hasItems && listView != null) {
				if (loadLocalCache) {
					setHistoryState(restoreState);
				} else {
					listView.setSelectionFromTop(0, 0);
				}
			}
			// The float view is rewired with every collaborator on each load, so setters called
			// since the last load take effect here.
			if (styleView != null) {
				styleView.setViewPageDampingSupport(viewPageDampingSupport);
				styleView.setStateKey(describePosition(0));
				styleView.setTopPadding(topPadding);
				styleView.setStyleListView(listView);
				styleView.setStyleViewBuilder(styleViewBuilder);
				styleView.setDataPullover(dataPullover);
				styleView.setDrawablePullover(drawablePullover);
				styleView.setStyleDrawableObserver(styleDrawableObserver);
				styleView.setOnStyleClickListener(styleClickListener);
				styleView.setOnItemStateChangedListener(itemStateListener);
				styleView.setOnStyleLayoutMoreListener(styleLayoutListener);

				// Index 9999 names the float view's slot in stateBundle and in the state key,
				// apart from list row positions.
				int floatViewIndex = 9999;
				int stateKey = makeStateKey(floatViewIndex);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_view_init", true);
				bundle.putBoolean("is_styleview_frist", true);
				// The float view's tab and sub-tab choices come from stateBundle keys built from
				// index 9999, so they survive through history entries.
				bundle.putInt("item_tabindex", getIntArg(tabIndexKey(floatViewIndex)));
				bundle.putBoolean("item_tabindex_query", getBooleanArg(tabIndexQueryKey(floatViewIndex)));
				bundle.putInt("item_sub_tab_index", getIntArg(subTabIndexKey(floatViewIndex)));
				bundle.putInt("item_position", floatViewIndex);
				bundle.putInt("layout_tab_index", tabIndex);
				bundle.putInt("state_key", stateKey);

				styleView.setArguments(arguments);
				styleView.ensureStateBundle(bundle);
				styleView.setHasNext(false);
				styleView.setModelCode(modelCode);
				styleView.setOnlyOne(true);
				// When the float view is in the new style, it shows the first form group in its
				// shell. The list gets bottom padding equal to the module height so its last rows
				// can scroll clear of the float view.
				if (styleView.isNewStyle()) {
					FormGroup dataItem = StyleHelper.getFirstFormGroup(styleFormData);
					if (dataItem != null) {
						styleView.setFormGroup(dataItem);
						styleView.setShellViewVisibility(View.VISIBLE);
						styleView.setBackgroundResource(R.drawable.main_manage_shell_bottom_no_bg);
						if (listView != null) {
							listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(),
									(int) getContext().getResources().getDimension(R.dimen.topic_comment_module_height));
						}
					}
				}
				styleView.setColorFilter(colorFilter);
				// Reads the same bundle just handed to ensureStateBundle; when data_chang is 1 the
				// float view is rebuilt and its URL action is run.
				if (bundle.getInt("data_chang", 0) == 1) {
					styleView.putStateBoolean("is_request_layout", true);
					StyleHelper.restoreFormView(styleView, bundle);
					StyleHelper.handleReadAjaxAction(bundle.getString("url_data_chang"), styleView, bundle, dataPullover, false);
				}
			}
		}
		hideLoading();
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Data already shown stays on screen with a toast; only a failure with no data shows the error
	 * view and notifies the layout listener.
	 */
	public final void onLoadFailed() {
		doHeaderViewRefreshComplete();
		hideLoading();
		if (styleFormData != null) {
			ToastUtil.show(R.string.toast_failed_load);
		} else {
			showLoadErrorView();
			if (layoutListener != null) {
				layoutListener.onLoadFailed();
			}
		}
	}

	/**
	 * Stack mode pops the top entry; tab mode reads slot tabIndex + 1 without removing it.
	 * layerDepth is lowered either way.
	 */
	StyleLayout.HistoryState popHistoryState() {
		StyleLayout.HistoryState popState = null;
		if (historyStack != null) {
			popState = tabIndex < 0 ? historyStack.pop() : historyStack.getAt(tabIndex + 1);
		}
		layerDepth--;
		return popState;
	}

	/**
	 * Returns null before any page has been recorded. The offset is the first visible child's top,
	 * negative when it is partly scrolled off: first visible row 5 moved 40px up gives position 5,
	 * offset -40, later reapplied through setSelectionFromTop(5, -40). The entry shares
	 * stateBundle, and its per-row bundles are filled only by onSaveInstanceState.
	 */
	public final StyleLayout.HistoryState captureHistoryState() {
		StyleLayout.HistoryState historyState = null;
		if (!TextUtils.isEmpty(historyUrl)) {
			int position = 0;
			int offset = 0;
			if (listView != null && listView.getChildCount() > 0) {
				position = listView.getFirstVisiblePosition();
				View firstVisibleChild = listView.getChildAt(0);
				if (firstVisibleChild != null) {
					if (firstVisibleChild.getVisibility() == View.VISIBLE) {
						offset = firstVisibleChild.getTop();
					}
				}
			}
			historyState = StyleLayout.HistoryState.create(historyTabIndex, historyUrl, position, offset);
			historyState.bundle = stateBundle;
		}
		return historyState;
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		colorFilter = filter;
		notifyAdapterChanged();
	}

	public void setFristStyleViewTopPandding(int padding) {
		topPadding = padding;
	}

	/**
	 * Writes into the current page's state, replacing any earlier value under the key; it does
	 * nothing while stateBundle is null.
	 */
	public final void putIntArg(String key, int value) {
		if (stateBundle != null) {
			if (stateBundle.containsKey(key)) {
			}
			stateBundle.putInt(key, value);
		}
	}

	/**
	 * Missing keys and a null bundle both read as 0; getBooleanArg reads them as false.
	 */
	public final int getIntArg(String key) {
		int ret = 0;
		if (stateBundle != null) {
			ret = stateBundle.getInt(key, 0);
		}
		return ret;
	}

	public final void putBooleanArg(String key, boolean value) {
		if (stateBundle != null) {
			if (stateBundle.containsKey(key)) {

			}
			stateBundle.putBoolean(key, value);
		}
	}

	public final boolean getBooleanArg(String key) {
		boolean ret = false;
		if (stateBundle != null) {
			ret = stateBundle.getBoolean(key, false);
		}
		return ret;
	}

	public final Serializable getSerializableArg(String key) {
		Serializable ret = null;
		if (stateBundle != null) {
			ret = stateBundle.getSerializable(key);
		}
		return ret;
	}

	/**
	 * 还有下一页时显示底部视图，否则移除
	 */
	void updateFooterView(StylePagination pagination) {
		// The footer is shown while loaded records fall short of the total: page 2 of 20 with 45
		// records gives 40 < 45, so the footer shows. With 40 records it is removed, and a null
		// pagination also removes it. The child-count checks keep footerView from being added
		// twice.
		if (footerContainer != null && footerView != null && footerParams != null) {
			if (pagination != null && pagination.pageIndex * pagination.pageSize < pagination.recordNum) {
				if (footerContainer.getChildCount() <= 0) {
					footerContainer.addView(footerView, footerParams);
				}
			} else if (footerContainer.getChildCount() > 0) {
				footerContainer.removeView(footerView);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 设置了拦截监听时拦截全部触摸事件
		if (interceptTouchListener != null) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	public final void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void setLayoutListener(StyleDataCallback listener) {
		layoutListener = listener;
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
		interceptTouchListener = listener;
	}

	public void setStyleViewBuilder(StyleZoneManager viewBuilder) {
		styleViewBuilder = viewBuilder;
	}

	public void setDataPullover(DataPullover pullover) {
		dataPullover = pullover;
	}

	public void setDrawablePullover(DrawableLoader pullover) {
		drawablePullover = pullover;
	}

	public void setStyleDrawableObserver(BitmapDrawableCache observer) {
		styleDrawableObserver = observer;
	}

	/**
	 * Shows the float button and the room guide, and lets the list's chat scroll listener slide
	 * the button. Reads the room's cached info for the user count text, falling back to default
	 * text when the room is unknown or empty. Shows the new-message tip only when the unread count
	 * is above zero.
	 */
	public final void showChatFloat(String roomId, String roomName, Activity ctx) {
		if (chatFloatLayout != null && chatFloatLayout != null) {
			chatFloatLayout.setVisibility(VISIBLE);

			if (ctx != null) {
				GuideManager.showGuide(ctx, GuidePage.book_room);
			}

			if (listView != null) {
				listView.setOnChatScrollListener(new StyleFooterScrollAnimator(this));
			}

			ChatSocket.getInstance();
			RoomInfo roomInfo = ChatSocket.queryMessage(roomId);
			String roomInfoStr = null;
			boolean isNewMsg = false;

			if (roomInfo != null && roomInfo.getUserCount() > 0) {
				roomInfoStr = getContext().getString(R.string.style_room_user_count, new StringBuilder(String.valueOf(roomInfo.getUserCount())).toString());
			} else {
				roomInfoStr = getContext().getString(R.string.style_room_count_default_text);
			}
			if (roomInfo != null && roomInfo.getUnreadCount() > 0) {
				isNewMsg = true;
			}
			TextView countView = (TextView) chatFloatLayout.findViewById(R.id.room_user_count);
			if (countView != null && !TextUtils.isEmpty(roomInfoStr)) {
				countView.setText(roomInfoStr);
			}
			View tipsView = chatFloatLayout.findViewById(R.id.room_new_msg_tips);
			if (tipsView != null) {
				tipsView.setVisibility(isNewMsg ? VISIBLE : GONE);
			}
			chatFloatLayout.setOnClickListener(new ChatRoomClickListener(this, tipsView, roomId, roomName));
		}
	}

	/**
	 * Packs tab, depth and index into one int: tab 2, depth 3, index 5 gives 131072 | 768 | 5 =
	 * 131845. The parts stay apart only while depth and index are below 256 and the tab is not
	 * negative.
	 */
	int makeStateKey(int styleIndex) {
		return (tabIndex << 16) | (layerDepth << 8) | styleIndex;
	}

	static String tabIndexKey(int styleIndex) {
		return "item_tabindex_" + styleIndex;
	}

	static String tabIndexQueryKey(int styleIndex) {
		return "item_tabindex_query_" + styleIndex;
	}

	static String subTabIndexKey(int styleIndex) {
		return "item_sub_tab_index_" + styleIndex;
	}

	/**
	 * true installs StyleScrollListener and false installs StyleScrollForwarder; RESET loads
	 * switch to the latter.
	 */
	void setScrollListener(boolean enable) {
		if (listView != null) {
			listView.setOnScrollListener(enable ? scrollListenerOn : scrollListenerOff);
		}
	}

	public final boolean isLoadingShow() {
		if (loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Skipped entirely while a pull-to-refresh is running, since the header already shows
	 * progress. The first load shows the full loading frame and later loads only the progress bar.
	 * hideListView also hides the list and forces the full frame.
	 */
	private void showLoading(boolean hideListView) {
		if(!isHeaderViewRefresh()){
			setRefreshEnable(false);
			if (loadingContainer != null) {
				loadingContainer.setVisibility(View.VISIBLE);
			}
			if (loadingView != null) {
				if (!firstLoad) {
					loadingView.setVisibility(View.INVISIBLE);
					if (loadingProgress != null) {
						loadingProgress.setVisibility(View.VISIBLE);
					}
				} else {
					loadingView.setVisibility(View.VISIBLE);
					if (loadingProgress != null) {
						loadingProgress.setVisibility(View.GONE);
					}
				}
			}
			if (hideListView) {
				if (listView != null) {
					listView.setVisibility(View.GONE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
					if (loadingProgress != null) {
						loadingProgress.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Ends the first-load phase, so later overlays show only the progress bar, and re-enables
	 * pull-to-refresh.
	 */
	public final void hideLoading() {
		setRefreshEnable(true);
		firstLoad = false;
		if (loadingContainer != null) {
			loadingContainer.setVisibility(View.INVISIBLE);
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	public final void showLoadErrorView() {
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public final StyleListView getListView() {
		return listView;
	}

	public final NdStyleFormData getStyleFormData() {
		return styleFormData;
	}

	/**
	 * 输出当前的层级和位置
	 */
	public final String describePosition(int position) {
		// For tab -1, depth 1 and position 0 this gives "cIndex=-1, layer=1, position=0", which
		// onDataLoaded uses as the float view's state key.
		StringBuilder builder = new StringBuilder();
		builder.append("cIndex=");
		builder.append(tabIndex);
		builder.append(", layer=");
		builder.append(layerDepth);
		builder.append(", position=");
		builder.append(position);
		return builder.toString();
	}

	public final StyleLayout.HistoryState getHistoryState() {
		return pendingHistoryState;
	}

	public void setmHistoryState(StyleLayout.HistoryState pendingHistoryState) {
		this.pendingHistoryState = pendingHistoryState;
	}

	public final Parcelable saveState() {
		return onSaveInstanceState();
	}

	public final void restoreState(Parcelable state) {
		onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		StyleLayout.SavedState ss = new StyleLayout.SavedState(superState);
		StyleLayout.HistoryState currentState = captureHistoryState();
		if (currentState != null && adapter != null) {
			SparseArray<Bundle> bundleArray = adapter.stateBundles;
			SparseArray<Object> bundles = null;
			if (bundleArray != null && bundleArray.size() > 0) {
				bundles = new SparseArray<Object>();
				for (int i = 0, size = bundleArray.size(); i < size; i++) {
					int key = bundleArray.keyAt(i);
					Bundle bundle = bundleArray.get(key);
					if (bundle != null) {
						bundles.put(key, bundle);
					}
				}
			}
			currentState.bundles = bundles;
		}
		ss.historyState = currentState;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any state that is not a StyleLayout.SavedState throws here. The history part is applied
		// on the next data load, not immediately.
		StyleLayout.SavedState ss = (StyleLayout.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		pendingSavedState = ss;
	}

	/**
	 * Replaces the data and adapter items without a redraw, scroll change or history update; null
	 * is ignored. notifyAdapterChanged redraws.
	 */
	public final void setStyleFormData(NdStyleFormData resultForm) {
		if (resultForm != null) {
			styleFormData = resultForm;
			if (adapter != null) {
				ArrayList<FormGroup> dataItems = StyleHelper.buildFormGroups(styleFormData);
				adapter.setItems(dataItems);
			}
		}
	}

	public final StyleView getStyleView() {
		return styleView;
	}

	/**
	 * 滚动list至 form_topic_user
	 */
	public void setTopicUserSelection() {
		// Scrolls to the first group holding an entity whose formAction is form_topic_user; with
		// no match the list stays where it is.
		if (listView == null || adapter == null)
			return;
		if (adapter.getCount() > 0) {
			for (int i = 0, size = adapter.getCount(); i < size; i++) {
				FormGroup formGroup = adapter.getItemAt(i);
				if (formGroup != null) {
					ArrayList<FormEntity> formList = formGroup.formList;
					if (formList != null && !formList.isEmpty()) {
						int subSize = formList.size();
						for (int subIdx = 0; subIdx < subSize; subIdx++) {
							FormEntity formData = formList.get(subIdx);
							if (formData != null) {
								if ("form_topic_user".equals(formData.formAction)) {
									listView.setSelection(i);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	public final CoverBlurHelper getStyleLoader() {
		return styleLoader;
	}

	/** Where a page of the layout was left: its tab, URL, list position and per-row state. */
	public static class HistoryState implements Parcelable {

		/**
		 * Rebuilds entries through HistoryStateCreator.
		 */
		public static final Parcelable.Creator<HistoryState> CREATOR = new HistoryStateCreator();

		public int tabIndex;
		public String url;
		public int position;
		public int offset;
		public Bundle bundle;
		public SparseArray<Object> bundles;

		HistoryState() {
		}

		/**
		 * Fields are read in the same order writeToParcel writes them; the two orders must change
		 * together.
		 */
		HistoryState(Parcel in) {
			tabIndex = in.readInt();
			url = in.readString();
			position = in.readInt();
			offset = in.readInt();
			// The class's own loader lets the bundle and the sparse array rebuild app classes
			// inside them.
			bundle = in.readBundle(getClass().getClassLoader());
			bundles = in.readSparseArray(getClass().getClassLoader());
		}

		public static HistoryState create(int tabIndex, String url, int position, int offset) {
			HistoryState state = new HistoryState();
			state.tabIndex = tabIndex;
			state.url = url;
			state.position = position;
			state.offset = offset;
			return state;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(tabIndex);
			dest.writeString(url);
			dest.writeInt(position);
			dest.writeInt(offset);
			dest.writeBundle(bundle);
			dest.writeSparseArray(bundles);
		}
	}

	/** The layout's saved instance state: the history state of the page shown. */
	public static class SavedState extends View.BaseSavedState {

		/**
		 * Uses SavedStateCreator to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		HistoryState historyState;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read after the superclass fields, matching the order of writeToParcel below.
			historyState = in.readParcelable(HistoryState.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeParcelable(historyState, flags);
		}
	}
}
