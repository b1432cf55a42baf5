/*
 * A horizontal row of five star images that shows a rating in half-star steps. The two-argument
 * constructor builds the row as star, spacer, star and so on, ending on the fifth star, and keeps
 * a field for each so later calls can reach them directly. setStarSize and setSpaceWidth resize
 * those children after construction. setStarScore maps the score onto each star's image and then
 * notifies the listener. The stars start empty until a score is set.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;

public class QdRatingView extends LinearLayout {
	
	private final int levelEmpty = 0;
	private final int levelHalf = 1;
	private final int levelFull = 2;
	
	private int emptyStarDrawable = R.drawable.vote_receptors_small;
	private int halfStarDrawable = R.drawable.vote_half_small;
	private int fullStarDrawable = R.drawable.vote_on_small;
	
	private OnStarScoreChangeListener scoreListener;
	
	/**
	 * The last score passed to setStarScore, returned unchanged by getStarScore; it is not clamped
	 * or rounded.
	 */
	float starScore;
	
	private LinearLayout starLayout1;
	private LinearLayout starLayout2;
	private LinearLayout starLayout3;
	private LinearLayout starLayout4;
	private LinearLayout starLayout5;
	private View spacerView1;
	private View spacerView2;
	private View spacerView3;
	private View spacerView4;
	
	boolean clickEnabled = false;
	
	public QdRatingView(Context context) {
		super(context);
		clickEnabled = false;
	}
	
	/**
	 * Only this constructor builds the star and spacer children, so the setters below find them
	 * only when the view was created through it.
	 */
	public QdRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// LinearLayout skips drawing by default; clearing the flag lets this view's own draw pass
		// run.
		super.setWillNotDraw(false);
		
		super.setOrientation(HORIZONTAL);
		super.setGravity(Gravity.CENTER_VERTICAL);
		clickEnabled = false;
		starLayout1 = createStarLayout(1.0f);
		spacerView1 = createSpacerView();
		starLayout2 = createStarLayout(2.0f);
		spacerView2 = createSpacerView();
		starLayout3 = createStarLayout(3.0f);
		spacerView3 = createSpacerView();
		starLayout4 = createStarLayout(4.0f);
		spacerView4 = createSpacerView();
		starLayout5 = createStarLayout(5.0f);
	}
	
	/**
	 * Each star is a centered wrapper holding one ImageView as child 0, which the sizing and level
	 * helpers rely on. Its tag holds its 1-based position as a Float.
	 */
	private LinearLayout createStarLayout(float star) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setTag(Float.valueOf(star));
		layout.setOnClickListener(new StarClickListener(this));
		this.addView(layout, params);
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(emptyStarDrawable);
		layout.addView(imageView);
		return layout;
	}
	
	private View createSpacerView() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View spacer = new View(getContext());
		this.addView(spacer, params);
		return spacer;
	}

	/**
	 * Width is always applied, but a height of zero or less keeps each image's current height. The
	 * padding goes on the wrappers, so it adds to the space each star takes.
	 */
	public void setStarSize(int starWidth, int starHeight, MarginRect padding) {
		
		setStarLayoutSize(starLayout1, starWidth, starHeight);
		setStarLayoutSize(starLayout2, starWidth, starHeight);
		setStarLayoutSize(starLayout3, starWidth, starHeight);
		setStarLayoutSize(starLayout4, starWidth, starHeight);
		setStarLayoutSize(starLayout5, starWidth, starHeight);
		
		if (padding != null) {
			try {
				if (starLayout1 != null) {
					starLayout1.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
				if (starLayout2 != null) {
					starLayout2.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
				if (starLayout3 != null) {
					starLayout3.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
				if (starLayout4 != null) {
					starLayout4.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
				if (starLayout5 != null) {
					starLayout5.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		
		// The row's height is the star height plus the vertical padding, for example 20 + 4 + 4 =
		// 28. This needs layout params to be attached already.
		this.getLayoutParams().height = starHeight + (padding != null ? padding.top + padding.bottom : 0);
		
		this.invalidate();
	}
	
	public void setSpaceWidth(int spaceWidth) {
		setSpacerWidth(spacerView1, spaceWidth);
		setSpacerWidth(spacerView2, spaceWidth);
		setSpacerWidth(spacerView3, spaceWidth);
		setSpacerWidth(spacerView4, spaceWidth);
	}
	
	/**
	 * Each star gets its 0-based offset. For a score of 3.5, stars 1 to 3 are full (3.5 - 2 = 1.5
	 * ≥ 1), star 4 is half (3.5 - 3 = 0.5) and star 5 is empty (-0.5). The listener fires on every
	 * call, even when the score is unchanged.
	 */
	public void setStarScore(float starScore) {
		setStarLevel(starLayout1, scoreToStarLevel(0.0f, starScore));
		setStarLevel(starLayout2, scoreToStarLevel(1.0f, starScore));
		setStarLevel(starLayout3, scoreToStarLevel(2.0f, starScore));
		setStarLevel(starLayout4, scoreToStarLevel(3.0f, starScore));
		setStarLevel(starLayout5, scoreToStarLevel(4.0f, starScore));
		this.starScore = starScore;
		if (scoreListener != null) {
			scoreListener.onStarScoreChanged(starScore);
		}
	}
	
	public final float getStarScore() {
		return starScore;
	}

	public void setOnStarScoreChangeListener(OnStarScoreChangeListener listener) {
		this.scoreListener = listener;
	}

	// 0 = empty, 1 = half, 2 = full
	private static int scoreToStarLevel(float star, float score) {
		int level = 0;
		if ((score - star) >= 1.0f) {
			level = 2;
		} else if ((score - star) == 0.5f) {
			level = 1;
		}
		return level;
	}
	
	/**
	 * Levels other than 0, 1 and 2 leave the current image as it is.
	 */
	private void setStarLevel(LinearLayout layout, int level) {
		if (layout != null && layout.getChildCount() > 0) {
			ImageView v = (ImageView) layout.getChildAt(0);
			if (v != null) {
				if (level == 0) {
					v.setImageResource(emptyStarDrawable);
				} else if (level == 1){
					v.setImageResource(halfStarDrawable);
				} else if (level == 2) {
					v.setImageResource(fullStarDrawable);
				}
			}
		}
	}
	
	private static void setStarLayoutSize(LinearLayout layout, int width, int height) {
		if (layout != null && layout.getChildCount() > 0) {
			ImageView imageView = (ImageView) layout.getChildAt(0);
			if (imageView != null) {
				LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
				lp.width = width;
				if(height>0)
					lp.height = height;
				imageView.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * Each spacer gets the same width, so the gap between neighbouring stars is uniform.
	 */
	private static void setSpacerWidth(View spacer, int spaceWidth) {
		if (spacer != null) {
			LayoutParams params = (LayoutParams) spacer.getLayoutParams();
			if (params != null) {
				params.width = spaceWidth;
				spacer.setLayoutParams(params);
			}
		}

	}

	public void setEnableClick(boolean enable) {
		clickEnabled = enable;
	}
}
