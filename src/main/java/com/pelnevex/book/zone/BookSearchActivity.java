package com.pelnevex.book.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.search.SearchHelper;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;

/**
 * The store's search page (opened from the store's search entry and from the recommendation
 * screen): the style page of "code_visit_url", whose forms search and filter books; a tap on a
 * result follows its action.
 */
public class BookSearchActivity extends BaseStyleActivity implements View.OnClickListener {

	StyleZoneManager styleViewBuilder;
	private DataPullover dataPuller;
	private DrawableLoader drawablePuller;
	private BitmapDrawableCache styleDrawableObserver;
	View contentView;
	StyleLayout styleLayout2;
	StyleLayout.HistoryState historyState;
	boolean fromUserGrade;
	long timestamp;
	private boolean waiting;
	private String visitUrl;
	private DownloadHelper ndActionManager;

	Handler handler = new BookSearchHandler(this);
	private StyleDataCallback formCallback = new BookSearchFormCallback(this);
	private StyleClickListener styleClickListener = new BookSearchStyleClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ndActionManager = new DownloadHelper(this);
		setContentView(R.layout.fm_ex);
		contentView = findViewById(R.id.fl_content);
		styleViewBuilder = new StyleZoneManager();
		dataPuller = new DataPullover();
		drawablePuller = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();
		StyleZoneManager.loadZoneConfigIfAbsent(dataPuller, null);
		visitUrl = getIntent().getStringExtra("code_visit_url");
		fromUserGrade = getIntent().getBooleanExtra("param_key_from_usergrade", false);
		View back = findViewById(R.id.common_back);
		if (back != null) {
			back.setOnClickListener(this);
		}
		handler.sendEmptyMessage(0);
	}

	/** Sets up the style page and loads the search page. */
	final void bindStyleLayout() {
		styleLayout2 = (StyleLayout) findViewById(R.id.head);
		styleLayout = styleLayout2;
		if (styleLayout2 == null) {
			return;
		}
		TextView titleView = (TextView) findViewById(R.id.style_title);
		if (titleView != null) {
			titleView.setText(R.string.search_btn);
		}
		styleLayout2.setLayoutListener(formCallback);
		styleLayout2.setDrawablePullover(drawablePuller);
		styleLayout2.setStyleViewBuilder(styleViewBuilder);
		styleLayout2.setDataPullover(dataPuller);
		styleLayout2.setStyleDrawableObserver(styleDrawableObserver);
		styleLayout2.setOnStyleClickListener(styleClickListener);
		if (!TextUtils.isEmpty(visitUrl)) {
			styleLayout2.loadUrl(visitUrl);
		}
	}

	/** A tap on a search form's chip or the back button. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back) {
			finish();
		} else if (v.getId() == R.id.cancel_search) {
			SearchHelper.openSearchActivity(this, null);
		}
	}

	final void markWaiting() {
		waiting = true;
	}

	public ActionMessageHandler getNdActionHandler() {
		return ndActionManager.getDownloadAction();
	}

	@Override
	public void onStateUpdated(boolean timeChanged, boolean contentChanged, boolean fromPush) {
		if (styleLayout2 != null) {
			styleLayout2.refreshData(timeChanged, contentChanged);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String url = intent.getStringExtra("code_visit_url");
		if (!TextUtils.isEmpty(url) && styleLayout2 != null) {
			visitUrl = url;
			styleLayout2.loadUrlNoHistory(url);
		} else if (styleLayout2 != null && historyState != null) {
			styleLayout2.setHistoryState(historyState);
		}
	}

	@Override
	protected void onResume() {
		ndActionManager.hideDownloadTip();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && waiting) {
			hideWaiting();
			waiting = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (styleLayout2 != null) {
			styleLayout2.destroyStyleViews();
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
}
