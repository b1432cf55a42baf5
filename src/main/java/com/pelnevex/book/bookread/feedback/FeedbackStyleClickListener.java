/*
 * Routes taps on style-zone links in the feedback screen to a new ReadFeedbackActivity. The link
 * goes in the "code_visit_url" extra, merged with any caller extras. The link first passes through
 * StyleZoneManager.replaceZoneMark, and the result decides whether the navigator opens it directly
 * or the action path below runs.
 */
package com.pelnevex.book.bookread.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import java.util.Locale;

final class FeedbackStyleClickListener implements StyleClickListener {

	final ReadFeedbackActivity activity;
	
	FeedbackStyleClickListener(ReadFeedbackActivity a) {
		this.activity = a;
	}

	@Override
	public final void onStyleClicked(FormStyle style, String url, View view,
			Bundle extras) {
		// styleViewBuilder is set to null in the activity's onDestroy, so clicks that arrive after
		// teardown are dropped here.
		if (activity.styleViewBuilder == null) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			String replaceZoneMark = StyleZoneManager.replaceZoneMark(url);
			boolean bf = false;
			if (!TextUtils.isEmpty(replaceZoneMark)) {
				String checkUrl = replaceZoneMark.toLowerCase(Locale
						.getDefault());
				// links without an action or query marker open directly
				if (!checkUrl.contains("act=") && !checkUrl.contains("qt=")) {
					Bundle bundle = new Bundle();
					bundle.putString("code_visit_url", replaceZoneMark);
					if (extras != null) {
						bundle.putAll(extras);
					}
					ActivityNavigator.open(activity, ReadFeedbackActivity.class,
							bundle);
					bf = true;
				}
			}
			// Reached when the replaced link is empty or contains "act=" or "qt=" in any letter
			// case, e.g. "...?ACT=5". Inside the activity group the navigator opens it; elsewhere
			// a plain intent starts the activity.
			if (!bf) {
				Bundle data = new Bundle();
				data.putString("code_visit_url", replaceZoneMark);
				if (extras != null) {
					data.putAll(extras);
				}
				if (activity.isInShuChengActivityGroup()) {
					ActivityNavigator.open(activity, ReadFeedbackActivity.class,
							data);
					data.putString("activity_name", null);
				} else {
					Intent intent = new Intent(activity,
							ReadFeedbackActivity.class);
					intent.putExtras(data);
					activity.startActivity(intent);
				}
			}
		}
	}
}
