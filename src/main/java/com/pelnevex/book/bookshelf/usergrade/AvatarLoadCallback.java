/*
 * Receives an avatar bitmap from the account layer and shows it in UserEditActivity's avatar view,
 * first scaling it to the activity's avatar size and then cropping it to that same size.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.Bitmap;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.account.AccountCallback;

final class AvatarLoadCallback implements AccountCallback {
    final UserEditActivity activity;

    AvatarLoadCallback(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarLoaded(Bitmap bitmap) {
        // Does nothing when no bitmap arrived or the avatar view is gone.
        if (bitmap != null && activity.avatarView != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height, true);
            bitmap = BitmapUtils.cropBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(bitmap);
        }
    }
}
