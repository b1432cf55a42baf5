/*
 * Places a short toast, tagged targetTag, near the shareCircle view of NoteShareActivity once the
 * keyboard height is known, and does nothing if that view is missing.
 */
package com.pelnevex.book.bookread.text;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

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

			// If the circle's bottom sits exactly on the keyboard's top edge, the toast is centred
			// with no offset; otherwise offset = top - height - (screen - keyboard) / 2, e.g. top
			// 900, height 100, screen 1920, keyboard 800 gives 900 - 100 - 560 = 240.
			if (v.getBottom() == screenHeight - keyboardHeight) {
				ToastUtil.scrollToTag(this.targetTag, Gravity.CENTER_VERTICAL, Toast.LENGTH_SHORT);
			} else {
				int offsetY = v.getTop()
						- v.getHeight() - (screenHeight - keyboardHeight)
						/ 2;
				ToastUtil.scrollToTag(this.targetTag, Gravity.CENTER_VERTICAL, offsetY, Toast.LENGTH_SHORT);
			}
		}
	}
}
