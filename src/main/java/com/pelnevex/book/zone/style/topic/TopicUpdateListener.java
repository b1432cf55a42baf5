/*
 * Callback pair run, data then counts, for each topic broadcast received.
 */
package com.pelnevex.book.zone.style.topic;

import android.os.Bundle;

public interface TopicUpdateListener {

	void onTopicDataReceived(Bundle bundle);

	void onTopicCountsReceived(Bundle bundle);

}
