/*
 * Click handler for AboutActivity that opens ShelfGuideActivity with the "tutorials" extra set to
 * 1, sliding it in from the bottom, provided AppConfig allows showing the guide.
 */
package com.pelnevex.book;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.common.guide.ShelfGuideActivity;
import com.pelnevex.book.util.ViewUtils;

final class ShelfGuideClickListener implements View.OnClickListener {
	final AboutActivity activity;

	ShelfGuideClickListener(AboutActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		// ignore repeated clicks on the same view within 1000 ms
		if (!ViewUtils.isClickAllowed(view.hashCode(), 1000) || !AppConfig.getInstance().canShowGuide()) {
			return;
		}
		Intent intent = new Intent(activity, ShelfGuideActivity.class);
		intent.putExtra("tutorials", 1);
		activity.startActivity(intent);
		// Has to follow startActivity to replace the default transition for this launch.
		activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
	}
}
