/*
 * Animates the "downloading" book icon when the handler receives a message. The icon shrinks to a
 * fifth of its size around its centre while it slides from its current window position toward a
 * point near the bottom left of the screen. Both animations run together for one second. The
 * download sound is played here, so on this path it plays alongside the animation.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

final class DownloadAnimHandler extends Handler {

	final DownloadHelper owner;

	DownloadAnimHandler(DownloadHelper aOwner) {
		owner = aOwner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The target x is one sixteenth of the screen width. For example, a width of 1080 gives 67
		// after integer division.
		int[] directImgMoveToLocation = new int[2];
		/** 结束位置 */
		directImgMoveToLocation[0] = owner.activity.getResources()
				.getDisplayMetrics().widthPixels / 16;
		// Division binds before subtraction, so the target y is the screen height minus half of
		// 50dp. If dpToPx(50) gives 150, a height of 1920 gives 1845.
		directImgMoveToLocation[1] = owner.activity.getResources()
				.getDisplayMetrics().heightPixels
				- ViewUtils.dpToPx(50.0F) / 2;

		// The start is the icon's current position in window coordinates, the same frame the
		// target offsets are measured against.
		int[] location = new int[2];
		/** 开始位置 */
		owner.activity.findViewById(R.id.downloading_book_icon)
				.getLocationInWindow(location);

		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1000);

		// TranslateAnimation takes deltas, so the move is the target minus the start on each axis.
		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				directImgMoveToLocation[0] - location[0], 0,
				directImgMoveToLocation[1] - location[1]);
		translateAnimation.setDuration(1000);
		// Only the translation keeps its end state after finishing.
		translateAnimation.setFillAfter(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		set.setAnimationListener(new LoadCallback(this));

		if (SettingManager.getInstance().isDownloadSoundOn()) {
			owner.playSound();
		}

		owner.activity.findViewById(R.id.downloading_book_icon).startAnimation(
				set);
	}
}
