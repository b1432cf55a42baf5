/*
 * Reacts to sign-in events. onStart shows the loading view and runs a ChatSignInTask with this
 * callback. Both later events hide the loading view and show any String payload as a toast.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.common.ToastUtil;

final class ChatSignInCallback implements ChatEventListener
{
    final ChatRoomActivity activity;

    ChatSignInCallback(ChatRoomActivity activity)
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
        new ChatSignInTask(this).execute();
    }

    @Override
    public void onRetry(Object data)
    {
        if (activity.refreshGroup != null)
        {
            activity.refreshGroup.hideLoadingView();
        }
        if ((data != null) && (data instanceof String))
        {
            ToastUtil.showTextToast((String)data);
        }
        // On retry, the sign message that was inserted into the list is taken out again, and the
        // list is redrawn only when that message was actually present.
        if ((activity.messages != null) && (activity.signMessage != null) &&
                activity.messages.contains(activity.signMessage))
        {//将插入的消息移除
            activity.messages.remove(activity.signMessage);
            activity.refreshMessageList();
        }
    }

    @Override
    public void onComplete(Object data)
    {
        if (activity.refreshGroup != null)
        {
            activity.refreshGroup.hideLoadingView();
        }
        if ((data != null) && (data instanceof String))
        {
            ToastUtil.showTextToast((String)data);
        }
    }
}
