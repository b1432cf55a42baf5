package com.iflytek.cloud.msclibsrc;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped result row becomes the input text.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	final SpeechApiDemo activity;

	ResultItemClickListener(SpeechApiDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CharSequence item = activity.adapter.getItem(position);
		if (item != null)
			activity.setInputText(item.toString());
	}
}
