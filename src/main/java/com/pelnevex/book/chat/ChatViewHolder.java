/*
 * Holds one chat row's views, looked up once when the row is inflated, plus the position and
 * message of its latest bind. The adapter keeps it as the row's tag and rebinds it whenever the
 * row is recycled.
 */
package com.pelnevex.book.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.emoji.EmojiTextView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;

public final class ChatViewHolder
{
    /**
     * Overwritten on every bind. The adapter reads it for the first-row banner margin.
     */
    public int position;
    public ChatMessage item;

    // 聊天时间的显示
    public TextView timeLabel;
    public TextView systemText;

    public View recommendBlock;
    public TextView recommendText;
    public View recommendAction;

    // 左边聊天内容分组
    public View leftBubble;
    public ImageView leftAvatar;
    public View leftAvatarFrame;
    /**
     * True when the avatar came from the cache. False when the placeholder is shown and an async
     * load may be pending.
     */
    public boolean leftAvatarSet;
    public TextView leftName;
    public TextView leftSubtitle;
    public EmojiTextView leftText;
    public View leftTextBox;

    public View leftCardBlock;
    public EmojiTextView leftCardText;
    public StyleBookCoverView leftCardCover;
    public TextView leftCardTitle;
    public TextView leftCardAuthor;
    public TextView leftCardStatus;
    public View leftCardLink;
    public View leftCardLinkB;

    // 右边聊天内容分组
    public View rightBlock;
    /**
     * Filled only for incoming messages, from the image at the message's getExt.
     */
    public ImageView rightAvatar;
    public boolean rightAvatarSet;

    /**
     * The sms and book fields belong to the right-side block used for the user's own messages.
     */
    public View smsAvatarFrame;
    public ImageView smsAvatar;
    public boolean smsAvatarSet;
    public EmojiTextView smsText;
    public View smsTextBox;
    public View bookPanel;
    public EmojiTextView bookText;
    public StyleBookCoverView bookCover;
    public TextView bookTitle;
    public TextView bookAuthor;
    public TextView bookStatus;
    public View bookActionA;
    public View bookActionB;
    /**
     * Progress and status label show send state: the bar for status 1, the label for any status
     * other than 0 and 1.
     */
    public ProgressBar progress;
    public TextView statusLabel;

    /**
     * Its children are rebuilt on every bind of a message with read users.
     */
    public LinearLayout recommendList;
}
