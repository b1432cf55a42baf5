/*
 * Routes clicks from the send button, the emoji grid and the toolbar, each gated by
 * ViewUtils.checkClickInterval with 1000 for the view's hash code. A send checks the input text,
 * builds a self message through ChatRoomActivity and passes it as message 0 to the handler found
 * under that message's local id.
 */
package com.pelnevex.book.chat;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class ChatSendClickListener implements View.OnClickListener
{
    final ChatRoomActivity activity;

    ChatSendClickListener(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (ViewUtils.checkClickInterval(view.hashCode(), 1000))
        {
            switch (view.getId())
            {
            case R.id.chat_send_btn:
                // The raw text is stored in lastSignText before any check, so it holds the last
                // attempt even when that attempt is rejected.
                activity.lastSignText = activity.inputField.getText().toString();
                if (TextUtils.isEmpty(activity.lastSignText))
                {
                    ToastUtil.showToast(R.string.sign_empty);
                }
                else if (activity.lastSignText.length() > ChatRoomActivity.MAX_MESSAGE_LENGTH)
                {
                    ToastUtil.showFormattedToast(R.string.chat_input_tip3, new Object[]{ChatRoomActivity.MAX_MESSAGE_LENGTH});
                }
                else
                {
                    // The field is cleared only after both checks pass, so rejected text stays in
                    // the box for editing.
                    activity.inputField.setText("");
                    ChatMessage message = ChatRoomActivity.createSelfMessage(activity, activity.lastSignText);
                    if (message != null)
                    {
                        ChatWaitHandler handler = activity.getHandlerForTag(message.getLocalId());
                        if (handler!= null)
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    }
                }
                break;
            case R.id.chat_emoji_grid:
                activity.requestJoin();
                break;
            case R.id.toolbar:
                ViewUtils.hideSoftInput(activity.inputField);
                // After the keyboard is hidden, message 1000 is posted to uiHandler with a 300 ms
                // delay.
                activity.uiHandler.sendEmptyMessageDelayed(1000, 300L);
                break;
            default:
                break;
            }
        }
    }
}
