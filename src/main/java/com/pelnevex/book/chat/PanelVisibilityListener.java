/*
 * Ties the activity's loadingBar to load events: onLoad makes it visible and onLoadComplete sets
 * it to GONE so it takes no space; both do nothing when loadingBar is null.
 */
package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.ChatLoadListenerBase;

final class PanelVisibilityListener implements ChatLoadListenerBase
{
    final ChatRoomActivity activity;

    PanelVisibilityListener(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoad()
    {
        if (activity.loadingBar != null)
        {
            activity.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete()
    {
        if (activity.loadingBar != null)
        {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
