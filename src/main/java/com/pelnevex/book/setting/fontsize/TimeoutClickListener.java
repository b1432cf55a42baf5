/*
 * Moves the selected state to the clicked view and stores line space 1, 15 or 30 by view id. It
 * then raises the flipping flag and notifies the text panel. These are the same values the
 * FontSizePopup constructor maps back to these views.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.setting.SettingManager;

final class TimeoutClickListener implements View.OnClickListener {
		final FontSizePopup popup;
		
		TimeoutClickListener(FontSizePopup fontSizePopup){
			popup = fontSizePopup;
		}
		
		@Override
		public final void onClick(View view) {
			// Selected before the previous view is cleared, so clicking the same view again stays
			// selected.
			view.setSelected( true);
			
			if ( popup.selectedTimeoutView != null &&  popup.selectedTimeoutView != view) {
				 popup.selectedTimeoutView.setSelected(false);
			}
			
			 popup.selectedTimeoutView = view;
			
			switch (view.getId()) {
			case R.id.one_min_set:
				SettingManager.getInstance().setLineSpace(1);
				BookFlipAnimator.setFlipping(true);
				popup.textPanel.onSettingChanged(TextPanelAction.lineSpaceChange);
				break;
			case R.id.five_min_set:
				SettingManager.getInstance().setLineSpace(15);
				BookFlipAnimator.setFlipping(true);
				popup.textPanel.onSettingChanged(TextPanelAction.lineSpaceChange);
				break;
			case R.id.ten_min_set:
				SettingManager.getInstance().setLineSpace(30);
				BookFlipAnimator.setFlipping(true);
				popup.textPanel.onSettingChanged(TextPanelAction.lineSpaceChange);
				break;
			}
		}
	}
