/*
 * A frame that stacks three full-size layers: an error page, a loading overlay and an optional
 * content view. Callers switch them by visibility through the show and hide pairs. The constructor
 * adds the error page first and the loading overlay above it. setContentView then inserts the
 * content and raises both back above it. The layers are independent, so showing one does not hide
 * the others.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnevex.book.R;

public class RefreshDispatcher extends FrameLayout {
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is attached to the retry button.
	 */
	private OnClickListener retryListener = new RetryClickListener(this);
	
	private View loadingView;
	private View loadingText;
	private ImageView loadingImage;
	private ProgressBar loadingProgress;
	
	private View errorView;
	private View contentView;
	
	OnDispatcherListener dispatcherListener;

	public RefreshDispatcher(Context context) {
		this(context, null);
	}
	
	public RefreshDispatcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The loading image's background must be an AnimationDrawable. It is started once here and
	 * keeps running whether or not the overlay is visible.
	 */
	public RefreshDispatcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		errorView = View.inflate(getContext(), R.layout.qd_layout_common_error, null);
		{
			errorView.setClickable(true);
			errorView.setVisibility(View.INVISIBLE);
			{
				View retryButton = errorView.findViewById(R.id.common_load_error_retry);
				retryButton.setOnClickListener(retryListener);
			}
			this.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		
		loadingView = View.inflate(getContext(), R.layout.qd_login_progress, null);
		{
			this.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (loadingView != null) {
				loadingText = loadingView.findViewById(R.id.qd_loading_text);
				loadingImage = (ImageView) loadingView.findViewById(R.id.qd_loading_image);
				{
					AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
					drawable.start();
				}
				loadingProgress = (ProgressBar) loadingView.findViewById(R.id.common_background_progress);
			}
		}
	}
	
	public void setOnDispatcherListener(OnDispatcherListener listener) {
		this.dispatcherListener = listener;
	}
	
	/* loading state */
	
	public final boolean isLoadingShown() {
		return loadingView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * With a cover, the text shows and the progress bar is removed. Without one, the text is
	 * hidden and the progress bar shows.
	 */
	public final void showLoading(boolean hasCover) {
		loadingView.setVisibility(View.VISIBLE);
		loadingText.setVisibility(hasCover ? View.VISIBLE : View.INVISIBLE);
		if (loadingProgress != null) {
			loadingProgress.setVisibility(hasCover ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The progress bar's visibility is left as the last showLoading call set it.
	 */
	public final void hideLoading() {
		loadingText.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	/* error state */
	
	public final void showError() {
		errorView.setVisibility(View.VISIBLE);
	}
	
	public final void hideError() {
		errorView.setVisibility(View.INVISIBLE);
	}
	
	/* content state */
	
	public final void setContentView(View v) {
		// Only the first non-null view is accepted; later calls are ignored. Raising the error
		// page and then the loading overlay keeps the overlay topmost and the content underneath
		// both.
		if (contentView == null && v != null) {
			contentView = v;
			v.setVisibility(View.INVISIBLE);
			this.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			this.bringChildToFront(errorView);
			this.bringChildToFront(loadingView);
		}
	}
	
	public final boolean isContentShown() {
		// Returns false when no content has been set.
		return (contentView != null) && contentView.getVisibility() == View.VISIBLE;
	}
	
	public final void showContent() {
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void hideContent() {
		if (contentView != null) {
			contentView.setVisibility(View.INVISIBLE);
		}
	}
}
