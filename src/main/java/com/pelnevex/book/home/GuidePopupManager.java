/*
 * Shows one-time guide tips as PopupWindows anchored to views on screen. Each GuideType shows at
 * most once, because its enum name keys a boolean in the GUIDE_POP preferences. hasShown checks
 * that boolean before showing, and showAnchored sets it to true afterwards. showAnchored builds a
 * styled TextView for the type and makes a tap on it dismiss the popup. It also disables ShuCheng
 * sliding until the dismiss listener restores it, then places the popup using gravity and offsets
 * that depend on the type.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.util.ViewUtils;

public final class GuidePopupManager {


	private Activity activity;

	/**
	 * Read by GuidePopupDismissListener when the popup closes.
	 */
	GuideCallback dismissListener;


	public GuidePopupManager(Activity activity) {
		this.activity = activity;
	}


	/**
	 * 查看提示框是否已经显示过。
	 * @param key 提示框的标识符。理论上，不同提示框对应的key不应相同。
	 * @return true表示显示过。
	 */
	public static boolean hasShown(String key) {
		// A key that has never been written reads as false.
		SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("GUIDE_POP", Activity.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}


	/**
	 * 显示Guide弹框(有anchor)
	 * @param anchor 成功tips的锚定view
	 * @param type 弹框类型
	 */
	public final void show(View anchor, GuideType type) {
		// Same as showAnchored with no second anchor.
		this.showAnchored(anchor, type, null);
	}

	/**
	 * 显示Guide弹框(有anchor)
	 * @param keyAnchor1 成功tips的第一锚定view
	 * @param type 弹框类型
	 * @param keyAnchor2 成功tips的第二锚定view，可为null。
	 */
	public final void showAnchored(View keyAnchor1, GuideType type, View keyAnchor2) {
		if (activity == null || keyAnchor1 == null || type == null)
			return;

		// The key is the enum constant name, for example user_center.
		if (this.hasShown(type.toString()))
			return;

		// Created before the content so that the close listener can hold it.
		final PopupWindow popup = new PopupWindow(this.activity);
		View	popupContent = null;
		if (type != null) {
			int	paddingX, paddingY;
			GuidePopupCloseListener	closeListener = null;
			switch (type) {
			case user_center:
				paddingX = ViewUtils.dipToPx(16);
				// Top padding is 11 dp more than the side padding: 16 dp on the sides and bottom,
				// 27 dp on top.
				paddingY = paddingX + ViewUtils.dipToPx(11);
				popupContent = new TextView(activity);
				((TextView) popupContent).setText(R.string.user_center_interaction_tip);
				((TextView) popupContent).setTextColor(activity.getResources().getColor(R.color.color_b5b5b5));
				((TextView) popupContent).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				popupContent.setBackgroundResource(R.drawable.up_guide);
				((TextView) popupContent).setGravity(Gravity.CENTER);
				popupContent.setPadding(paddingX, paddingY, paddingX, paddingX);
				break;
			case shelf_community:

				// This type sets only text size, background and gravity, with no text, colour or
				// padding.
				popupContent = new TextView(activity);
				((TextView) popupContent).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				popupContent.setBackgroundResource(R.drawable.right_top_guide);
				((TextView) popupContent).setGravity(Gravity.CENTER);
				break;
			case book_shop_community:
				paddingX =  ViewUtils.dipToPx(16);
				paddingY = paddingX;
				popupContent = new TextView(activity);
				((TextView) popupContent).setText(R.string.book_shop_community_tip);
				((TextView) popupContent).setTextColor(activity.getResources().getColor(R.color.color_b5b5b5));
				((TextView) popupContent).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				popupContent.setBackgroundResource(R.drawable.down_guide);
				((TextView) popupContent).setGravity(Gravity.CENTER);
				// Here the extra 11 dp goes to the bottom: 16 dp on three sides and 27 dp below.
				popupContent.setPadding(paddingX, paddingY, paddingX, paddingY + ViewUtils.dipToPx(11));
				break;
			case chat_recommend:
				paddingX =  ViewUtils.dipToPx(10);
				paddingY = paddingX;
				popupContent = new TextView(activity);
				((TextView) popupContent).setText(R.string.chat_recommend_tip);
				((TextView) popupContent).setTextColor(activity.getResources().getColor(R.color.color_b5b5b5));
				((TextView) popupContent).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				popupContent.setBackgroundResource(R.drawable.popup_bg);
				//设置行间距为4
				((TextView) popupContent).setLineSpacing(ViewUtils.dipToPx(4), 1);
				((TextView) popupContent).setGravity(Gravity.CENTER);
				// Bottom padding is 10 + 10.5 = 20.5 dp, converted to pixels by dipToPx.
				popupContent.setPadding(paddingX, paddingY, paddingX, paddingY + ViewUtils.dipToPx(10.5f));
				break;
			default:
				break;
			}

			// Only content that was built gets the listener that closes the popup on a tap.
			if (popupContent != null) {
				popupContent.setFocusableInTouchMode(true);
				closeListener = new GuidePopupCloseListener(this, popup);
				popupContent.setOnClickListener(closeListener);
			}
		}


		popup.setContentView(popupContent);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		popup.update();
		popup.setOnDismissListener(new GuidePopupDismissListener(this));
		// Sliding stays disabled until GuidePopupDismissListener turns it back on at dismiss.
		ShuCheng.setSlidingEnabledStatic(false);

		if (type != null && keyAnchor1 != null) {
			int pos_x = 0,pos_y = 0;
			int location[] = new int[2];
			// Anchor position in screen pixels; only the y coordinate is used below.
			keyAnchor1.getLocationOnScreen(location);
			int gravity = Gravity.NO_GRAVITY;
			int y = location[1];
			switch (type) {
			case user_center:
				gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				pos_y = y + keyAnchor1.getHeight() + ViewUtils.dipToPx(5);
				int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
				int dialogWidth = (int)activity.getResources().getDimension(R.dimen.interaction_popup_width);
				// The offset is minus half the free width: a 1080 px screen and a 600 px dialog
				// give pos_x = -240.
				pos_x = -(screenWidth - dialogWidth)/2;
				break;
			case shelf_community:
				gravity = Gravity.TOP | Gravity.RIGHT;
				pos_x = ViewUtils.dipToPx(22);
				// The popup's top sits 9 dp above the anchor's bottom edge, offset 22 dp from the
				// right.
				pos_y = y + keyAnchor1.getHeight() - ViewUtils.dipToPx(9);
				break;
			case book_shop_community:
				gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				// With BOTTOM gravity the y offset is counted up from the screen bottom: anchor
				// height plus 5 dp.
				pos_y = keyAnchor1.getHeight() + ViewUtils.dipToPx(5);
				break;
			case chat_recommend:
				int y2 = 0;
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				int[] phone = ViewUtils.getScreenSize();
				if (keyAnchor2 != null){
					// Screen height minus the top bar, both anchor heights and the status bar, for
					// example 1920 - 150 - 100 - 120 - 60 = 1490. y2 stays 0 when there is no
					// second anchor.
					y2 = phone[1] - (int)activity.getResources().getDimension(R.dimen.top_bar_tab_bar_height) - keyAnchor1.getHeight() - keyAnchor2.getHeight() - StatusBarHeight.getHeightSync(activity);
				}
				pos_x = ViewUtils.dipToPx(81);
				pos_y = y2 + (keyAnchor1.getHeight() - ViewUtils.dipToPx(13));
				break;
			}

			popup.showAtLocation(keyAnchor1, gravity, pos_x, pos_y);
		}

		// record tip showed
		String key = type.toString();
		// The flag is written for every call that gets past the early returns, so the tip is not
		// offered again.
		SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("GUIDE_POP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(key, true);
		e.commit();
	}


}
