/*
 * Handles the avatar image load for the home header. An invalid drawable shows the default avatar
 * and sets the view tag to true. Otherwise the bitmap is scaled to headImageSize and the scaled
 * copy is kept in headBitmap. A rounded version is then shown, the tag is set to false and the
 * header state is refreshed. The Boolean tag thus records whether the default image is showing.
 */
package com.pelnevex.book.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class CoverImageCallback implements PullListener {
   final HomePageView owner;

   CoverImageCallback(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final void onPulled(int requestId, Drawable drawable, String url) {
      // If avatarImage is null, the callback does nothing in either case.
      if(this.owner.avatarImage == null || BitmapUtils.isInvalid(drawable)) {
         if(this.owner.avatarImage != null) {
            this.owner.avatarImage.setImageResource(R.drawable.menu_avatar_default);
            this.owner.avatarImage.setTag(Boolean.valueOf(true));
         }
      } else {
         HomePageView homeView = this.owner;
         // The cast expects a BitmapDrawable once isInvalid has passed. Any other drawable type
         // would throw ClassCastException.
         Bitmap source = ((BitmapDrawable)drawable).getBitmap();
         int width = homeView.headImageSize.width;
         int height = homeView.headImageSize.height;
         Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
         // headBitmap keeps the scaled, square-cornered bitmap; only the view gets the rounded
         // copy.
         homeView.headBitmap = scaled;
         ImageView avatar = this.owner.avatarImage;
         Bitmap headBitmap = this.owner.headBitmap;
         int avatarWidth = this.owner.headImageSize.width;
         int avatarHeight = this.owner.headImageSize.height;
         Bitmap rounded = BitmapUtils.toRoundedBitmap(headBitmap, avatarWidth, avatarHeight);
         avatar.setImageBitmap(rounded);
         this.owner.avatarImage.setTag(Boolean.valueOf(false));
         HomePageView.updateHeaderState(this.owner, true);
      }

   }
}
