/*
 * Pairs avatar size variants with numeric codes and computes the pixel size an avatar icon should
 * take.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.util.ViewUtils;

public enum AvatarSize {
	DEFAULT(0), SMALL(1);

	AvatarSize(int code) {
		this.sizeCode = code;
	}
	
	public final int sizeCode;
	
	public static ScreenSize createAvatarIcon(AvatarSize avatarSize) {
		// Starts from the avatar_icon drawable's own size; DEFAULT keeps it, while code 1 (SMALL)
		// overwrites both sides with 41dp converted to pixels.
		ScreenSize imageSize = BitmapUtils.getDrawableSize(R.drawable.avatar_icon);
		switch (avatarSize.sizeCode) {
		case 1:
			imageSize.width = ViewUtils.dipToPx(41.0f);
			imageSize.height = ViewUtils.dipToPx(41.0f);
		default:
			break;
		}
		return imageSize;
	}
}
