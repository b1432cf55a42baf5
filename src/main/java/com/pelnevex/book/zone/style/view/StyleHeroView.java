package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;

/**
 * A user of the hero area: avatar, then account, level image, greeting, statistics and hint,
 * the hint and the badge coloured by the BadgeColor style.
 */
public class StyleHeroView extends LinearLayout {

	private final StyleAvatarView avatarView;
	private final TextView accountView;
	ImageView levelView;
	private final TextView helloView;
	private final TextView statInfoView;
	private final TextView hintView;

	/** Height in pixels of the level image, that of the account's text. */
	float textSize;
	BitmapDrawableCache drawableObserver;
	private DrawableLoader drawablePullover;
	private BadgeColor badgeColor = BadgeColor.NONE;

	public StyleHeroView(Context context) {
		this(context, null);
	}

	public StyleHeroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		avatarView = new StyleAvatarView(context);
		avatarView.setAvatarStyle(AvatarSize.SMALL);
		addView(avatarView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		columnParams.leftMargin = ViewUtils.dipToPx(8.0F);
		addView(column, columnParams);

		LinearLayout nameRow = new LinearLayout(context);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		column.addView(nameRow);
		accountView = newLabel(context, nameRow, 15);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		levelView = new ImageView(context);
		LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		levelParams.leftMargin = ViewUtils.dipToPx(4.0F);
		nameRow.addView(levelView, levelParams);
		levelView.setVisibility(View.GONE);
		helloView = newLabel(context, column, 13);
		statInfoView = newLabel(context, column, 12);
		hintView = newLabel(context, column, 12);
	}

	private static TextView newLabel(Context context, LinearLayout parent, int size) {
		TextView label = new TextView(context);
		label.setTextSize(size);
		label.setSingleLine(true);
		label.setVisibility(View.GONE);
		parent.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return label;
	}

	public void setDrawablePullover(DrawableLoader loader) {
		drawablePullover = loader;
		avatarView.setDrawablePullover(loader);
	}

	public void setDrawableObserver(BitmapDrawableCache cache) {
		drawableObserver = cache;
		avatarView.setDrawableObserver(cache);
	}

	public void setStyle(BadgeColor badge) {
		badgeColor = badge == null ? BadgeColor.NONE : badge;
		if (badgeColor != BadgeColor.NONE) {
			hintView.setTextColor(getResources().getColor(BadgeColor.getBadgeResId(badgeColor)));
			avatarView.setAvatarSelector(getResources().getDrawable(BadgeColor.getBadgeIconId(badgeColor)));
		} else {
			avatarView.setAvatarSelector(null);
		}
	}

	/** A string resource shown below the statistics; 0 shows none. */
	public void setHint(int resId) {
		setLabel(hintView, resId == 0 ? null : getResources().getString(resId));
	}

	/** A greeting format resource (its %s takes the account); 0 shows none. */
	public void setFormatHello(int resId) {
		String account = accountView.getText() == null ? "" : accountView.getText().toString();
		setLabel(helloView, resId == 0 ? null : getResources().getString(resId, account));
	}

	public void setAvatarUrl(String url) {
		avatarView.setAvatarUrl(url);
	}

	public void setOnAvatarClickListener(View.OnClickListener listener) {
		avatarView.setOnAvatarClickListener(listener);
	}

	public void setUserAccount(String account) {
		setLabel(accountView, account);
	}

	public void setStatInfo(String statInfo) {
		setLabel(statInfoView, statInfo);
	}

	/** Shows the level image of the URL (cached by it), or the given resource when there is no URL. */
	public void setLevel(String url, int resId) {
		if (!TextUtils.isEmpty(url)) {
			Drawable cached = drawableObserver != null ? drawableObserver.get(url) : null;
			if (!BitmapUtils.isInvalid(cached)) {
				levelView.setImageDrawable(cached);
				levelView.setVisibility(View.VISIBLE);
			} else if (drawablePullover != null) {
				levelView.setVisibility(View.VISIBLE);
				drawablePullover.loadAsync(null, url, 0, new HeroImageCallback(this, url));
			}
		} else if (resId != 0) {
			levelView.setImageResource(resId);
			levelView.setVisibility(View.VISIBLE);
		} else {
			levelView.setVisibility(View.GONE);
		}
	}

	private static void setLabel(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
