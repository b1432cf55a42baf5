package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeightCallback;
import com.pelnevex.book.common.ToastUtil;

final class KeyboardScrollCallback implements StatusBarHeightCallback {
	final NoteShareActivity activity;
	private final String targetTag;

	KeyboardScrollCallback(NoteShareActivity activity, String targetTag) {
		this.activity = activity;
		this.targetTag = targetTag;
	}

	@Override
	public final void onHeight(int keyboardHeight) {
		View v = this.activity.findViewById(R.id.shareCircle);
		if (v != null) {
			int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;

			// Example: screen 1920 and keyboard 800 leave 1120 visible. With top 900 and height
			// 100, offsetY = 900 - 100 - 1120 / 2 = 240. Only the visible height is halved.
			if (v.getBottom() == screenHeight - keyboardHeight) {
				ToastUtil.scrollToTag(this.targetTag, 16, 0);
			} else {
				int offsetY = v.getTop()
						- v.getHeight() - (screenHeight - keyboardHeight)
						/ 2;
				ToastUtil.scrollToTag(this.targetTag, 16, offsetY, 0);
			}
		}
	}
}
