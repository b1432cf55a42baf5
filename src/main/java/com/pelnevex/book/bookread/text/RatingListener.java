/*
 * Shows the label text for the current star score: the score is truncated to an int and used as an
 * index into ratingTexts, so 3.5 shows ratingTexts[3].
 */
package com.pelnevex.book.bookread.text;

import android.widget.TextView;

import com.pelnevex.book.common.view.OnStarScoreChangeListener;

/**
 * 星标评分修改监听
 * 
 *
 */
final class RatingListener implements OnStarScoreChangeListener {
	final CommentActivity activity;
	private final TextView ratingLabel;
	private final String[] ratingTexts;

	RatingListener(CommentActivity activity,
			TextView ratingLabel, String[] ratingTexts) {
		this.activity = activity;
		this.ratingLabel = ratingLabel;
		this.ratingTexts = ratingTexts;
	}

	@Override
	public final void onScoreChanged(float score) {
		// ratingTexts needs an entry for every whole score the star view can report, including 0.
		ratingLabel.setText(ratingTexts[(int)score]);
	}
}
