/*
 * Builds a tab view: a FrameLayout holding a centred, single-line TextView that ellipsizes at the
 * end and has an optional compound icon. The frame also holds a hidden badge ImageView with id
 * 9999, which SplitTabBarView looks up to show or hide. Each createView call builds new views from
 * the stored text, colour, size and icon.
 */
package com.pelnevex.book.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.item.ItemViewFactory;
import com.pelnevex.book.util.ViewUtils;

public final class TabItemView implements ItemViewFactory {
	private ColorStateList textColor;
	private String text;
	private float textSize;
	private Drawable icon;
	private DrawablePosition position;
	private int iconPadding;
	private Drawable background;

	public final void setText(String value) {
		this.text = value;
	}

	public final void setTextColor(ColorStateList value) {
		this.textColor = value;
	}

	public final void setTextSize(float value) {
		this.textSize = value;
	}

	/**
	 * position picks the compound slot in createView; a null position leaves the icon out.
	 */
	public final void setIcon(Drawable icon, DrawablePosition position) {
		this.icon = icon;
		this.position = position;
		this.iconPadding = 0;
	}

	@Override
	public final View createView(Context context) {
		FrameLayout frameRoot = new FrameLayout(context);
		TextView textView = new TextView(context);
		textView.setBackgroundDrawable(background);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		if (this.textColor != null) {
			textView.setTextColor(this.textColor);
		}
		// The size is taken in pixels; an unset textSize passes 0.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		textView.setText(this.text);

		Drawable rightDrawable = null;
		Drawable bottomDrawable = null;
		Drawable topDrawable = null;
		Drawable leftDrawable = null;

		leftDrawable = ((this.position == DrawablePosition.LEFT) ? this.icon : null);
		topDrawable = ((this.position == DrawablePosition.TOP) ? this.icon : null);
		rightDrawable = ((this.position == DrawablePosition.RIGHT) ? this.icon : null);
		bottomDrawable = ((this.position == DrawablePosition.BOTTOM) ? this.icon : null);

		// setCompoundDrawables uses each drawable's existing bounds, so the icon needs setBounds
		// called beforehand or it draws with empty bounds.
		textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable,
				bottomDrawable);

		frameRoot.addView(textView);
		
		final int tag = 9999;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centre-horizontal gravity plus the left margin places the badge 15dp right of centre and
		// 2dp below the top.
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.leftMargin = ViewUtils.dipToPx(15.0F);
		layoutParams.topMargin = ViewUtils.dipToPx(2.0F);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.book_shop_new);
		imageView.setVisibility(View.GONE);
		// SplitTabBarView finds the badge by this id in both setTabs and setTabSelected.
		imageView.setId(tag);
		frameRoot.addView(imageView, layoutParams);

		return frameRoot;
	}
}
