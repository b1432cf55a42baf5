/*
 * Builds a score text for one position on a worker thread through the form view's buildScoreText.
 * It then sets the text on the given TextView and makes the view visible on the UI thread.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

final class TextLoadTask extends AsyncTask<Object, Integer, Object> {

	final StyleCommentFormView view;

	private TextView textView;

	private int position;

	private String text;

	public TextLoadTask(StyleCommentFormView view, TextView tv, int pos, String txt) {
		this.view = view;
		textView = tv;
		position = pos;
		text = txt;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// buildScoreText is called off the UI thread, so it runs in parallel with UI work.
		return view.buildScoreText(
				position, 
				text);
	}

	@Override
	protected void onPostExecute(Object result) {
		CharSequence content = (CharSequence) result;

		textView.setText(content);
		textView.setVisibility(View.VISIBLE);
	}

}
