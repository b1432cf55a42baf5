/*
 * Shows a loaded avatar bitmap in EditAccountActivity's avatar view. The bitmap is first scaled
 * with filtering to exactly avatarSize width by height, then passed through
 * BitmapUtils.cropToSize.
 */
package com.pelnevex.book.zone.account;

import android.graphics.Bitmap;

import com.pelnevex.book.common.BitmapUtils;

final class EditAccountAvatarCallback implements AccountCallback {

    final EditAccountActivity activity;

    EditAccountAvatarCallback(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarLoaded(Bitmap bitmap) {
        // A null bitmap or an unset view leaves the current image in place.
        if (bitmap != null && activity.avatarView != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height, true);
            Bitmap croppedBitmap = BitmapUtils.cropToSize(scaledBitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(croppedBitmap);
        }
    }
}
