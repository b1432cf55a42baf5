/*
 * Image-pull callback that shows the downloaded avatar drawable on the new-user screen, scaled to
 * avatarSize and formatted the same way as the bitmap callback's result.
 */
package com.pelnevex.book.zone.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class NewUserEditDrawableCallback implements PullListener {
    final NewUserEditActivity activity;
    
    
    NewUserEditDrawableCallback(NewUserEditActivity a) {
        activity = a;
    }


    @Override
    public final void onPulled(int viewPosition, Drawable icon, String url) {
        if(activity.avatarView != null && icon != null) {
            // The drawable is cast to BitmapDrawable to get its bitmap; a null icon or a missing
            // avatar view leaves the shown image unchanged.
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height, true);            
            bitmap = BitmapUtils.formatBitmap(bitmap, activity.avatarSize.width, activity.avatarSize.height);
            activity.avatarView.setImageBitmap(bitmap);
        }
    }
}
