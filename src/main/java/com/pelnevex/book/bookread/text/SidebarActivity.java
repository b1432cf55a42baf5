/*
 * Hosts a sidebar screen under a fixed header and picks its content from the launching intent: a
 * style-zone page loaded by URL for a book ID, a chapter list built by SidebarBookTask from a
 * local path, or else a sign-in page made through FragmentFactory. The style path builds one
 * StyleLayout the first time, along with its builder, data loader, drawable loader and bitmap
 * cache. Lifecycle, network-state and sign-in callbacks reach styleLayout only once it exists. The
 * sign-in page is kept in delegate, which gets activity results, skin changes, finish and destroy.
 * A waiting flag, set through setWaiting and cleared on pause, decides whether the back key is
 * consumed here.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.page.BasePage;
import com.pelnevex.book.page.FragmentFactory;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.BaseStyleActivity;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;

public class SidebarActivity extends BaseStyleActivity{
	private ViewGroup container;
	private StyleZoneManager styleViewBuilder;
	private DataPullover dataPullover;
	private DrawableLoader drawablePullover;
	private BitmapDrawableCache styleDrawableObserver;
	private BasePage delegate;
	private TextView titleView;
	ViewGroup rootContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sidebar);
		// The bar adjustments run after setContentView, because the header and container views
		// only exist once the layout is inflated.
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.adjustTitleBar(findViewById(R.id.header_layout));
		TranslucentBarHelper.adjustContent(findViewById(R.id.container));
		container = (ViewGroup) findViewById(R.id.container);
		rootContainer = (ViewGroup) findViewById(R.id.rootContainer);
		findViewById(R.id.header_back_icon).setOnClickListener(backClickListener);
		titleView = (TextView) findViewById(R.id.title);
		// A non-empty bookID shows the style page for that book, a local book's path its chapters;
		// otherwise the sign-in page is shown instead.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("bookID")) || getIntent().hasExtra("path")){
			String bookID = getIntent().getStringExtra("bookID");
			if(!TextUtils.isEmpty(bookID)){
				getIntent().getStringExtra("bookName");
				// resType falls back to 5 when the extra is absent, and goes with bookID into
				// ViewUtils.getStyleUrl to build the page URL.
				int resType = getIntent().getIntExtra("resType", 5);
				showStyleContent(bookID, resType);
			}else{
				String path = getIntent().getStringExtra("path");
				String chapters = getIntent().getStringExtra("chapters");
				String summary = getIntent().getStringExtra("summary");
				// chapters and summary are passed as read, so either may be null when the intent
				// lacks that extra.
				new SidebarBookTask(this, path, chapters, summary).execute();
			}
		}else{
			// Despite its name, showLoading is what creates and shows the sign-in page.
			showLoading();
		}
		
	}
	
	/**
	 * The listeners are built during field initialisation, before onCreate runs, so they already
	 * exist when showStyleContent hands them to the style layout.
	 */
	private View.OnClickListener backClickListener = new SidebarBackClickListener(this);
	
	private StyleClickListener styleClickListener = new SidebarStyleClickListener(this);
	
	private StyleDataCallback styleListener = new SidebarStyleDataCallback(this);

	@Override
	public boolean onFlingExitExcute() {
		// Uses the superclass finish(boolean) overload; returning true reports the fling as
		// handled.
		finish(true);
		return true;
	}


    /**
     * The first call creates and wires styleLayout and its collaborators; later calls only load a
     * new URL into the existing layout. Nothing happens if container was not found.
     */
    private void showStyleContent(String bookID, int resType) {
    	if (container != null) {
    		if (styleLayout == null) {
    			styleViewBuilder = new StyleZoneManager();
    			dataPullover = new DataPullover();
    			drawablePullover = new DrawableLoader();
    			styleDrawableObserver = BitmapDrawableCache.getInstance();
    			// The zone config is loaded, if not yet present, before the layout that uses it is
    			// created.
    			StyleZoneManager.loadZoneConfigIfAbsent(dataPullover, null);
    			styleLayout = new StyleLayout(this);
    			styleLayout.setStyleViewBuilder(styleViewBuilder);
    			styleLayout.setLayoutListener(styleListener);
    			styleLayout.setDataPullover(dataPullover);
    			styleLayout.setDrawablePullover(drawablePullover);
    			styleLayout.setStyleDrawableObserver(styleDrawableObserver);
    			styleLayout.setOnStyleClickListener(styleClickListener);
    			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
    					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    			container.addView(styleLayout, layoutParams);
    		}
    		String url = ViewUtils.getStyleUrl(resType, bookID);
    		styleLayout.loadUrl(url);
    	}
    }
	
	/**
	 * The first call creates SignInPage inside container with the intent's extras; later calls
	 * refresh that page instead of adding a second one. The title is reset every time.
	 */
	final void showLoading() {
		if (container != null) {
			if (delegate == null) {
				delegate = FragmentFactory.create(SignInPage.class, this,
						getIntent().getExtras(),
						container);
			} else {
				delegate.refresh();
			}
			setTitleText(getString(R.string.login));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result the delegate handles is not passed on to the superclass.
		if (delegate != null && delegate.handleActivityResult(requestCode, resultCode, data)) {
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSkinChanged(boolean skinChanged) {
		super.onSkinChanged(skinChanged);
		if(delegate != null)
			delegate.onSkinChanged(skinChanged);
	}
	
	@Override
	public final void onStateUpdated(boolean networkReady, boolean fromPull,
			boolean dataCleaned) {
		super.onStateUpdated(networkReady, fromPull, dataCleaned);
		// styleLayout stays null on the sign-in and local-chapter paths, so these forwarding
		// callbacks do nothing there.
		if (styleLayout != null) {
			styleLayout.refreshData(fromPull,dataCleaned);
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
		super.onResume();
		if (styleLayout != null) {
			styleLayout.resumeStyleViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (styleLayout != null) {
			styleLayout.pauseStyleViews();
		}
		// Clearing the flag on pause means a back press after resuming is not swallowed by a
		// dialog that is already gone.
		waiting = false;
	}

	@Override
	protected void onDestroy() {
		// Each resource is released and set to null before super.onDestroy, so a later callback's
		// null checks skip it.
		if(delegate != null){
			delegate.destroy();
			delegate = null;
		}
		if (styleLayout != null) {
			styleLayout.destroyStyleViews();
			styleLayout = null;
		}
		if (styleViewBuilder != null) {
			styleViewBuilder.recycleViews();
			styleViewBuilder = null;
		}
		if (dataPullover != null) {
			dataPullover.release();
			dataPullover = null;
		}
		if (drawablePullover != null) {
			// Pending drawable requests are cancelled before the cache is cleared and the loader
			// released.
			drawablePullover.cancelAll();
			drawablePullover.clearCache();
			drawablePullover.release();
			drawablePullover = null;
		}
		if (styleDrawableObserver != null) {
			styleDrawableObserver.release();
			styleDrawableObserver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The delegate is told after the activity's own finish has run.
		if(delegate != null)
			delegate.onFinish();
	}
	
	@Override
	protected void enterAnimation() {
		super.enterAnimation();
	}
	
	@Override
	protected void exitAnimation() {
		super.exitAnimation();
	}
	
	private void setTitleText(String title){
		if(titleView != null){
			titleView.setText(title);
			// The skin is applied again so the new title text uses the current theme.
			SkinManager.getInstance().applySkin(titleView,false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键先关闭等待框
			if(waiting){
				hideWaiting();
				waiting = false;
				handled = true;
			}
			break;
		}
		// Back is consumed only when a waiting state was open; every other key goes to the
		// superclass.
		return handled || super.onKeyDown(keyCode,event);
	}
	
	boolean waiting = false;
	public final boolean isWaiting2() {
		return waiting;
	}
	public final void setWaiting() {
		waiting = true;
	}

	long startTime = 0;	
	public final long getStartTime() {
		return startTime;
	}
	
}
