/*
 * Builds the pay result dialog and can also show it: a scrollable grid of pay items, three to a
 * row, each wired to an ItemClickListener, plus a CancelListener. showResultDialog creates the
 * builder and dialog, populateLayout fills the content, and createItemView builds each cell and
 * starts its cover load through ItemImageCallback. The one shared instance holds two pieces of
 * state. lastShownTime throttles repeat calls. clicked is reset for each dialog, set by
 * ItemClickListener and read by CancelListener to decide whether cancelling opens the SMS result
 * screen.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.PayItem;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.ViewUtils;

import java.util.ArrayList;

/**
 * 付费展示对话框。
 */
public final class ResultDialogManager {
	
	/**
	 * 单一实例。
	 */
	private static ResultDialogManager instance;
	
	/**
	 * 获取实例。
	 */
	public static ResultDialogManager getInstance() {
		// Created on first call; later calls return the same object, so clicked and lastShownTime
		// are shared by every dialog it builds.
		if (instance == null) {
			instance = new ResultDialogManager();
		}
		return instance;
	}
	
	/**
	 * 显示对话框。
	 * 
	 * @param activity
	 *            上下文。
	 * @param dl
	 *            绘图加载器，用于加载推荐商品的图片。
	 * @param message
	 *            消息对象。
	 * @param onCancelListener
	 *            对话框被取消监听器。
	 * @param finishCallback
	 *            发生确定操作后的收尾工作。
	 * @param show
	 *            是否显示对话框。
	 */
	public final DialogBuilder showResultDialog(final Activity activity, final DrawableLoader dl, 
			final ResultMessage message, final DialogInterface.OnClickListener onCancelListener, 
			final DismissCallback finishCallback, final boolean show) {
		// Reset before the throttle check, so even a rejected call clears the tap flag left by the
		// previous dialog.
		clicked = false;
		DialogBuilder builder = null;
		// The call returns null and builds nothing when message is null or the last build was 1000
		// ms or less ago. lastShownTime starts at 0, so the first call passes. Example: a build
		// stamped at t=5000 blocks a call at t=6000 (difference 1000, not greater) and lets one at
		// t=6001 through.
		if (message != null && (System.currentTimeMillis() - lastShownTime) > 1000) {
			builder = new DialogBuilder(activity);
			builder.setMessage(message.getConfirmText());
			// CancelListener gets the same activity and message so it can open the SMS fallback;
			// onCancelListener must be non-null because CancelListener calls it without a check.
			builder.setOnCancelListener(new CancelListener(this, onCancelListener, activity, message));
			ScrollView sv = new ScrollView(activity);
			sv.setFadingEdgeLength(0);
			builder.setCustomView(sv);
			builder.setCancelable(false);
			builder.prepare();
			AlertDialog2 dialog = null;
			// The dialog is created only when show is true; otherwise every item listener receives
			// a null dialog and only the prepared builder is returned.
			if (show) {
				dialog = builder.create();
			}
			final LinearLayout contentLayout = new LinearLayout(activity);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			// Touches that no item cell handles are consumed here by TouchConsumeListener.
			contentLayout.setOnTouchListener(new TouchConsumeListener(this));
			// Items are populated after the dialog is created so each ItemClickListener can
			// capture it.
			populateLayout(activity, contentLayout, dl, message, dialog, finishCallback);
			if (dialog != null && dialog.isShowing()) {
				dialog.refreshSkin();
			}
			sv.addView(contentLayout, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The dialog is shown only on an activity that is not finishing, and the waiting
			// indicator is hidden first.
			if (activity != null && (!activity.isFinishing())) {
				if (dialog != null && show) {
					if (activity instanceof BaseActivity) {
						((BaseActivity) activity).hideWaiting();
					}
					dialog.show();
				}
			}
			// Stamped after building whether or not the dialog was shown, so a build that is not
			// shown also starts the 1000 ms throttle window.
			lastShownTime = System.currentTimeMillis();
		}
		return builder;
	}
	
	/**
	 * 填充布局。
	 * 
	 * @param activity
	 *            上下文。
	 * @param dl
	 *            绘图加载器。
	 * @param contentLayout
	 *            布局对象。
	 * @param message
	 *            消息对象。
	 * @param dialog
	 *            对话框。
	 * @param finishCallback
	 *            发生确定操作后的收尾工作。
	 */
	private void populateLayout(final Activity activity, final LinearLayout contentLayout, 
			DrawableLoader dl, final ResultMessage message, final AlertDialog2 dialog, 
			final DismissCallback finishCallback) {
		// Adds nothing unless activity, layout and message are all non-null. innerLayout is filled
		// top to bottom: tip text, item grid, then the optional footer note.
		if (activity != null && contentLayout != null && message != null) {
			final LinearLayout innerLayout = new LinearLayout(activity);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL);
			int padding = ViewUtils.dpToPx(15);
			innerLayout.setPadding(padding, padding, padding, padding);
			contentLayout.addView(innerLayout, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView tip = new TextView(activity);
			tip.setTextColor(activity.getResources().getColor(R.color.common_title_color));
			tip.setTextSize(17);
			tip.setLineSpacing(ViewUtils.dpToPxFloat(6), 1);
			// The tip shows the string from getCancelUrl as plain text above the grid.
			tip.setText(message.getCancelUrl());
			tip.setIncludeFontPadding(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.topMargin = ViewUtils.dpToPx(4);
			lp.leftMargin = lp.rightMargin = ViewUtils.dpToPx(11);
			innerLayout.addView(tip, lp);
			LinearLayout itemsLayout = new LinearLayout(activity);
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
			padding = ViewUtils.dpToPx(10.5f);
			itemsLayout.setPadding(padding, 0, padding, 0);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP;
			innerLayout.addView(itemsLayout, lp);
			final ArrayList<PayItem> items = message.getPayItems();
			if (items != null && (!items.isEmpty())) {
				final int size = items.size();
				int lines = 0;
				// Row count is the ceiling of size/3: 6 items give 2 rows, 7 items give 7/3 + 1 =
				// 3 rows.
				if (size % 3 == 0) {
					lines = size / 3;
				} else {
					lines = size / 3 + 1;
				}
				// itemParams keeps cells at their natural width. lpItem has weight 1, so the two
				// spacer layouts in each row share the leftover width equally and spread the three
				// cells across it.
				final LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				final LayoutParams lpItem = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				final LayoutParams lpDiv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpDiv.topMargin = ViewUtils.dpToPx(10);
				lpItem.weight = 1;
				for (int i = 0; i < lines; i++) {
					LinearLayout ll = new LinearLayout(activity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.TOP;
					// The first row sits 11 dp below the tip, and each later row sits 19 dp below
					// the divider above it.
					lp.topMargin = i == 0 ? ViewUtils.dpToPx(11) : ViewUtils.dpToPx(19);
					itemsLayout.addView(ll, lp);
					for (int j = 0; j < 3; j++) {
						View itemView = null;
						// Index i*3+j walks the items row by row; with 7 items, row 2 gets item 6
						// at j=0 and placeholders at j=1 and j=2.
						if ((i * 3 + j) < size) {
							PayItem item = items.get(i * 3 + j);
							if (item != null) {
								itemView = createItemView(activity, item, dl);
								itemView.setTag(item);
								// Each listener captures this dialog (null when not shown) and the
								// item's action type and code; the item itself is kept as the view
								// tag.
								itemView.setOnClickListener(new ItemClickListener(this, 
										activity, dialog, item.getActionType(), item.getCode(), finishCallback));
							}
						}
						// Slots past the end and null items get an invisible empty cell, which
						// still takes space, so columns stay aligned.
						if (itemView == null) {
							itemView = createItemView(activity, null, dl);
							itemView.setVisibility(View.INVISIBLE);
						}
						ll.addView(itemView, itemParams);
						// Spacers go only between cells, two per row, never after the third.
						if (j != 2) {
							LinearLayout ghost = new LinearLayout(activity);
							ll.addView(ghost, lpItem);
						}
					}
					// Dividers separate rows; none follows the last row.
					if (i != (lines - 1)) {
						LinearLayout div = new LinearLayout(activity);
						div.setBackgroundDrawable(ViewUtils.getDividerDrawable());
						itemsLayout.addView(div, lpDiv);
					}
				}
			}
			// The footer note with the chapter_caption icon appears only when getConfirmUrl
			// returns non-empty text.
			if (!TextUtils.isEmpty(message.getConfirmUrl())) {
				TextView ex = new TextView(activity);
				ex.setGravity(Gravity.CENTER_VERTICAL);
				ex.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
						R.drawable.chapter_caption), null, null, null);
				ex.setCompoundDrawablePadding(ViewUtils.dpToPx(3));
				ex.setTextColor(activity.getResources().getColor(R.color.uniform_light_gray));
				ex.setTextSize(11);
				ex.setText(message.getConfirmUrl());
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				lp.topMargin = ViewUtils.dpToPx(9);
				lp.leftMargin = ViewUtils.dpToPx(10);
				innerLayout.addView(ex, lp);
			}
		}
	}
	
	/**
	 * 上次显示对话框的时间。
	 */
	private long lastShownTime;
	/** 用户是否已点击推荐项。 */
	boolean clicked;
	
	/**
	 * 创建推荐项。
	 * 
	 * @param activity
	 *            上下文。
	 * @param item
	 *            项数据对象。
	 * @param dl
	 *            绘图加载器。
	 */
	private View createItemView(final Activity activity, final PayItem item, final DrawableLoader dl) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		FrameLayout coverWrapper = new FrameLayout(activity);
		coverWrapper.setForeground(activity.getResources().getDrawable(R.drawable.btn_recharge_guide_selector));
		layout.addView(coverWrapper, lp);
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The cover is a 69 dp square showing recharge_default_bg until a loaded image replaces
		// it; a null item or null loader starts no load.
		int size = ViewUtils.dpToPx(69);
		iconParams.gravity = Gravity.CENTER;
		iconParams.width = size;
		iconParams.height = size;
		ImageView iv = new ImageView(activity);
		iv.setImageResource(R.drawable.recharge_default_bg);
		if (item != null) {
			String url = item.getImageUrl();
			if (dl != null) {
				// Submitted with task id 0 and the item's image URL; ItemImageCallback puts the
				// result into this ImageView.
				dl.submitTask(0, null, url, 0, 
						new ItemImageCallback(this, iv));
			}
		}
		int padding = ViewUtils.dpToPx(0.5f);
		iv.setPadding(padding, padding, padding, padding);
		iv.setScaleType(ScaleType.FIT_XY);
		coverWrapper.addView(iv, iconParams);
		// Each cell gets at most one badge: the fixed recharge_last image when isBadgeVisible is
		// true, otherwise corner text drawn onto recharge_left_text_bg when that text is
		// non-empty.
		if (item != null && item.isBadgeVisible()) {
			ImageView badge = new ImageView(activity);
			badge.setImageDrawable(activity.getResources().getDrawable(R.drawable.recharge_last));
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			badgeParams.gravity = Gravity.LEFT | Gravity.TOP;
			coverWrapper.addView(badge, badgeParams);
		} else if (item != null && (!TextUtils.isEmpty(item.getCornerText()))) {
			ImageView badge = new ImageView(activity);
			String corner = item.getCornerText();
			Bitmap badgeImage = null;
			Drawable bg = activity.getResources().getDrawable(R.drawable.recharge_left_text_bg);
			// When the background is not a BitmapDrawable nothing is drawn and the badge view gets
			// a null bitmap.
			if (bg != null && bg instanceof BitmapDrawable) {
				// Copied as a mutable ARGB_8888 bitmap because a Canvas can draw only into a
				// mutable bitmap, so the drawing leaves the resource's own bitmap untouched.
				badgeImage = ((BitmapDrawable) bg).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
				final int badgeWidth = badgeImage.getWidth();
				final int badgeHeight = badgeImage.getHeight();
				
				// 角标文字沿对角线绘制
				final Canvas badgeCanvas = new Canvas(badgeImage);
				badgeCanvas.save();
				// After rotating by -45 degrees, the point (0, y) lies on the diagonal from the
				// top-left corner, and text runs across that diagonal toward the upper right.
				// Centre-aligned text at x=0 therefore straddles the diagonal.
				badgeCanvas.rotate(-45);
				
				// Text is cut to five characters. Longer text gets smaller type and a smaller
				// offset, from 14 dp type with a 6 dp offset for one character down to 10 dp type
				// with a 3 dp offset for five.
				if (!TextUtils.isEmpty(corner) && corner.length() > 5) {
					corner = corner.substring(0, 5);
				}
				float offsetY = ViewUtils.dpToPxFloat(6);
				float textSize = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14);
				if (corner.length() >= 5) {
					offsetY = ViewUtils.dpToPxFloat(3);
					textSize = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10);
				} else if (corner.length() >= 4) {
					offsetY = ViewUtils.dpToPxFloat(3);
					textSize = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11);
				} else if (corner.length() >= 3) {
					offsetY = ViewUtils.dpToPxFloat(4);
					textSize = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12);
				} else if (corner.length() >= 2) {
					offsetY = ViewUtils.dpToPxFloat(5);
					textSize = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13);
				}
				
				Paint paint = new Paint();

				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setSubpixelText(true);
				paint.setAntiAlias(true);
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(textSize);
				paint.setColor(activity.getResources().getColor(R.color.common_white));
				// The baseline sits at half the bitmap's diagonal minus offsetY. Example: a 40 x
				// 40 px bitmap has a diagonal of about 56.6 px, so the baseline is about 28.3 px
				// from the corner minus the offset.
				badgeCanvas.drawText(corner, 0, 
						(((float) Math.sqrt(badgeWidth * badgeWidth * 1f + 
								badgeHeight * badgeHeight * 1f) / 2f) - offsetY), paint);
				badgeCanvas.rotate(45);
				badgeCanvas.save(Canvas.ALL_SAVE_FLAG);
				badgeCanvas.restore();
			}
			badge.setImageBitmap(badgeImage);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			badgeParams.gravity = Gravity.LEFT | Gravity.TOP;
			coverWrapper.addView(badge, badgeParams);
		}
		// Every cell gets a title view fixed at 70 dp, one line and ellipsized at the end;
		// placeholder cells leave it empty.
		TextView title = new TextView(activity);
		title.setWidth(ViewUtils.dpToPx(70));
		title.setGravity(Gravity.CENTER);
		if (item != null) {
			title.setText(item.getTitle());
		}
		title.setTextColor(activity.getResources().getColor(R.color.common_title_color));
		title.setTextSize(14);
		title.setEllipsize(TruncateAt.END);
		title.setSingleLine();
		title.setIncludeFontPadding(false);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = ViewUtils.dpToPx(10.5f);
		layout.addView(title, lp);
		// The subtitle is added only when non-empty, so cells in one row can differ in height.
		if (item != null && (!TextUtils.isEmpty(item.getSubtitle()))) {
			TextView subtitle = new TextView(activity);
			subtitle.setWidth(ViewUtils.dpToPx(70));
			subtitle.setGravity(Gravity.CENTER);
			subtitle.setText(item.getSubtitle());
			subtitle.setTextColor(activity.getResources().getColor(R.color.recharge_bottom_color));
			subtitle.setTextSize(14);
			subtitle.setEllipsize(TruncateAt.END);
			subtitle.setSingleLine();
			subtitle.setIncludeFontPadding(false);
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.topMargin = ViewUtils.dpToPx(3);
			layout.addView(subtitle, lp);
		}
		return layout;
	}
}
