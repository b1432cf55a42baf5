/*
 * An image-loader callback for one read-card image view. When a drawable arrives, it is set as
 * that view's background.
 */
package com.pelnevex.book.chat;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.image.PullListener;

final class ChatAvatarPullListener implements PullListener
{
    final ChatAdapter adapter;

    private final ImageView imageView;

    ChatAvatarPullListener(ChatAdapter adapter, ImageView imageView)
    {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onPulled(int pullVersion, Drawable drawable, String resource)
    {
        // The pull version and resource are ignored. A null drawable leaves the view as it was.
        if (imageView != null && drawable != null)
            imageView.setBackgroundDrawable(drawable);
    }
}
