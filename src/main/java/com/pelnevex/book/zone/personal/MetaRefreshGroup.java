/*
 * Wraps a pull-to-refresh container with two full-size overlays, an error page and a loading
 * screen, which are inflated and added as children during construction. Callers bracket each load
 * with showLoadingView and hideLoadingView, and call showErrorPage or hideErrorPage on failure.
 * The isFirstLoad flag, cleared by hideLoadingView, decides whether the loading screen shows its
 * animated panel or passes the load to the listener or a progress bar.
 */
package com.pelnevex.book.zone.personal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnevex.book.ChatLoadListenerBase;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.RefreshGroup;

public class MetaRefreshGroup extends RefreshGroup{
	private View errorPage;
	
	private View loadView;
	private ImageView loadBg;
	
	private ProgressBar progressBar;
	private View loadingLayout;
	
	private ChatLoadListenerBase loadListener;
	/**
	 * Starts true, so the first showLoadingView shows the animated panel; hideLoadingView clears
	 * it, and setFirstLoad can set it again.
	 */
	private boolean isFirstLoad = true;
	
	public MetaRefreshGroup(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public MetaRefreshGroup(Context context) {
		this(context, null);
	}	
	public MetaRefreshGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initView(Context context) {
		addErrorPage();
		addLoadView();
	}
	
	private void addErrorPage() {
		errorPage = View.inflate(getContext(), R.layout.meta_error_page, null);
		errorPage.setClickable(true);
		Button btn = (Button)errorPage.findViewById(R.id.refresh_button);
		// The retry button reuses the header refresh listener, so a retry follows the same path as
		// a pull refresh; nothing happens if no listener is set.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnHeaderViewRefreshListener != null) {
					mOnHeaderViewRefreshListener.onRefresh();
				}
			}
		});
		errorPage.setVisibility(View.GONE);
		super.hideErrorView();
		addView(errorPage);
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML are added after the overlays made in the constructor, so
		// bringing the overlays to the front keeps them drawn above that content.
		if(errorPage != null) {
			errorPage.bringToFront();
		}
		if(loadingLayout != null) {
			loadingLayout.bringToFront();
		}
	};
	
	public void showErrorPage() {
		if(errorPage != null) {
			errorPage.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideErrorPage() {
		if(errorPage != null) {
			errorPage.setVisibility(View.INVISIBLE);
		}
	}
	
	private void addLoadView() {
		loadingLayout = View.inflate(getContext(), R.layout.meta_loading, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(loadingLayout, layoutParams);
		if(loadingLayout != null) {
			loadView = loadingLayout.findViewById(R.id.load_layout);
			loadBg = (ImageView)loadingLayout.findViewById(R.id.load_bg);
			// The load_bg background must be an AnimationDrawable or this cast throws; the
			// animation is started once here, not on each showLoadingView.
			AnimationDrawable animationDrawable = (AnimationDrawable)loadBg.getBackground();
			animationDrawable.start();
			progressBar = (ProgressBar)loadingLayout.findViewById(R.id.progress_bar);
		}
	}
	
	public void showLoadingView() {
		// Pull refresh stays disabled until hideLoadingView turns it back on.
		setRefreshEnable(false);
		if (!isHeaderViewRefresh()) {
			if(loadingLayout != null) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			if(loadView != null) {
				if(isFirstLoad) {
					loadView.setVisibility(View.VISIBLE);
					if(progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				} else {
					// On later loads the overlay still covers the content but its panel is hidden;
					// the listener's onLoad is called if one is set, otherwise the progress bar is
					// shown.
					loadView.setVisibility(View.INVISIBLE);
					if(loadListener != null) {
						loadListener.onLoad();
					} else {
						if(progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else {
			if(loadListener != null) {
				loadListener.onLoad();
			}
		}
	}
	
	public void hideLoadingView() {
		setRefreshEnable(true);
		isFirstLoad = false;
		if(loadingLayout != null) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		if(loadListener != null) {
			loadListener.onLoadComplete();
		}
	}
	
	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}
	
	public void setOnLoadListener(ChatLoadListenerBase loadListener) {
		this.loadListener = loadListener;
	}
}
