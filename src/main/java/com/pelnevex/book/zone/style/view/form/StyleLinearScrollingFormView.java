package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdDataConst.AnimateType;

import java.util.ArrayList;

/**
 * 直线滚动: one line of notices (StyleForm13) behind an icon, turned one item at a time in the
 * direction of the first item's animateType every animateTimer seconds, each turn taking
 * animateOneScreenTimer seconds. A touch pauses it; a tap opens the item shown.
 */
public class StyleLinearScrollingFormView extends FormView {

	View headerView;
	ImageView iconView;
	LinearLayout contentLayout;
	ArrayList<FormEntity.StyleForm> dataItems;
	AnimateType animateType = AnimateType.NONE;
	int animateInterval;
	int oneScreenInterval;
	int itemCount;
	int itemHeight;
	int[] itemWidths;
	int iconPadding;
	int reserved;
	int screenWidth;
	String firstLeftHref;
	Scroller scroller;
	LinearScrollingHandler handler;

	public StyleLinearScrollingFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleLinearScrollingFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.LINEAR_SCROLLING;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		stopScrolling();
		dataItems = null;
		if (data instanceof FormEntity && ((FormEntity) data).dataItemList != null) {
			dataItems = new ArrayList<FormEntity.StyleForm>();
			for (FormEntity.StyleForm item : ((FormEntity) data).dataItemList) {
				if (item instanceof FormEntity.StyleForm13) {
					dataItems.add(item);
				}
			}
		}
		if (dataItems == null || dataItems.isEmpty()) {
			attachContent(null, null);
			return;
		}
		FormEntity.StyleForm13 first = (FormEntity.StyleForm13) dataItems.get(0);
		itemCount = dataItems.size();
		animateType = first.animateType == null ? AnimateType.NONE : first.animateType;
		animateInterval = first.animateTimer > 0 ? first.animateTimer : 3;
		oneScreenInterval = first.animateOneScreenTimer > 0 ? first.animateOneScreenTimer : 1;
		firstLeftHref = first.leftHref;
		screenWidth = ScreenSize.current().width;
		iconPadding = ViewUtils.dipToPx(10.0F);
		itemHeight = ViewUtils.dipToPx(40.0F);
		reserved = 0;

		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		headerView = row;
		iconView = new ImageView(getContext());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.leftMargin = iconPadding;
		iconParams.rightMargin = iconPadding;
		row.addView(iconView, iconParams);
		if (!TextUtils.isEmpty(first.leftIcon)) {
			StyleHelper.loadImageView(iconView, first.leftIcon, drawablePullover, styleDrawableObserver);
		}
		iconView.setOnClickListener(new LinearScrollingLeftClickListener(this));

		boolean vertical = animateType == AnimateType.TO_TOP || animateType == AnimateType.TO_BOTTOM;
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		itemWidths = new int[itemCount];
		int itemWidth = screenWidth - ViewUtils.dipToPx(60.0F);
		for (int i = 0; i < itemCount; i++) {
			FormEntity.StyleForm13 item = (FormEntity.StyleForm13) dataItems.get(i);
			TextView text = new TextView(getContext());
			text.setSingleLine(true);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(14);
			text.setText(StyleHelper.formatHtml(item.left));
			text.setOnClickListener(new LinearScrollingItemClickListener(this, item));
			text.setOnTouchListener(new ScrollingTouchListener(this));
			itemWidths[i] = itemWidth;
			contentLayout.addView(text, new LinearLayout.LayoutParams(itemWidth, itemHeight));
			registerHolder(text, 2);
		}
		FrameLayout clip = new FrameLayout(getContext());
		clip.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, itemHeight));
		row.addView(clip, new LinearLayout.LayoutParams(0, itemHeight, 1.0F));
		if (!TextUtils.isEmpty(first.right)) {
			TextView right = new TextView(getContext());
			right.setTextSize(13);
			right.setText(first.right);
			right.setPadding(iconPadding, 0, iconPadding, 0);
			if (!TextUtils.isEmpty(first.rightHref)) {
				right.setOnClickListener(new RightHrefClickListener(first.rightHref));
			}
			row.addView(right);
		}
		iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollingLayoutListener(this));
		attachContent(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));

		scroller = new Scroller(getContext());
		handler = new LinearScrollingHandler(this);
		if (itemCount > 1 && animateType != AnimateType.NONE) {
			handler.sendEmptyMessageDelayed(100, animateInterval * 1000L);
		}
	}

	/** Opens the right-hand link. */
	private final class RightHrefClickListener implements View.OnClickListener {
		private final String href;

		RightHrefClickListener(String href) {
			this.href = href;
		}

		@Override
		public void onClick(View v) {
			ViewUtils.openHref(getHostActivity(), href);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller != null && contentLayout != null && scroller.computeScrollOffset()) {
			contentLayout.scrollTo(-scroller.getCurrX(), -scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished() && handler != null && itemCount > 1) {
				handler.removeMessages(100);
				handler.sendEmptyMessageDelayed(100, animateInterval * 1000L);
			}
		}
	}

	private void stopScrolling() {
		if (handler != null) {
			handler.removeMessages(100);
		}
		if (scroller != null) {
			scroller.forceFinished(true);
		}
	}

	@Override
	public void onSaveState() {
		super.onSaveState();
		stopScrolling();
	}

	@Override
	public void clearHolders() {
		super.clearHolders();
		stopScrolling();
	}
}
