/*
 * Owns one style layout and its helpers for an activity. The first getStyleView call creates the
 * layout, builder, data and drawable pullers and bitmap cache. It wires them to the manager's
 * do-nothing data callback and its click listener; later calls only set the minimum height.
 * loadStyle starts a URL load on an existing layout, and pause and resume are forwarded to it.
 * release tears everything down, so the next getStyleView builds it all again.
 */
package com.pelnevex.book.zone;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleLayout;

/** 封装style的操作 */
public final class StyleViewManager {
    /** style视图 */
    private StyleLayout styleLayout;
    /** style构造器 */
    StyleZoneManager styleBuilder;
    /** itemData拉取器 */
    private com.pelnevex.book.common.image.DataPullover dataPullover;
    /** 图片拉取器 */
    private com.pelnevex.book.common.image.DrawableLoader drawablePullover;
    /** 处理后的图片观察者 */
    private com.pelnevex.book.zone.style.BitmapDrawableCache styleDrawableObserver;
    /** 加载是否成功 */
    private boolean loaded = false;
    /**  style数据回调 */
    private com.pelnevex.book.zone.style.view.StyleDataCallback styleCallback = new EmptyStyleCallback(this);
    /** style点击回调 */
    private StyleClickListener styleClickListener = new ManagerStyleClickListener(this);
    /** 开启推荐位的Activity */
    Activity activity = null;

    /**
     * @param act activity实例
     */
    public StyleViewManager(Activity act) {
	activity = act;
    }

    /**
     * 加载style
     * 
     * @return style视图
     */
    public final View getStyleView(int height) {
	if (styleLayout == null) {
	    // style只加载一次
	    if (styleLayout == null) {
		styleLayout = new StyleLayout(activity);
	    }
	    if (styleLayout != null) {
		styleBuilder = new StyleZoneManager();
		dataPullover = new DataPullover();
		drawablePullover = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();
		
		// All collaborators are attached before the skin is applied; the click listener reads
		// styleBuilder and activity back from this manager.
		styleLayout.setViewPageDampingSupport(false);
		styleLayout.setLayoutListener(styleCallback);
		styleLayout.setDrawablePullover(drawablePullover);
		styleLayout.setStyleViewBuilder(styleBuilder);
		styleLayout.setDataPullover(dataPullover);
		styleLayout.setStyleDrawableObserver(styleDrawableObserver);
		styleLayout.setFristStyleViewTopPandding(ViewUtils.dipToPx(0f));
		styleLayout.setOnStyleClickListener(styleClickListener);
		SkinManager.getInstance().applySkin(styleLayout);
	    }
	}
	// This runs on every call, so each caller can set a new minimum height on the same cached
	// layout.
	styleLayout.setMinimumHeight(height);
	return styleLayout;
    }
    
    /**
     * 暂停style视图 
     */
    public final void pause() {
	// Before getStyleView, or after release, pause and resume do nothing.
	if (styleLayout != null) {
	    styleLayout.pauseStyleViews();
	}
    }
    
    /**
     * 恢复style视图 
     */
    public final void resume() {
	if (styleLayout != null) {
	    styleLayout.resumeStyleViews();
	}
    }
    
    /**
     * 释放style相关资源
     */
    public final void release() {
	if (styleLayout != null) {
	    // Each helper is shut down and its field set to null, so a second release does nothing
	    // more and a later getStyleView rebuilds every one.
	    styleLayout.destroyStyleViews();
	    styleLayout = null;
	}
	if (styleBuilder != null) {
	    styleBuilder.recycleViews();
	    styleBuilder = null;
	}
	if (dataPullover != null) {
	    dataPullover.destroy();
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
	// Resetting the flag makes isLoaded report false after teardown until loadStyle runs again.
	loaded = false;
    }

    /**
     * 开始加载style数据
     * @param url 数据url
     */
    public final void loadStyle(String url) {
	if (styleLayout != null) {
	    styleLayout.loadUrl(url);
	    // The flag is set as soon as the load is started, not when data arrives, and it stays
	    // false if getStyleView has not created a layout yet.
	    loaded = true;
	}
    }
    
    /**
     * 判断style是否成功加载
     * @return style是否成功加载
     */
    public final boolean isLoaded() {
	return loaded;
    }
}
