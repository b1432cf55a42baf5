/*
 * Shows an image delivered by the image puller in UserEditActivity's avatar view, scaled and then
 * cropped to the activity's avatar size; the position and url arguments are ignored.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class AvatarPullCallback implements PullListener {
    final UserEditActivity activity;

    AvatarPullCallback(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int position, Drawable drawable, String url) {
        if (activity.avatarView != null && drawable != null) {
            // Assumes the puller delivers a BitmapDrawable; any other Drawable type makes this
            // cast throw ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height, true);
            bitmap = BitmapUtils.cropBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(bitmap);
        }
    }
}
