package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;

/**
 * A user's avatar of one of the AvatarSize sizes, loaded from a URL and cached by it, with an
 * optional pressed selector drawn over it.
 */
public class StyleAvatarView extends FrameLayout {

	ImageView avatarImage;
	private final ImageView selectorImage;
	ScreenSize imageSize;
	BitmapDrawableCache drawableObserver;
	private DrawableLoader drawablePullover;

	public StyleAvatarView(Context context) {
		this(context, null);
	}

	public StyleAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		avatarImage = new ImageView(context);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		selectorImage = new ImageView(context);
		selectorImage.setScaleType(ImageView.ScaleType.FIT_XY);
		selectorImage.setDuplicateParentStateEnabled(true);
		setAvatarStyle(AvatarSize.DEFAULT);
		avatarImage.setImageResource(R.drawable.avatar_icon);
	}

	public void setAvatarStyle(AvatarSize size) {
		imageSize = AvatarSize.createAvatarIcon(size);
		removeAllViews();
		addView(avatarImage, new FrameLayout.LayoutParams(imageSize.width, imageSize.height));
		addView(selectorImage, new FrameLayout.LayoutParams(imageSize.width, imageSize.height));
	}

	public void setDrawablePullover(DrawableLoader loader) {
		drawablePullover = loader;
	}

	public void setDrawableObserver(BitmapDrawableCache cache) {
		drawableObserver = cache;
	}

	public ImageView getAvatarImage() {
		return avatarImage;
	}

	/** A null drawable puts the default avatar back. */
	public void setAvatarDrawable(Drawable drawable) {
		if (drawable == null) {
			avatarImage.setImageResource(R.drawable.avatar_icon);
		} else {
			avatarImage.setImageDrawable(drawable);
		}
	}

	public void setAvatarSelector(Drawable selector) {
		selectorImage.setImageDrawable(selector);
	}

	/** Shows the cached avatar of the URL, or loads it. */
	public void setAvatarUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Drawable cached = drawableObserver != null ? drawableObserver.get(url) : null;
		if (!BitmapUtils.isInvalid(cached)) {
			avatarImage.setImageDrawable(cached);
		} else if (drawablePullover != null) {
			drawablePullover.loadAsync(null, url, 0, new AvatarImageCallback(this, url));
		}
	}

	public void setOnAvatarClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
