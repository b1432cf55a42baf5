/*
 * Main-thread handler for the grade screen. Message 1000 decides whether the nickname fits beside
 * the VIP badge and the placeholder icon, and message 1001 shows the my_comment guide.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.util.ViewUtils;

final class UserGradeHandler extends Handler {
	final UserGradeActivity activity;
	
	UserGradeHandler(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1000:
			// Every input must be known first. A width or offset of zero means layout or the VIP
			// image has not reported yet, and a later message 1000 runs the check again.
			if(activity.userInfoWidth != 0 && activity.scrollOffset != 0 && activity.nickNameText != null && 
					!TextUtils.isEmpty(activity.nickNameText.getText()) && activity.placeholderIcon != null) {
				//判断昵称是否能在一行显示
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.nickNameText.getLayoutParams();
				int width = (int) (Layout.getDesiredWidth(activity.nickNameText.getText(), activity.nickNameText.getPaint()) + 0.5f);
				// The text's desired width is rounded by adding 0.5, then 2 dp and 5 dp are added.
				// For example, with userInfoWidth 600, scrollOffset 60 and an icon 40 wide, the
				// padded text must be under 500 px to get weight 0 and keep its own width;
				// otherwise weight 1 limits it to the space left.
				if(width + ViewUtils.dipToPx(2.0f) + ViewUtils.dipToPx(5.0f) < 
						activity.userInfoWidth - activity.scrollOffset - activity.placeholderIcon.width) {
					lp.weight = 0;
				} else {
					lp.weight = 1;
				}
				activity.nickNameText.setLayoutParams(lp);
			}
			break;
		case 1001:
			GuideManager.showGuide(activity, GuidePage.my_comment);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
