/*
 * Maps clicks on the header views to the activity. The main headers call switchTab with 0 to 2,
 * the sub-headers call switchSubTab with 0 or 1, tab_textview opens the options menu, and ibgoback
 * calls onMenuTap.
 */
package com.pelnevex.book.common.content;

import android.view.View;

import com.pelnevex.book.R;

final class ContentClickListener implements View.OnClickListener {
	final ContentActivity activity;

	ContentClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Ids not listed are ignored.
		switch (v.getId()) {
		case R.id.comictitle:
			activity.switchTab(0);
			break;
		case R.id.downtitle:
			activity.switchTab(1);
			break;
		case R.id.stacktitle:
			activity.switchTab(2);
			break;
		case R.id.comicsubtitle:
			activity.switchSubTab(0);
			break;
		case R.id.downsubtitle:
			activity.switchSubTab(1);
			break;
		case R.id.tab_textview:
			activity.openOptionsMenu();
			break;
		case R.id.ibgoback:
			activity.onMenuTap();
			break;
		}
	}
}
