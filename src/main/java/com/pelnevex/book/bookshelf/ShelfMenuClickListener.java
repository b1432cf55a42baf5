/*
 * Handles taps on the bookshelf top panel and its popup menu. The more button builds the popup on
 * first use and toggles it. The community entry opens the community page, hides its hint icon and
 * records in the community_hint preferences that it was clicked and when. The three mode entries
 * store shelf mode 2, 1 or 0, reload the shelf when the activity is a SuperBookshelfActivity, and
 * close the popup. Exit closes the popup and asks a ShuCheng parent activity to exit the app.
 */
package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.home.CommunityManager;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.setting.SettingManager;

final class ShelfMenuClickListener implements View.OnClickListener {
	final BookshelfTopPanel owner;

	ShelfMenuClickListener(BookshelfTopPanel owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.more_btn:
			// popupView doubles as the marker that initPopup has already run.
			if (owner.popupView == null)
				owner.initPopup();
			owner.togglePopup();
			break;
		case R.id.community_layout:
			CommunityManager.getInstance().openCommunity(owner.activity);
			if (owner.communityHintIcon != null)
				owner.communityHintIcon.setVisibility(View.INVISIBLE);

			SharedPreferences.Editor editor = ApplicationInit.appContext
					.getSharedPreferences("community_hint", Context.MODE_PRIVATE).edit();
			editor.putBoolean("community_hint_clicked", true);
			editor.putLong("community_hint_click_time",
					System.currentTimeMillis());
			// commit() writes the preferences synchronously on the calling thread, so the flag is
			// stored before the next tap is handled.
			editor.commit();
			break;
		case R.id.edited_mode:
			SettingManager.getInstance().setShelfMode(2);
			if ((this.owner.activity instanceof SuperBookshelfActivity))
				((SuperBookshelfActivity) this.owner.activity).loadBookshelf();
			this.owner.popupWindow.dismiss();
			break;
		case R.id.list_mode:
			SettingManager.getInstance().setShelfMode(1);
			if ((this.owner.activity instanceof SuperBookshelfActivity))
				((SuperBookshelfActivity) this.owner.activity).loadBookshelf();
			this.owner.popupWindow.dismiss();
			break;
		case R.id.flow_chart_mode:
			SettingManager.getInstance().setShelfMode(0);
			if ((this.owner.activity instanceof SuperBookshelfActivity))
				((SuperBookshelfActivity) this.owner.activity).loadBookshelf();
			this.owner.popupWindow.dismiss();
			break;
		case R.id.exit_btn:
			this.owner.popupWindow.dismiss();
			// Only a ShuCheng parent can exit the app; with any other parent the tap just closes
			// the popup.
			if ((this.owner.activity != null)
					&& ((this.owner.activity.getParent() instanceof ShuCheng))) {
				((ShuCheng) this.owner.activity.getParent()).exitApp();
			}
			break;
		}
	}
}
