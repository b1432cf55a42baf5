package com.pelnevex.book.zone.account;

import android.graphics.Bitmap;

/**
 * Hears when the account's avatar has a new picture.
 */
public interface AccountCallback {
	void onAvatarLoaded(Bitmap bitmap);
}
