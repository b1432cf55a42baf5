package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

/**
 * A tap on the coin panel puts the cursor in the coin amount.
 */
final class CoinPanelClickListener implements View.OnClickListener {

	final ReWardActivity activity;

	CoinPanelClickListener(ReWardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View input = activity.rootView.findViewById(R.id.et_coin);
		if (input != null) {
			input.requestFocus();
			ViewUtils.showKeyboard(input);
		}
	}
}
