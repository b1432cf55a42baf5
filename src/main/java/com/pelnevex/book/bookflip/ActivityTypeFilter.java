/*
 * Filter that accepts an open activity when its class matches the reader kind chosen by type: 2
 * needs PdfViewActivity, 3 needs an image viewer, and any other value needs TextViewerActivity. A
 * null activity is never accepted.
 */
package com.pelnevex.book.bookflip;

import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.bookread.picture.ViewImage;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.util.ViewUtils;

final class ActivityTypeFilter implements ActivityFilter {
	private final int type;
	private final String path;

	ActivityTypeFilter(int type) {
		super();
		this.type = type;
		this.path = null;
		return;
	}

	@Override
	public final boolean accept(BaseActivity activity) {
		boolean matched = true;
		if (this.type == 2) {
			if ((activity == null) || (!(activity instanceof PdfViewActivity))) {
				matched = false;
			}
		} else if (this.type == 3) {
			// The constructor leaves path null, so TextUtils.isEmpty is true and type 3 falls to
			// the VipImage check; ViewImage is required only for a non-empty path that
			// isVipImageFile rejects.
			if (!TextUtils.isEmpty(this.path) && !ViewUtils.isVipImageFile(this.path)) {
				if ((activity == null) || (!(activity instanceof ViewImage))) {
					matched = false;
				}
			} else if ((activity == null) || (!(activity instanceof VipImage))) {
				matched = false;
			}
		} else if ((activity == null) || (!(activity instanceof TextViewerActivity))) {
			matched = false;
		}
		return matched;
	}
}
