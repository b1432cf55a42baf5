/*
 * Drives the chat room's first connection load. onStart shows the refresh group's loading view and
 * runs a ChatLoadTask, which reaches back to the room through this callback's activity field.
 * onRetry and onComplete both first end a header refresh if one is running. onRetry then either
 * copies a RoomInfo into the activity's room fields and requests a refresh, or shows the empty
 * page; onComplete updates the activity's empty state.
 */
package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.chat.message.RoomInfo;

final class ChatLoadCallback implements ChatEventListener
{
    final ChatRoomActivity activity;

    ChatLoadCallback(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart(Object data)
    {
        if (activity.refreshGroup != null)
        {
            activity.refreshGroup.showLoadingView();
        }
        new ChatLoadTask(this).execute();
    }

    @Override
    public void onRetry(Object data)
    {
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh())
        {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if ((data != null) && (data instanceof RoomInfo))
        {
            RoomInfo info = (RoomInfo)data;
            activity.roomId = info.getRoomId();
            activity.roomName = info.getRoomName();
            activity.userCount = info.getUserCount();

            if (activity.joinButton != null)
            {
                activity.joinButton.setVisibility(View.VISIBLE);
            }
            // signEnabled is cleared before requestRefresh runs, so that refresh sees signing
            // switched off.
            activity.signEnabled = false;
            activity.requestRefresh();
        }
        else
        {
            activity.showEmptyPage();
        }
    }

    @Override
    public void onComplete(Object data)
    {
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh())
        {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        ChatRoomActivity.updateEmptyStateFor(activity, true);
    }
}
