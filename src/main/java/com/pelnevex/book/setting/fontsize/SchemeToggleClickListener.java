/*
 * On each click, flips the stored font-conversion flag and sets the toggle's background to match.
 * It then notifies the text panel of a font type change and raises the flipping flag.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.setting.SettingManager;

final class SchemeToggleClickListener implements View.OnClickListener {
		final FontSizePopup popup;
		private final View view;
		
		 SchemeToggleClickListener(FontSizePopup fontSizePopup, View toggle) {
			popup = fontSizePopup;
			view = toggle;
		}
		
		@Override
		public final void onClick(View clicked) {
			 boolean state = false;;
			// The new state is the opposite of the stored flag. The background goes on the view
			// given at construction.
			if(SettingManager.getInstance().isFontConverted()){
				state = false;
			}else{
				state = true;
			}
			view.setBackgroundResource(state ? R.drawable.btn_traditional_sel : R.drawable.btn_traditional_selector);
		    SettingManager.getInstance().setFontConverted(state);
		    popup.textPanel.onSettingChanged(TextPanelAction.fontTypeChange);
			
			BookFlipAnimator.setFlipping(true);
		}
}
