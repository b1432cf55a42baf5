/*
 * Forwards topic updates with their bundle to BaseStyleActivity.onTopicUpdated. It passes true
 * when full topic data arrives and false when only counts arrive.
 */
package com.pelnevex.book.zone;

import android.os.Bundle;

import com.pelnevex.book.zone.style.topic.TopicUpdateListener;

final class TopicCallback implements TopicUpdateListener {
    final BaseStyleActivity activity;

    TopicCallback(BaseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onTopicDataReceived(Bundle bundle) {
		BaseStyleActivity.onTopicUpdated(activity, true, bundle);
	}

	@Override
	public final void onTopicCountsReceived(Bundle bundle) {
		BaseStyleActivity.onTopicUpdated(activity, false, bundle);
	}
}
