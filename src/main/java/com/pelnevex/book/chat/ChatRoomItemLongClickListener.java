/*
 * Long-press handler for the room list. It stores the pressed row's holder in the activity's
 * pendingTask. Private rooms, and rows with no room, get no dialog. All other rooms get a confirm
 * dialog. OK passes the room id and type to RoomDeleteListener, and Cancel uses
 * DialogCancelListener. The method returns true in every case, so the long press is consumed.
 */
package com.pelnevex.book.chat;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

final class ChatRoomItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ChatRoomListActivity activity;

    ChatRoomItemLongClickListener(ChatRoomListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object tag = view.getTag();
        if (tag != null && tag instanceof ChatRoomViewHolder)
            activity.pendingTask = (ChatRoomViewHolder) tag;
        if (activity.pendingTask == null || activity.pendingTask.room == null || activity.pendingTask.room.isPrivateRoom())
            return true;

        // The id and type are copied into finals at press time and handed to the OK listener.
        final String roomId = activity.pendingTask.room.getRoomId();
        final int type = activity.pendingTask.room.getRoomType();

        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.dialog_title);
        builder.setCancelable(true);
        // Room types 0 and 3 get the exit-room message. Every other type gets the delete-room
        // message.
        builder.setMessage(activity.pendingTask.room.getRoomType() == 0 || activity.pendingTask.room.getRoomType() == 3 ? 
                R.string.shelf_exit_chat_room : R.string.delete_chat_room);
        builder.setPositiveButton(R.string.ok, new RoomDeleteListener(this, roomId, type));
        builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
        builder.show();

        return true;
    }
}
