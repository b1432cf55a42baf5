/*
 * Hosts a StyleLayout that loads and renders the page given by the "code_visit_url" extra. The
 * layout is either the activity's own content or, inside the ShuCheng activity group, an inflated
 * view exposed through getRootView. onCreate creates the zone manager, DataPullover,
 * DrawableLoader and the BitmapDrawableCache instance. It then calls loadStyleLayout at once, or,
 * when "start_with_animation" is set, posts message 0 to StyleHandler after 300 ms. The destroyed
 * flag is read and written under the activity's lock, so a late loadStyleLayout call after
 * onDestroy wires nothing. onPause captures the layout's history state, and onNewIntent loads a
 * new url, reloads, or restores that state.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewPromptSpec;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.search.SearchHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;

public class StyleActivity extends BaseStyleActivity implements View.OnClickListener {

	// ------------ 样式系统
	StyleZoneManager styleViewBuilder;
	private DataPullover dataPuller;
	private DrawableLoader drawablePuller;
	private BitmapDrawableCache styleDrawableObserver;
	// -----界面组件相关
	ViewGroup rootLayout;
	private TextView titleView;
	private String visitUrl;

	String title;

	boolean fromUsergrade;

	/**
	 * Captured in onPause and handed back to the layout in onNewIntent when there is neither a new
	 * url nor a reload to do.
	 */
	StyleLayout.HistoryState historyState;
	private boolean destroyed;

	private DownloadHelper ndActionManager = null;
	/**
	 * Set by markWaiting and cleared on pause. While it is true, back only hides the waiting view
	 * instead of closing the screen.
	 */
	boolean waiting = false;
	long startTime = 0;

	Handler handler = new StyleHandler(this);
	private StyleDataCallback styleViewListener = new StyleActivityFormCallback(this);

	private StyleClickListener styleClickListener = new StyleActivityClickListener(this);

	void markWaiting() {
		waiting = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 没登陆的话,不进行显示
		if (getIntent().getBooleanExtra("param_key_from_usergrade", false)
				&& !SessionManager.isLoggedIn()) {
			finish();
		}

		ndActionManager = new DownloadHelper(this);

		// Inside the activity group, the layout is inflated without being attached. The
		// findViewById override below then routes lookups to rootLayout instead of the window.
		if (isInShuChengActivityGroup()) {
			rootLayout = (ViewGroup) View.inflate(this, R.layout.fm_ex, null);
		} else {
			setContentView(R.layout.fm_ex);
			rootLayout = (ViewGroup) findViewById(R.id.fl_content);
		}
		TranslucentBarHelper.applyTopBar(this);
		TranslucentBarHelper.applyTopInset(findViewById(R.id.fm_content));
		TranslucentBarHelper.applyBottomInset(findViewById(R.id.head));

		destroyed = false;
		styleViewBuilder = new StyleZoneManager();
		dataPuller = new DataPullover();
		drawablePuller = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();
		// Asks StyleZoneManager to load its zone config through this activity's DataPullover,
		// passing null as the second argument.
		StyleZoneManager.loadZoneConfigIfAbsent(dataPuller, null);

		visitUrl = getIntent().getStringExtra("code_visit_url");
		title = getIntent().getStringExtra("param_key_title");
		fromUsergrade = getIntent().getBooleanExtra("param_key_from_usergrade",
				false);
		if (getIntent().getBooleanExtra("start_with_animation", false)) {
			handler.sendEmptyMessageDelayed(0, 300L);
		} else {
			loadStyleLayout();
		}
	}

	public final void loadStyleLayout() {
		// Locks on the activity, as onDestroy does, so this check-and-wire step cannot interleave
		// with teardown.
		synchronized (this) {
			if (destroyed || rootLayout == null) {
				return;
			}

			rootLayout.findViewById(R.id.common_back).setOnClickListener(
					this);

			titleView = (TextView) rootLayout.findViewById(R.id.style_title);
			setTitleText(title);

			styleLayout = (StyleLayout) rootLayout.findViewById(R.id.head);
			styleLayout.setLayoutListener(styleViewListener);
			styleLayout.setDrawablePullover(drawablePuller);
			styleLayout.setStyleViewBuilder(styleViewBuilder);
			styleLayout.setDataPullover(dataPuller);
			styleLayout.setStyleDrawableObserver(styleDrawableObserver);
			// 第一个样式的topPd为0
			styleLayout.setFristStyleViewTopPandding(ViewUtils.dpToPx(0.0F));
			// 点击事件
			styleLayout.setOnStyleClickListener(styleClickListener);
			// 加载数据
			styleLayout.loadUrl(visitUrl);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#findViewById(int)
	 */
	@Override
	public View findViewById(int id) {
		// Needed because, inside the group, the inflated rootLayout is not the window content, so
		// the base lookup would not find these views.
		if (isInShuChengActivityGroup() && rootLayout != null) {
			return rootLayout.findViewById(id);
		}
		return super.findViewById(id);
	}

	public ActionMessageHandler getNdActionHandler() {
		return ndActionManager.getDownloadAction();
	}

	@Override
	public boolean onFlingExitExcute() {
		finish();
		return true;
	}

	@Override
	public void onSkinChanged(boolean enable) {
		notifySkinChanged();
		SkinManager.getInstance()
				.applySkin(ViewPromptSpec.class, rootLayout);

	}

	@Override
	public final void onStateUpdated(boolean timeChanged, boolean contentChanged,
			boolean fromPush) {
		super.onStateUpdated(timeChanged, contentChanged, fromPush);
		if (styleLayout != null) {
			styleLayout.refreshData(timeChanged, contentChanged);
		}
	}

	@Override
	public final void onSignInChanged() {
		super.onSignInChanged();
		if (styleLayout != null) {
			styleLayout.notifyAdapterChanged();
		}
	}

	@Override
	protected void onResume() {
		// The download tip is hidden before super.onResume.
		ndActionManager.hideDownloadTip();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ndActionManager.hideDownloadTip();
		setIntent(intent);

		String myVisitUrl = getIntent().getStringExtra("code_visit_url");
		// The account check happens before branching so that both needsRefresh and reloadData
		// receive the same relogined value.
		boolean relogined = checkAccountChanged();
		if (!TextUtils.isEmpty(myVisitUrl)) {
			if (styleLayout != null) {
				// A url delivered by the new intent replaces the page without adding a history
				// entry.
				styleLayout.loadUrlNoHistory(myVisitUrl);
			}
		} else if (needsRefresh(relogined)) {
			reloadData(relogined);
		} else if (styleLayout != null) {
			styleLayout.setHistoryState(historyState);
		}
	}

	@Override
	public void finish() {
		// 如果从书城进入则返回至书城
		if ( ! ActivityNavigator.isAtBase(this) && isInShuChengActivityGroup())
		{
			ActivityNavigator.popToBase(this);
			ActivityNavigator.navigateTo(this, BookStoreActivity.class);
		}
		else
		{
			super.finish(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		waiting = false;
		if (styleLayout != null) {
			// Saved on every pause, so onNewIntent can restore the layout's history state when
			// nothing else needs loading.
			historyState = styleLayout.captureHistoryState();
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (this) {
			destroyed = true;
		}
		// Views are torn down first, then the zone manager, data and image loaders, then the
		// shared drawable cache. Each is nulled so later code finds nothing to use.
		if (styleLayout != null) {
			styleLayout.destroyStyleViews();
		}
		if (styleViewBuilder != null) {
			styleViewBuilder.recycleViews();
			styleViewBuilder = null;
		}
		if (dataPuller != null) {
			dataPuller.release();
			dataPuller = null;
		}
		if (drawablePuller != null) {
			drawablePuller.clearPending();
			drawablePuller.clearCache();
			drawablePuller.unregister();
			drawablePuller = null;
		}
		if (styleDrawableObserver != null) {
			styleDrawableObserver.clearAll();
			styleDrawableObserver = null;
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For request code 59768, canceled results are not forwarded to the base class. All other
		// codes and all non-canceled results are passed through.
		case 59768:
			if (resultCode != RESULT_CANCELED) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View getRootView() {
		return rootLayout;
	}

	public StyleLayout getStyleLayout() {
		return styleLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press only hides the waiting view when one is marked; otherwise back
			// finishes through the overridden finish.
			if (waiting) {
				hideWaiting();
				waiting = false;
				processed = true;
			} else {
				processed = true;
				finish();
			}
			break;
		}
		if (processed || super.onKeyDown(keyCode, event)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.cancel_search:
			// The search button opens the search screen with a null second argument.
			SearchHelper.openSearchActivity(this, null);
			break;
		}
	}

	void setTitleText(String title) {
		// Empty titles leave the current text untouched; the skin is applied again after the text
		// changes.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
			SkinManager.getInstance().applyTextSkin(titleView, false);
		}
	}

	public final boolean isWaiting3() {
		return waiting;
	}

	public final long getStartTime() {
		return startTime;
	}
}
