/*
 * Applies download progress to ChapterMenu's progress button, taking the messages posted by
 * resetProgress (1200), postFinished (1300) and postProgress (1400). Each branch checks that the
 * button is bound, since bindButton may not have run yet.
 */
package com.pelnevex.book.zone.catalog;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class ProgressHandler extends Handler {

	final ChapterMenu menu;
	
	ProgressHandler(ChapterMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1300: {
			Object payload = msg.obj;
			if (payload != null && payload instanceof FinishMessage) {
				FinishMessage finishMessage = (FinishMessage) payload;
				// On success the button shows 100 percent (progressBackground(100) is step 8), and
				// ResetRunnable clears it 300 ms later. The break skips the immediate clear below,
				// which serves a failed finish or a missing payload.
				if (finishMessage.success) {
					if (menu.progressButton != null) {
						menu.progressButton.setText(ChapterMenu.progressText(100));
						menu.progressButton.setBackgroundResource(ChapterMenu.progressBackground(100));
						SkinManager.getInstance().applySkin(menu.progressButton, false);
					}
					postDelayed(new ResetRunnable(this), 300);
					break;
				}
			}
			
			if (menu.progressButton != null) {
				menu.progressButton.setText("");
				menu.progressButton.setBackgroundResource(R.drawable.shelf_menu_selector);
				SkinManager.getInstance().applySkin(menu.progressButton, false);
			}
			break;
		}
		
		case 1200:
			if (menu.progressButton != null) {
				int progress = UserStatus.getProgress();
				menu.progressButton.setText(ChapterMenu.progressText(progress));
				menu.progressButton.setBackgroundResource(ChapterMenu.progressBackground(progress));
				SkinManager.getInstance().applySkin(menu.progressButton, false);
			}
			break;
		case 1400:
			int progress = msg.arg1;
			// Values at or below 0 fall back to the stored UserStatus progress through a 1200
			// message. Values of 100 or more are routed as an unsuccessful finish, which clears
			// the button at once; e.g. arg1 150 leads to a 1300 message with success false.
			if (progress <= 0) {
				menu.resetProgress();
			} else {
				if (progress >= 100) {
					menu.postFinished(false);
				} else {
					if (menu.progressButton != null) {
						menu.progressButton.setText(ChapterMenu.progressText(progress));
						menu.progressButton.setBackgroundResource(ChapterMenu.progressBackground(progress));
						SkinManager.getInstance().applySkin(menu.progressButton, false);
					}
				}
			}
			break;
		}
		super.handleMessage(msg);
	}

}
