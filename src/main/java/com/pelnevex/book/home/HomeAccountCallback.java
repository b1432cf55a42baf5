/*
 * Receives a loaded avatar bitmap, scales it to the header's avatar size, passes it through
 * BitmapUtils.shape, shows it, and then refreshes the bookshelf mark with the new head image.
 */
package com.pelnevex.book.home;

import android.graphics.Bitmap;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.account.AccountCallback;

final class HomeAccountCallback implements AccountCallback {
    final HomePageView homeView;

    HomeAccountCallback(HomePageView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void onAvatarLoaded(Bitmap bitmap) {
        if (bitmap != null && this.homeView.avatarImage != null) {
            this.homeView.headBitmap = Bitmap.createScaledBitmap(bitmap, this.homeView.headImageSize.width, this.homeView.headImageSize.height, true);
            this.homeView.headBitmap = BitmapUtils.shape(this.homeView.headBitmap, this.homeView.headImageSize.width, this.homeView.headImageSize.height);
            this.homeView.avatarImage.setImageBitmap(this.homeView.headBitmap);
            // A false tag records that a loaded image now replaces the skin default, so
            // HomePageView.refreshAvatar stops reapplying the skin.
            this.homeView.avatarImage.setTag(Boolean.valueOf(false));
            this.homeView.updateBookshelfBadge(true);
        }

    }
}
