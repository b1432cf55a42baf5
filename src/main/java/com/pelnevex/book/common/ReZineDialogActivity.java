/*
 * Styled magazine dialog: initLayout sets the dialog layout, then initViews blurs what lies
 * behind, reads lastVersionUrl and dialogContent from the intent extras, shows the text, skins
 * both buttons and the background through ResourceCleaner and attaches the confirm and cancel
 * listeners.
 */
package com.pelnevex.book.common;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.ResourceCleaner;

public class ReZineDialogActivity extends MagazineBaseActivity {
	/**
	 * Becomes true only when the shown text exactly equals the magazine_no_resource string.
	 */
	boolean confirmOnly = false;
	String lastVersionUrl;
	@Override
	protected final void initLayout() {
		this.setContentView(R.layout.magazine_redialog_layout);	
	}

	@Override
	protected final void initViews() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// The launching intent must carry extras; getExtras() returns null when it has none.
		lastVersionUrl = getIntent().getExtras().getString("lastVersionUrl");
		String dialogContent = getIntent().getExtras().getString("dialogContent");
		// dialogContent must be present, because a missing key gives null and calling equals on it
		// throws.
		if(dialogContent.equals(getResources().getString(R.string.magazine_no_resource)))
		{
			confirmOnly = true;
		}
		TextView textView = (TextView) findViewById(R.id.magazine_styled_dialog_text);
		textView.setText(dialogContent);
		
		View confirm = findViewById(R.id.magazine_styled_dialog_confirm_button);
		View cancel = findViewById(R.id.magazine_styled_dialog_cancel_button);
		View background = findViewById(R.id.magazine_styled_dialog_background);
		// Each view gets its own drawable from ResourceCleaner, so the confirm and cancel buttons
		// do not share one selector's state.
		confirm.setBackgroundDrawable(ResourceCleaner.getDrawable("default_button_selector"));
		cancel.setBackgroundDrawable(ResourceCleaner.getDrawable("default_button_selector"));	
		background.setBackgroundDrawable(ResourceCleaner.getDrawable("dialog_background"));
		confirm.setOnClickListener(new DialogDownloadClickListener(this));
		cancel.setOnClickListener(new DialogCancelClickListener(this));
	}

}
