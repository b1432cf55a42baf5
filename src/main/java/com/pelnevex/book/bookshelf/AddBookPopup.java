/*
 * Holds the state of an add-book popup bar in one activity. It keeps two 200 ms animations loaded
 * once in the constructor, an option click listener, and a ready flag. PopupAnimationListener
 * clears the flag while the hide animation runs, and DismissPopupTask or reset() sets it again.
 * dismissPopup() also nulls popupWindow, so no stale window outlives a dismissal.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.AddBookBarSkin;
import com.pelnevex.book.util.skin.SkinManager;

public final class AddBookPopup {
	
	PopupWindow popupWindow;
	
	Activity activity;
	
	private View anchorView;
	private Animation showAnimation;
	private Animation hideAnimation;
	private int screenHeight;
	private View.OnClickListener optionClickListener;

	private Animation.AnimationListener animationListener;

	/**
	 * True while no hide animation is running. PopupAnimationListener sets it false on start, and
	 * DismissPopupTask or reset() sets it back to true.
	 */
	boolean ready;

	public AddBookPopup(Activity activity) {
		ready = true;
		optionClickListener = new AddBookPopupClickListener(this);
		animationListener = new PopupAnimationListener(this);

		this.activity = activity;
		showAnimation = AnimationUtils.loadAnimation(this.activity,
				R.anim.addbook_bar_show_anim);
		showAnimation.setDuration(200L);
		hideAnimation = AnimationUtils.loadAnimation(this.activity,
				R.anim.addbook_bar_hide_anim);
		hideAnimation.setDuration(200L);
		// Fill-after keeps the hidden end frame once the animation stops, so the bar does not
		// flash back during the 10 ms before DismissPopupTask dismisses the window.
		hideAnimation.setFillAfter(true);
		// Only the hide animation gets the listener, so only hiding toggles ready and schedules
		// the dismissal.
		hideAnimation.setAnimationListener(animationListener);
		// Display height in pixels, read once at construction.
		screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Safe to call with nothing showing: each step checks for null first.
	 */
	public final void reset() {
		if (this.anchorView != null) {
			this.anchorView = null;
		}
		ready = true;
		dismissPopup();
	}

	final void dismissPopup() {
		if (this.popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public final void showPopup() {
		SkinManager.getInstance().apply(AddBookBarSkin.class, this.anchorView);
	}
	
}
