/*
 * Pull listener for the avatar image. When a drawable arrives and the avatar view exists, it takes
 * the drawable's bitmap, scales it to avatarSize with filtering, crops it with
 * BitmapUtils.cropToSize and sets it on the view.
 */
package com.pelnevex.book.zone.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class EditAccountAvatarLoadCallback implements PullListener {

    final EditAccountActivity activity;

    EditAccountAvatarLoadCallback(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int id, Drawable drawable, String resourceUri) {
        if (activity.avatarView != null && drawable != null) {
            // The cast requires a BitmapDrawable; any other Drawable type throws
            // ClassCastException here.
            Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, activity.avatarSize.width, activity.avatarSize.height, true);
            Bitmap croppedBitmap = BitmapUtils.cropToSize(scaledBitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(croppedBitmap);
        }
    }
}
