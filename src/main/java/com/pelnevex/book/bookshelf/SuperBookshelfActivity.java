/*
 * Base class for bookshelf screens that run inside a parent activity, usually a ShuCheng, and pass
 * results, tab actions and refreshes up to it or down to subclass hooks. The final entry points
 * such as onAppReady, onMenuReady, reloadBooks, updateViews and onTabReselected only forward to
 * overridable hooks, so subclasses change behaviour through the hooks. onResume and onPause resume
 * and pause favorite sync, and onDestroy releases the update checker and the adapter. The update
 * checker is created at most once by checkUpdate, and the permission helper is built lazily by
 * checkNecessaryTask. sortPending is read and always cleared by updateSortMode.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookshelf.newbookshelf.EditModeListener;
import com.pelnevex.book.common.guide.GuidePreferences;
import com.pelnevex.book.common.guide.ShelfGuideActivity;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.favorite.FavoriteSyncManager;
import com.pelnevex.book.home.HomePageView;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.permission.Tip;
import com.pelnevex.book.permission.TipFactory;
import com.pelnevex.book.permission.TipType;
import com.pelnevex.book.update.UpdateChecker;
import com.pelnevex.book.update.UpdateInfo;
import com.pelnevex.book.update.UpdatePrefs;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.VersionInfo;

public abstract class SuperBookshelfActivity extends BaseActivity {

	/**
	 * Set to force the version-based default sort on the next updateSortMode call, which always
	 * clears it.
	 */
	protected boolean sortPending = false;

	public EditModeListener bookshelfAdapter;

	private UpdateChecker updateChecker;
	
	private Tip permissionHelper;

	/**
	 * Nothing resets this, so the guide opens at most once during this activity's life.
	 */
	private boolean guideShown = false;

	public final void setBookshelfAdapter(EditModeListener editModeListener) {
		this.bookshelfAdapter = editModeListener;
	}


	/**
	 * 用户引导
	 */
	public final void showShelfGuide(){

		if(!guideShown && AppConfig.getInstance().isGuideEnabled() && GuidePreferences.getInstance().isGuideNeeded()){
			try {
				// The calling thread sleeps 800 ms before the guide opens.
				Thread.sleep(800);
			} catch (InterruptedException e) {
				Logger.e(e);
			}
			Intent intent = new Intent(this, ShelfGuideActivity.class);
			// The guide is started from the parent, so its result for request code 1220 goes to
			// the parent; this branch assumes a parent exists.
			this.getParent().startActivityForResult(intent, 1220);

	        this.overridePendingTransition(R.anim.common_anim_enter_rtl, R.anim.common_anim_exit_rtl);
	        guideShown = true;

		}else{
			// When no guide is shown, a ShuCheng parent is asked to refresh instead.
			Activity parent_ac = this.getParent();
			if(parent_ac != null && parent_ac instanceof ShuCheng){
				((ShuCheng)parent_ac).setPendingRefresh();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity parent = this.getParent();
		HomePageView slideMenuHelper;
		// Only a ShuCheng parent offers a side menu; any other parent sends every result straight
		// to the subclass.
		if (parent != null && parent instanceof ShuCheng) {
			slideMenuHelper = ((ShuCheng) parent).getSlideMenuHelper();
		} else {
			slideMenuHelper = null;
		}
		// 侧边栏未处理的结果交给子类
		if (slideMenuHelper == null || !slideMenuHelper.onActivityResult(requestCode, resultCode, data)) {
			onShelfActivityResult(requestCode, resultCode, data);
		}
	}

	public void onLoadFinished(){}

	public abstract void onShelfActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void loadBookshelf();

	public abstract void setEditMode(boolean pressed);

	/**
	 * The parent is cast to ShuCheng without a check, so any other parent throws
	 * ClassCastException and a missing parent throws NullPointerException.
	 */
	public void refreshShelfContent(){
		((ShuCheng) getParent()).reloadShelf();
	}

	public abstract void setShelfBackground(boolean customized, Bitmap bm, boolean update);

	public void onRefresh() {
	}

	public void onShelfShown(){
	}

	public void onShelfHidden(){
	}

	/** A cloud shelf sync ended. */
	public void onSyncFinished() {
	}

	/** The app finished starting: the shelf runs the tasks it needs. */
	public final void onAppReady() {
		checkNecessaryTask();
	}

	/** The side menu is built. */
	public final void onMenuReady() {
		onLoadFinished();
	}

	public final void reloadBooks() {
		loadBookshelf();
	}

	public final void updateViews() {
		onRefresh();
	}

	/** The shelf tab was tapped while the shelf shows. */
	public final void onTabReselected() {
		onShelfShown();
	}

	/** A refresh of the shelf ended (false) or began. */
	public final void setRefreshing(boolean refreshing) {
		// Only the end of a refresh reaches a hook; a start is ignored.
		if (!refreshing)
			onLoadFinished();
	}

	/**
	 * @param info
	 */
	public final void bindSlideMenuListener(final UpdateInfo info) {
		// Same unchecked cast of the parent to ShuCheng as refreshShelfContent.
		final HomePageView slideMenuHelper = ((ShuCheng) getParent()).getSlideMenuHelper();
		if (slideMenuHelper != null) {
			slideMenuHelper.showReadingProgress(info);
		}
	}

	protected final void dispatchTabAction(int id) {
		Activity parent = this.getParent();
		if (isInShuChengActivityGroup(parent)) {
			// When the parent is accepted, id 0 goes back and id 2 toggles the secondary menu;
			// other ids do nothing.
			if (id == 0) {
				((ShuCheng) parent).onBack();
			} else if (id == 2) {
				((ShuCheng) parent).toggleSecondaryMenu();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FavoriteSyncManager.getInstance().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FavoriteSyncManager.getInstance().pause();
	}

	public final void updateSortMode() {
		int cate = 1;
		// A pending type of 2 is only turned into 1, and the sort type is left unchanged.
		if (BookCacheRegistry.getPendingSortType() == 2) {
			BookCacheRegistry.setPendingSortType(1);
		} else if (sortPending || BookCacheRegistry.isSortByRead()) {
			int defaultCate;
			// The default comes from the first digit of the version name after an optional "v":
			// "v4.2" gives 4, so 2, and "5.0" gives 0; an empty name gives 1.
			if (TextUtils.isEmpty(VersionInfo.versionName)) {
				defaultCate = 1;
			} else {
				// 版本号可能以 "v" 开头，取其后的主版本号
				int start = VersionInfo.versionName.substring(0, 1).equalsIgnoreCase("v") ? 1 : 0;
				int updatenum = Integer.parseInt(VersionInfo.versionName.subSequence(start, start + 1).toString());
				defaultCate = updatenum < 5 ? 2 : 0;
			}
			// With sort-by-read already on, cate stays 1 and type 1 is written; otherwise the
			// default is used, and 0 writes nothing.
			if (!BookCacheRegistry.isSortByRead()) {
				cate = defaultCate;
			}
			if (cate != 0) {
				BookCacheRegistry.setSortType(cate);
			}
		}
		sortPending = false;
	}

	/**
	 * 默认返回 null，子类可重写
	 *
	 * @return
	 */
	public View getIgnoredView() {
		return null;
	}

	protected Handler mHandler = new SuperShelfMessageHandler(this);

	/**
	 * Check update task
	 */
	public final synchronized void checkUpdate() {

		// Only app type 0 checks for updates.
		if(com.pelnevex.book.AppConfig.getInstance().getAppType() != 0){
			return;
		}

		// The checker is created at most once per activity, so later calls do nothing even if this
		// first call skipped the check.
		if (this.updateChecker == null) {

			this.updateChecker = com.pelnevex.book.update.UpdateChecker.newInstance(
					this, false, true);
			if (this.updateChecker != null) {

				long now = System.currentTimeMillis();
				// A configured interval overrides the default of one day on Wi-Fi and two days
				// otherwise.
				boolean forceCheck = com.pelnevex.book.config.ConfigManager.getInstance().isCheckIntervalSet();
				long interval;
				if (forceCheck) {
					interval = com.pelnevex.book.config.ConfigManager.getInstance().getCheckInterval();
				} else {

					if (NetworkState.isWifi()) {
						interval = 86400000L; // 1 天
					} else {
						interval = 172800000L; // 2 天
					}
				}

				// The check runs only when no-hint is off and more than interval ms have passed
				// since lastCheckTime in the "setting" preferences; a missing value reads as 0, so
				// a first check passes.
				boolean notCheckTooFrequent = !UpdatePrefs.isNoHintEnabled()
						&& (now - ApplicationInit.appContext
						.getSharedPreferences("setting",
								Activity.MODE_PRIVATE).getLong("lastCheckTime", 0) > interval);

				if (notCheckTooFrequent) {
					// The time is saved before the check starts, so the interval counts from this
					// attempt.
					UpdatePrefs.setLastCheckTime(now);
					this.updateChecker.startCheck();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.updateChecker != null) {
			this.updateChecker.doNothing();
			this.updateChecker = null;
		}
		this.bookshelfAdapter  = null;
	}

	public synchronized  void checkNecessaryTask() {
		
		// The helper is built once, on the first call, and reused.
		if(permissionHelper == null){
			TipFactory tipFactory = new TipFactory(this);
			tipFactory.setType(TipType.NECESSARY);
			permissionHelper = tipFactory.create();
		}
		
		// 在获取权限之前不进行这个事件
		if(!com.pelnevex.book.AppConfig.getInstance().isPermissionRequired() || !permissionHelper.shouldShowTip()){
			StatisticsHelper.start();
			StatisticsHelper.pause(this);			
		}
	}
}
