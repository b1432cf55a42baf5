package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleHelper;

/**
 * A book cover of one of the CoverSize sizes, loaded from a URL through the drawable loader and
 * the cover cache, with an optional book name and hot count below it.
 */
public class StyleBookCoverView extends LinearLayout {

	private final FrameLayout coverFrame;
	private final ImageView coverImage;
	private TextView bookNameView;
	private TextView hotNumsView;

	private CoverSize coverSize = CoverSize.DEFAULT;
	private DrawableLoader drawablePullover;
	private BitmapDrawableCache drawableObserver;
	private boolean needImageSelector;

	/** Told of each cover that is shown. */
	DrawableCallback imageListener;

	public StyleBookCoverView(Context context) {
		this(context, null);
	}

	public StyleBookCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		coverFrame = new FrameLayout(context);
		coverImage = new ImageView(context);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		coverFrame.addView(coverImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ScreenSize size = CoverSize.sizeOf(coverSize);
		addView(coverFrame, new LinearLayout.LayoutParams(size.width, size.height));
		coverImage.setImageDrawable(CoverSize.createCoverDrawable(coverSize, getResources()));
	}

	public void setCoverStyle(CoverSize size) {
		if (size == null) {
			return;
		}
		coverSize = size;
		ScreenSize screenSize = CoverSize.sizeOf(size);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverFrame.getLayoutParams();
		params.width = screenSize.width;
		params.height = screenSize.height;
		coverFrame.setLayoutParams(params);
		coverImage.setImageDrawable(CoverSize.createCoverDrawable(size, getResources()));
	}

	public void setDrawablePullover(DrawableLoader loader) {
		drawablePullover = loader;
	}

	public void setDrawableObserver(BitmapDrawableCache cache) {
		drawableObserver = cache;
	}

	public void setImgDownLoadListener(DrawableCallback listener) {
		imageListener = listener;
	}

	/** Shows the cover from the cache, or loads it. */
	public void setImageUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			StyleHelper.loadBackgroundImage(coverImage, null, url, 0, drawablePullover, drawableObserver,
					new BookCoverLoadCallback(this));
		}
	}

	/** As setImageUrl(url), the cover cached under the given prefix. */
	public void setImageUrl(String url, String prefix) {
		if (!TextUtils.isEmpty(url)) {
			StyleHelper.loadBackgroundImage(coverImage, prefix, url, 0, drawablePullover, drawableObserver,
					new BookCoverRefreshCallback(this));
		}
	}

	public void setBookCover(Drawable drawable) {
		coverImage.setImageDrawable(drawable);
	}

	public ImageView getCoverImage() {
		return coverImage;
	}

	public void setIsNeedImageSelector(boolean need) {
		needImageSelector = need;
		if (need) {
			StateListDrawable selector = new StateListDrawable();
			selector.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0x33000000));
			selector.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
			coverFrame.setForeground(selector);
			coverFrame.setDuplicateParentStateEnabled(true);
		} else {
			coverFrame.setForeground(null);
		}
	}

	public boolean isNeedImageSelector() {
		return needImageSelector;
	}

	public void setBookName(String name) {
		if (bookNameView == null) {
			bookNameView = newLabel(14);
			bookNameView.setSingleLine(true);
			bookNameView.setEllipsize(TextUtils.TruncateAt.END);
		}
		bookNameView.setText(name);
		bookNameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
	}

	public void setBookNameTextColor(int color) {
		if (bookNameView != null) {
			bookNameView.setTextColor(color);
		}
	}

	public void setHotNums(int hotNums) {
		if (hotNumsView == null) {
			hotNumsView = newLabel(12);
		}
		hotNumsView.setText(String.valueOf(hotNums));
		hotNumsView.setVisibility(View.VISIBLE);
	}

	public void setHotNumsTextColor(int color) {
		if (hotNumsView != null) {
			hotNumsView.setTextColor(color);
		}
	}

	/** Puts a small gap between the name and the hot count. */
	public void resetHotNumsTopMargin() {
		if (hotNumsView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotNumsView.getLayoutParams();
			params.topMargin = ViewUtils.dipToPx(2.0F);
			hotNumsView.setLayoutParams(params);
		}
	}

	private TextView newLabel(int textSize) {
		TextView label = new TextView(getContext());
		label.setTextSize(textSize);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CoverSize.sizeOf(coverSize).width,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewUtils.dipToPx(4.0F);
		addView(label, params);
		return label;
	}
}
