/*
 * Horizontal row of a prefix label, an image and a suffix label, filled by setIcon from one string
 * whose image part sits between '<' and '>'. The image loads through a DrawableLoader that must be
 * set before setIcon, or the image stays hidden. Label size and color can change after
 * construction, and skin changes reapply to all three children.
 */
package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.util.skin.ColorFilterable;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;

public class IconView extends LinearLayout implements ColorFilterable {

	private int primaryTextSize = 15;
	/**
	 * Read from resources during field initialization, before the constructor body runs; the
	 * secondary color starts as the same value.
	 */
	private int primaryTextColor = getResources().getColor(R.color.uniform_light_gray);
	private int secondaryTextSize = 15;
	private int secondaryTextColor = primaryTextColor;

	private TextView primaryLabel;
	private ImageView iconImage;
	private TextView secondaryLabel;
	private DrawableLoader drawablePuller;

	public IconView(Context context) {
		this(context, null);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// Children are added in display order: prefix label, image, suffix label.
		primaryLabel = createLabel(context, primaryTextSize, primaryTextColor);
		final ImageView imageView = new ImageView(context);
		iconImage = imageView;
		addView(iconImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		secondaryLabel = createLabel(context, secondaryTextSize, secondaryTextColor);
	}

	public void setDrawablePullover(DrawableLoader loader) {
		drawablePuller = loader;
	}

	public void setIconShape(int width, int height) {
	}

	public void setIconShapeEx(int width, int height) {
		// Changes only the existing layout params in place; the icon got them when the constructor
		// added it.
		if( iconImage == null ) { return;
		}

		final ViewGroup.LayoutParams params = iconImage.getLayoutParams();
		if( params == null ) { return;
		}
		params.height = height;
		params.width = width;
		iconImage.requestLayout();
	}

	/** 解析“前缀文字<图片标签>后缀文字”格式的内容并显示 */
	public void setIcon(String icon) {
		TextParts parts = null;
		// Null or empty input leaves parts null, which hides the whole view.
		if( !TextUtils.isEmpty(icon) ) {
			final String str = icon;
			parts = new TextParts();
			final int length = str.length();

			int prefixIndex = 0;
			// Everything before the first '<' is the prefix. With no '<' the whole string is the
			// prefix, and body and suffix stay null.
			while( prefixIndex < length && str.charAt(prefixIndex) != '<' ) {
				prefixIndex++;
			}
			if( prefixIndex > 0 ) {
				parts.prefix = str.substring(0, prefixIndex);
			}
			if( prefixIndex < length ) {
				int imageEnd = prefixIndex;
				while( imageEnd < length && str.charAt(imageEnd) != '>' ) {
					imageEnd++;
				}
				if( imageEnd > prefixIndex ) {
					// The body skips 12 characters after '<' and 2 before '>', and stays null when
					// that span is negative. For example, with '<' at 2 and '>' at 20 in a
					// 25-character string, the prefix is indices 0 and 1, the body is
					// substring(14, 18) and the suffix is substring(21, 25).
					if( imageEnd - 2 >= prefixIndex + 12 ) {
						parts.body = str.substring(prefixIndex + 12, imageEnd - 2);
					}
					// With no '>' the scan stops at the end of the string, so there is no suffix.
					if( imageEnd + 1 < length ) {
						parts.suffix = str.substring(imageEnd + 1, length);
					}
				}
			}
		}

		if( parts != null ) {
			setVisibility(View.VISIBLE);

			final boolean showPrefix = !TextUtils.isEmpty(parts.prefix);
			if( showPrefix ) {
				primaryLabel.setText(parts.prefix);
				primaryLabel.setVisibility(View.VISIBLE);
			} else {
				primaryLabel.setVisibility(View.GONE);
			}
			// The image shows only for a non-empty http or https URL with a loader set; otherwise
			// it is hidden.
			final boolean showImage = !TextUtils.isEmpty(parts.body) && URLUtil.isNetworkUrl(parts.body);
			if( showImage && drawablePuller != null ) {
				final ViewHolder viewHolder = new ViewHolder(iconImage, false, parts.body);
				drawablePuller.showHolder(viewHolder);
				iconImage.setVisibility(View.VISIBLE);
			} else {
				iconImage.setVisibility(View.GONE);
			}
			final boolean showSuffix = !TextUtils.isEmpty(parts.suffix);
			if( showSuffix ) {
				secondaryLabel.setText(parts.suffix);
				secondaryLabel.setVisibility(View.VISIBLE);
			} else {
				secondaryLabel.setVisibility(View.GONE);
			}

		} else {
			setVisibility(View.GONE);
		}
	}

	public void setLabelColor(int primaryColor, int secondaryColor) {
		// Stores the colors and applies them to the prefix and suffix labels.
		primaryTextColor = primaryColor;
		secondaryTextColor = secondaryColor;
		if( primaryLabel != null ) {
			primaryLabel.setTextColor(primaryTextColor);
		}
		if( secondaryLabel != null ) {
			secondaryLabel.setTextColor(secondaryTextColor);
		}
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		// Ignores the filter and reapplies the current skin to the three children.
		SkinManager.getInstance().applyTextSkin(primaryLabel, false);
		SkinManager.getInstance().applyImageSkin(iconImage, false);
		SkinManager.getInstance().applyTextSkin(secondaryLabel, false);
	}

	public void setLabelTextSize(int primarySize, int secondarySize) {
		primaryTextSize = primarySize;
		secondaryTextSize = secondarySize;
		if( primaryLabel != null ) {
			primaryLabel.setTextSize(primaryTextSize);
		}
		if( secondaryLabel != null ) {
			secondaryLabel.setTextSize(secondaryTextSize);
		}
	}

	private TextView createLabel(Context context, int textSize, int textColor) {
		final TextView textView = new TextView(context);
		textView.setTextColor(textColor);
		// The size is in scaled pixels, which is the unit TextView.setTextSize uses by default.
		textView.setTextSize(textSize);
		addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return textView;
	}

}
