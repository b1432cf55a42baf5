/*
 * Sends clicks on the reading menu's buttons to TextViewerActivity by view id. Before dispatching,
 * an open end dialog is dismissed and the text panel is told the menu is hidden. The handled
 * actions are exiting, changing chapter, opening the catalog, font settings, comments, night mode,
 * reading aloud, auto-buy, sharing and search.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.setting.fontsize.FontSizePopup;
import com.pelnevex.book.zone.catalog.UserStatus;

/**
 * 
 * 选项卡点击监听
 * 
 *
 */
public final class MenuClickListener implements View.OnClickListener {
	final TextViewerActivity activity;
	
	public MenuClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.endDialog.isShowing()) {
			activity.endDialog.dismiss();
			if (activity.textDraw != null) {
				activity.textDraw.setMenuShow(false);
			}
		}
		switch (v.getId()) {
		case R.id.headMenuTitle:
			// A logged-out user gets dialog 460 instead of leaving the reader.
			if (UserStatus.isNotLoggedIn()) {
				activity.showDialog(460);
			} else {
				activity.exitReading();
			}
			break;
		case R.id.b_menu_pre_btn: {
			// Chapter moves use the activity held by the shared eventHandler rather than this
			// listener's own field.
			ProgressListener listener = activity.eventHandler;
			StatisticsHelper.logEvent(listener.activity, 20008,
					"\u6587\u672c\u9605\u8bfb_\u4e0a\u4e00\u7bc7");
			listener.activity.loadPrevChapter(false, false, true);
			break;
		}
		case R.id.b_menu_next_btn: {
			ProgressListener listener = activity.eventHandler;
			StatisticsHelper.logEvent(listener.activity, 20009,
					"\u6587\u672c\u9605\u8bfb_\u4e0b\u4e00\u7bc7");
			TextViewerActivity.loadNextChapter(listener.activity, false, false, 0, false, true);
			break;
		}
		case R.id.b_menu_catalog_btn:
			TextViewerActivity.openChapterCatalog(activity);
			break;
		case R.id.b_menu_setting_btn:
			// The font popup is built on first use and kept on the activity, so later clicks reuse
			// it.
			if (activity.settingDialog == null) {
				activity.settingDialog = new 
						FontSizePopup(activity, activity.eventHandler);
			}
			activity.settingDialog.show();
			break;
		case R.id.b_menu_comment_btn:
			activity.showComment();
			break;
			// 白天|夜间模式切换
		case R.id.b_menu_day_btn:
			activity.toggleNightMode();
			break;
		case R.id.b_menu_play_btn:
			activity.toggleReadAloud();
			break;
		case R.id.headSubcribeBtn:
			activity.toggleAutoBuy();
			break;
		case R.id.headShareBtn:
			// Sharing needs a login (otherwise dialog 462), a network and Wi-Fi. On a non-Wi-Fi
			// network dialog 461 is shown, and with no network a toast. The logged-out branch
			// returns instead of breaking.
			if (UserStatus.isNotLoggedIn()) {
				activity.showDialog(462);
				return;
			}
			if (NetworkState.isAvailable()) {
				if (NetworkState.isWifi()) {
					activity.showShareList();
				} else {
					activity
					.showDialog(461);
				}
			} else {
				ToastUtil.show(2131361821);
			}
			break;
		case R.id.txt_booksearch:
			activity.onSearchClicked();
			break;
		// Unknown ids do nothing beyond the dialog dismissal at the top.
		default:
		}
	}
}
