/*
 * Receives a loaded avatar bitmap and shows it in the new-user screen's avatar view, scaled to
 * avatarSize and then passed through BitmapUtils.formatBitmap.
 */
package com.pelnevex.book.zone.account;

import android.graphics.Bitmap;

import com.pelnevex.book.common.BitmapUtils;

final class NewUserEditBitmapCallback implements AccountCallback {
    final NewUserEditActivity activity;
    
    
    NewUserEditBitmapCallback(NewUserEditActivity a) {
        activity = a;
    }


    @Override
    public final void onAvatarLoaded(Bitmap bitmap) {
        // Nothing happens if the bitmap is null or the avatar view is not set.
        if(bitmap != null && activity.avatarView != null) {
            Bitmap b = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width , activity.avatarSize.height, true);
            b = BitmapUtils.formatBitmap(b, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(b);
        }
    }
}
