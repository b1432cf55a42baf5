/*
 * Supplies the rows of a chat list from a list of ChatMessage. Every row inflates one layout that
 * holds all possible blocks, and each bind shows one block and hides the rest. The setters inject
 * the image loader, listeners, mode and items. The loader is passed to cover views when a row is
 * inflated, so it has to be set before the first getView. getView picks one of four looks in a
 * fixed order: a system line for image messages, a rebuilt list of read cards, a delivered
 * recommend banner, or a normal bubble. Self messages go on the right and all others on the left.
 * Avatars come from the loader's cache. On a miss a placeholder is shown and an async bind is
 * started, unless mode is 2. Taps are passed to the injected listeners, with each view's tag
 * carrying either the message or a link.
 */
package com.pelnevex.book.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.Attachment;
import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.chat.message.MessageCard;
import com.pelnevex.book.chat.message.MessageReadInfo;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.emoji.EmojiTextView;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

public final class ChatAdapter  extends BaseAdapter
{
    /**
     * Package-visible so ChatItemClickListener can read it when a click happens, not when the row
     * is bound, so changing it later affects rows already on screen.
     */
    ChatItemListener itemListener;
    /**
     * Used to inflate rows and build card views, and read by ChatUrlClickListener as the context
     * for opening links.
     */
    Activity context;

    /**
     * When true, left-side text goes through ViewTextHelper.setHtmlText. Otherwise it is set as
     * plain text. Right-side text is always plain.
     */
    private boolean emojiEnabled = false;
    /**
     * Kept by reference, so the caller's later changes to this list are seen on the next bind.
     */
    private ArrayList<ChatMessage> items;
    /**
     * When null, avatar lookup and async loading are skipped, and read-card images are not
     * requested.
     */
    private DrawableLoader drawablePuller;
    /**
     * A value of 2 stops async avatar binds on a cache miss, so only the placeholder shows. Any
     * other value lets them start.
     */
    private int mode;
    private BitmapDrawableCache styleHelper;

    /**
     * Target width and height for scaling and cropping cached avatars on both sides.
     */
    private ScreenSize avatarStyle;

    /**
     * clickListener goes on avatar frames whose tag is the ChatMessage. quoteClickListener goes on
     * the action of a delivered recommend banner.
     */
    private OnClickListener clickListener, quoteClickListener;
    /**
     * Set on card action views and read cards, whose tag holds the link, so the listener can read
     * the target from the view it receives.
     */
    private OnClickListener linkClickListener;
    /**
     * Only applied to rows inflated after it is set. Rows created earlier keep the listener they
     * were given.
     */
    private OnTouchListener touchListener;

    /**
     * 构造器
     */
    public ChatAdapter(Activity context, boolean emojiAble)
    {
        this.context = context;
        this.emojiEnabled = emojiAble;
        // Both the right and left avatars are scaled to this one small size.
        this.avatarStyle = AvatarSize.createAvatarIcon(AvatarSize.SMALL);
    }

    public void setDrawablePuller(DrawableLoader puller)
    {
        this.drawablePuller = puller;
    }

    public void setStyleHelper(BitmapDrawableCache styleHelper)
    {
        this.styleHelper = styleHelper;
    }

    public void setItems(ArrayList<ChatMessage> items)
    {
        this.items = items;
    }

    public void setTouchListener(View.OnTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    public void setItemListener(ChatItemListener itemListener)
    {
        this.itemListener = itemListener;
    }

    public void setClickListener(OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setQuoteClickListener(OnClickListener clickListener)
    {
        this.quoteClickListener = clickListener;
    }

    public void setLinkClickListener(OnClickListener linkClickListener)
    {
        this.linkClickListener = linkClickListener;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Returning false for every position stops the list's own item clicks. Taps work only
        // through listeners attached to inner views.
        return false;
    }

    @Override
    public int getCount()
    {
        // Zero until setItems is called with a list, so the view shows no rows before then.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they change when messages are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent)
    {
        View convertView = convert;
        // A new row and its holder are built only when there is no recycled view. The lookups and
        // one-time setup below (emoji size, avatar style, cover loader) are then kept in the tag
        // for every later reuse.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.view_chat_row, null);

            convertView.setOnTouchListener(touchListener);

            ChatViewHolder holder = new ChatViewHolder();
            convertView.setTag(holder);

            holder.timeLabel = (TextView) convertView.findViewById(R.id.chat_time_label);
            holder.systemText = (TextView) convertView.findViewById(R.id.chat_system_text);
            holder.recommendBlock = convertView.findViewById(R.id.chat_follow_recommend_block);
            holder.recommendText = (TextView) convertView.findViewById(R.id.chat_follow_title);
            holder.recommendAction = convertView.findViewById(R.id.chat_follow_action);

            holder.leftBubble = convertView.findViewById(R.id.chat_left_bubble_block);

            StyleAvatarView svleft = (StyleAvatarView) convertView.findViewById(R.id.chat_left_avatar);
            svleft.setAvatarStyle(AvatarSize.SMALL);
            // The avatar image is cleared once at creation. Each bind then sets a cached bitmap or
            // the placeholder.
            svleft.setAvatarDrawable(null);
            holder.leftAvatarFrame = svleft;
            holder.leftAvatar = svleft.getAvatarImage();

            holder.leftName = (TextView) convertView.findViewById(R.id.chat_left_title);
            holder.leftSubtitle = (TextView) convertView.findViewById(R.id.chat_left_subtitle);
            holder.leftText = (EmojiTextView) convertView.findViewById(R.id.chat_left_text);
            // All emoji text views in the row use the same 30dp emoji size.
            holder.leftText.setEmojiSize(ViewUtils.dp(30));
            holder.leftTextBox = convertView.findViewById(R.id.chat_left_bubble_text_block);

            holder.leftCardBlock = convertView.findViewById(R.id.chat_left_card_block);
            holder.leftCardText = (EmojiTextView) convertView.findViewById(R.id.chat_left_card_text);
            holder.leftCardText.setEmojiSize(ViewUtils.dp(30));

            StyleBookCoverView sbc = (StyleBookCoverView) convertView.findViewById(R.id.chat_left_card_cover);
            // The loader is captured here, so a later setDrawablePuller does not reach covers in
            // rows already inflated.
            sbc.setDrawablePullover(drawablePuller);
            sbc.setCoverStyle(CoverSize.CHATRECOMMEND);
            sbc.setIsNeedImageSelector(false);
            holder.leftCardCover = sbc;

            holder.leftCardTitle = (TextView) convertView.findViewById(R.id.chat_left_card_book_name);
            holder.leftCardAuthor = (TextView) convertView.findViewById(R.id.chat_left_card_author);
            holder.leftCardStatus = (TextView) convertView.findViewById(R.id.chat_left_card_finish_status);
            holder.leftCardLink = convertView.findViewById(R.id.chat_left_card_action_a);
            holder.leftCardLinkB = convertView.findViewById(R.id.chat_left_card_action_b);

            holder.rightAvatar = (ImageView) convertView.findViewById(R.id.chat_right_avatar);

            holder.rightBlock = convertView.findViewById(R.id.chat_right_bubble_block);

            StyleAvatarView svright = (StyleAvatarView) convertView.findViewById(R.id.chat_sms_avatar);
            svright.setAvatarStyle(AvatarSize.SMALL);
            svright.setAvatarDrawable(null);
            holder.smsAvatarFrame = svright;
            holder.smsAvatar = svright.getAvatarImage();

            holder.smsText = (EmojiTextView) convertView.findViewById(R.id.chat_sms_text);
            holder.smsText.setEmojiSize(ViewUtils.dp(30));
            holder.smsTextBox = convertView.findViewById(R.id.chat_sms_bubble_block);

            holder.bookPanel = convertView.findViewById(R.id.chat_shelf_book_outer_block);
            holder.bookText = (EmojiTextView) convertView.findViewById(R.id.chat_shelf_book_recommend_text);
            holder.bookText.setEmojiSize(ViewUtils.dp(30));

            holder.bookCover = (StyleBookCoverView) convertView.findViewById(R.id.chat_shelf_book_cover);
            holder.bookCover.setDrawablePullover(drawablePuller);
            holder.bookCover.setCoverStyle(CoverSize.CHATRECOMMEND);
            holder.bookCover.setIsNeedImageSelector(false);

            holder.bookTitle = (TextView) convertView.findViewById(R.id.chat_shelf_book_name);
            holder.bookAuthor = (TextView) convertView.findViewById(R.id.chat_shelf_book_author);
            holder.bookStatus = (TextView) convertView.findViewById(R.id.chat_shelf_book_finish_status);
            holder.bookActionA = convertView.findViewById(R.id.chat_shelf_book_recommend_action);
            holder.bookActionB = convertView.findViewById(R.id.chat_shelf_book_action);

            holder.progress = (ProgressBar) convertView.findViewById(R.id.chat_row_progress_bar);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.chat_status_label);

            holder.recommendList = (LinearLayout) convertView.findViewById(R.id.chat_recommend_outer_block);
        }

        if (convertView == null)
        {
            return new View(context);
        }

        ChatViewHolder holder = null;
        Object tag = convertView.getTag();
        if (tag != null && tag instanceof ChatViewHolder)
            holder = (ChatViewHolder) tag;

        // The current index is stored on each bind, because the banner margin below depends on it.
        holder.position = position;
        // items must be set, and the position must be below getCount.
        ChatMessage item = items.get(position);
        // A null message returns the row without touching its views.
        if (item == null)
            return convertView;

        holder.item = item;

        // The timestamp shows only when the message reports isRead. Otherwise the label is removed
        // from layout.
        if (holder.item.isRead())
        {
            holder.timeLabel.setText(SyncManager.formatTime(item.getSendTime()));
            holder.timeLabel.setVisibility(View.VISIBLE);
        } else
        {
            holder.timeLabel.setVisibility(View.GONE);
        }

        // The four cases are tested in order and the first match wins. For example, an image
        // message that also has read users renders as the system line. Each branch hides the other
        // branches' blocks, because a recycled row may still show them.
        if (item.isImageMessage())
        {
            if (!TextUtils.isEmpty(item.getContent()))
            {
                holder.systemText.setText(item.getContent());
                holder.systemText.setVisibility(View.VISIBLE);
            } else
                holder.systemText.setVisibility(View.GONE);
            holder.leftBubble.setVisibility(View.GONE);
            holder.rightBlock.setVisibility(View.GONE);
            holder.recommendBlock.setVisibility(View.GONE);
            holder.recommendList.setVisibility(View.GONE);
        } else if (item.hasReadUsers())
        {
            // The read-card list is cleared and rebuilt from the message's read info on every
            // bind.
            appendRecommendSection(holder.recommendList, item.getReadInfo());
            holder.recommendList.setVisibility(View.VISIBLE);
            holder.recommendBlock.setVisibility(View.GONE);
            holder.leftBubble.setVisibility(View.GONE);
            holder.rightBlock.setVisibility(View.GONE);
            holder.systemText.setVisibility(View.GONE);
        } else if (item.isDelivered())
        {
            holder.recommendBlock.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.recommendBlock.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams)
            {
                ((LinearLayout.LayoutParams) params).topMargin = holder.position == 0 ? 50 : 0;
            }
            holder.leftBubble.setVisibility(View.GONE);
            holder.rightBlock.setVisibility(View.GONE);
            holder.systemText.setVisibility(View.GONE);
            holder.recommendList.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getContent()))
            {
                // Content is parsed as HTML here, unlike the image-message line above, which is
                // plain text.
                holder.recommendText.setText(Html.fromHtml(item.getContent()));
                holder.recommendText.setVisibility(View.VISIBLE);
            } else
                holder.recommendText.setVisibility(View.GONE);
            // Set on each bind, so the banner action always uses the current quoteClickListener.
            holder.recommendAction.setOnClickListener(quoteClickListener);
        } else
        {
            holder.systemText.setVisibility(View.GONE);
            holder.recommendBlock.setVisibility(View.GONE);
            holder.recommendList.setVisibility(View.GONE);
            if (item.isSelf())
            {
                ChatViewHolder myHolder = null;
                ChatMessage myItem = null;
                // The do-while(false) lets the null check break out and skip the rest of the bind.
                do
                {
                    if (holder == null || item == null)
                        break;

                    myHolder = holder;
                    myItem = item;

                    myHolder.leftBubble.setVisibility(View.GONE);
                    myHolder.rightBlock.setVisibility(View.VISIBLE);

                    String headUrl = null;
                    Drawable frontDrawable = null;
                    if (drawablePuller != null)
                    {
                        // The avatar URL comes from getQuote and is cached under the "sms_avatar"
                        // key, which the left branch also uses.
                        headUrl = item.getQuote();
                        frontDrawable = drawablePuller.getDrawableFromCache("sms_avatar", headUrl);
                        if (frontDrawable != null)
                        {
                            // The cached drawable is cast to BitmapDrawable, scaled to
                            // avatarStyle's width and height, then center-cropped to that same
                            // size. The cache entry under this key must therefore be a bitmap.
                            Bitmap bitmap = BitmapUtils.cropCenter(Bitmap.createScaledBitmap(((BitmapDrawable) frontDrawable).getBitmap(),
                                    avatarStyle.width, avatarStyle.height, true),
                                    avatarStyle.width, avatarStyle.height);
                            myHolder.smsAvatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            // This flag records whether a real avatar, not the placeholder, was
                            // shown on this bind.
                            myHolder.smsAvatarSet = true;
                        } else
                        {
                            myHolder.smsAvatar.setBackgroundResource(R.drawable.default_user_head_cropper);
                            myHolder.smsAvatarSet = false;
                            // In mode 2 a cache miss leaves the placeholder in place. Any other
                            // mode asks the loader to fill this view for this list position.
                            if (mode != 2)
                                drawablePuller.bindShapedBackground((AbsListView) parent, position, myHolder.smsAvatar, "sms_avatar", headUrl,
                                        avatarStyle);
                        }
                    }

                    // Send status 0 shows neither indicator. Status 1 shows only the progress bar.
                    // Any other value shows the status label, and tapping it passes this holder
                    // and message to itemListener.
                    if (item.getSendStatus() == 0)
                    {
                        myHolder.statusLabel.setVisibility(View.GONE);
                        myHolder.statusLabel.setOnClickListener(null);
                        myHolder.progress.setVisibility(View.GONE);
                    } else if (item.getSendStatus() == 1)
                    {
                        myHolder.statusLabel.setVisibility(View.GONE);
                        myHolder.statusLabel.setOnClickListener(null);
                        myHolder.progress.setVisibility(View.VISIBLE);
                    } else
                    {
                        myHolder.progress.setVisibility(View.GONE);
                        myHolder.statusLabel.setVisibility(View.VISIBLE);
                        // A new listener is made on each bind, holding the holder and message from
                        // this bind.
                        myHolder.statusLabel.setOnClickListener(new ChatItemClickListener(this, myHolder, myItem));
                    }

                    myHolder.smsAvatarFrame.setOnClickListener(clickListener);
                    // The message is stored as the tag so clickListener can tell whose avatar was
                    // tapped.
                    myHolder.smsAvatarFrame.setTag(item);

                    Attachment attachment = item.getAttachment();

                    // Link listeners are cleared first, so a recycled row bound to a plain-text
                    // message keeps no handlers from an earlier attachment.
                    myHolder.bookActionA.setOnClickListener(null);
                    myHolder.bookActionB.setOnClickListener(null);

                    // A message with an attachment shows the book panel in place of the text
                    // bubble. Its optional text goes above the book details.
                    if (attachment != null)
                    {
                        myHolder.smsTextBox.setVisibility(View.GONE);
                        myHolder.bookPanel.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(item.getContent()))
                        {
                            myHolder.bookText.setText(item.getContent());
                            myHolder.bookText.setVisibility(View.VISIBLE);
                        } else
                        {
                            myHolder.bookText.setVisibility(View.GONE);
                        }

                        myHolder.bookCover.setImageUrl(attachment.getResImg());
                        myHolder.bookTitle.setText(attachment.getResName());
                        myHolder.bookAuthor.setText(attachment.getIntroduce());
                        myHolder.bookStatus.setText(attachment.getAuthor());
                        // Both action views carry the same link in their tag, so either one opens
                        // it through linkClickListener.
                        myHolder.bookActionA.setTag(attachment.getHref());
                        myHolder.bookActionA.setOnClickListener(linkClickListener);
                        myHolder.bookActionB.setTag(attachment.getHref());
                        myHolder.bookActionB.setOnClickListener(linkClickListener);
                    } else
                    {
                        myHolder.smsTextBox.setVisibility(View.VISIBLE);
                        myHolder.bookPanel.setVisibility(View.GONE);
                        // Self text is always set as plain text, whatever emojiEnabled is.
                        myHolder.smsText.setText(item.getContent());
                    }
                } while (false);
            } else
            {
                ChatViewHolder myHolder = null;
                do
                {
                    if (holder == null || item == null)
                        break;

                    myHolder = holder;

                    myHolder.leftBubble.setVisibility(View.VISIBLE);
                    myHolder.rightBlock.setVisibility(View.GONE);

                    String headUrl = null;
                    Drawable frontDrawable = null, backDrawable = null;

                    if (drawablePuller != null)
                    {
                        headUrl = item.getQuote();
                        frontDrawable = drawablePuller.getDrawableFromCache("sms_avatar", headUrl);
                        // A second image is looked up by getExt with a null key. It is set
                        // directly without scaling and is only loaded on this incoming side.
                        backDrawable = drawablePuller.getDrawableFromCache(null, myHolder.item.getExt());

                        if (backDrawable != null)
                        {
                            myHolder.rightAvatarSet = true;
                            myHolder.rightAvatar.setBackgroundDrawable(backDrawable);
                        } else
                        {
                            myHolder.rightAvatar.setBackgroundDrawable(null);
                            myHolder.rightAvatarSet = false;
                            // On a miss the background is cleared first, so a recycled row does
                            // not show another message's image while loading.
                            if (mode != 2)
                                drawablePuller.bindImage((AbsListView) parent, position, myHolder.rightAvatar, item.getExt());
                        }

                        if (frontDrawable != null)
                        {
                            Bitmap bitmap = BitmapUtils.cropCenter(Bitmap.createScaledBitmap(((BitmapDrawable) frontDrawable).getBitmap(),
                                    avatarStyle.width, avatarStyle.height, true),
                                    avatarStyle.width, avatarStyle.height);
                            myHolder.leftAvatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            myHolder.leftAvatarSet = true;
                        } else
                        {
                            myHolder.leftAvatar.setBackgroundResource(R.drawable.default_user_head_cropper);
                            myHolder.leftAvatarSet = false;
                            if (mode != 2)
                                drawablePuller.bindShapedBackground((AbsListView) parent, position, myHolder.leftAvatar, "sms_avatar", headUrl,
                                        avatarStyle);
                        }
                    }

                    // The sender label shown above incoming bubbles comes from getSendTag.
                    myHolder.leftName.setText(item.getSendTag());

                    // The subtitle shows only when extra is non-empty and is not the word "null"
                    // in any letter case. Break tags are normalized, and links are colored and
                    // sent to ChatUrlClickListener.
                    if (!TextUtils.isEmpty(item.getExtra()) && !"null".equals(item.getExtra().toLowerCase()))
                    {
                        ViewTextHelper.setHtmlTextWithColor(context, myHolder.leftSubtitle, StyleHelper.normalizeBreakTags(item.getExtra()),
                                new ChatUrlClickListener(this), R.color.link_color, true);
                        myHolder.leftSubtitle.setVisibility(View.VISIBLE);
                    } else
                        myHolder.leftSubtitle.setVisibility(View.GONE);

                    myHolder.leftAvatarFrame.setOnClickListener(clickListener);
                    myHolder.leftAvatarFrame.setTag(item);

                    Attachment attachment = item.getAttachment();
                    myHolder.leftCardLink.setOnClickListener(null);
                    myHolder.leftCardLinkB.setOnClickListener(null);

                    if (attachment != null)
                    {
                        myHolder.leftTextBox.setVisibility(View.GONE);
                        myHolder.leftCardBlock.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(item.getContent()))
                        {
                            // With emoji enabled, card text is parsed as HTML with no link
                            // handler. Otherwise it is set as plain text.
                            if (emojiEnabled)
                                ViewTextHelper.setHtmlText(context, myHolder.leftCardText, item.getContent(), null);
                            else
                                myHolder.leftCardText.setText(item.getContent());
                            myHolder.leftCardText.setVisibility(View.VISIBLE);
                        } else
                        {
                            myHolder.leftCardText.setVisibility(View.GONE);
                        }

                        myHolder.leftCardCover.setImageUrl(attachment.getResImg());
                        myHolder.leftCardTitle.setText(attachment.getResName());
                        myHolder.leftCardAuthor.setText(attachment.getIntroduce());
                        myHolder.leftCardStatus.setText(attachment.getAuthor());
                        myHolder.leftCardLink.setTag(attachment.getHref());
                        myHolder.leftCardLink.setOnClickListener(linkClickListener);
                        myHolder.leftCardLinkB.setTag(attachment.getHref());
                        myHolder.leftCardLinkB.setOnClickListener(linkClickListener);
                    } else
                    {
                        myHolder.leftTextBox.setVisibility(View.VISIBLE);
                        myHolder.leftCardBlock.setVisibility(View.GONE);

                        // The same emoji switch applies to the plain incoming text bubble.
                        if (emojiEnabled)
                            ViewTextHelper.setHtmlText(context, myHolder.leftText, item.getContent(), null);
                        else
                            myHolder.leftText.setText(item.getContent());
                    }
                } while (false);
            }
        }

        return convertView;
    }

    /**
     * Takes effect on the next bind. Loads already requested for bound rows are not cancelled.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Fills the list container with an optional summary line, then one card per reader, with a
     * divider between adjacent cards.
     */
    private void appendRecommendSection(LinearLayout list, MessageReadInfo info)
    {
        if (list == null || info == null)
            return;

        // Old children are removed first, because a recycled row keeps the cards from its previous
        // message.
        list.removeAllViews();
        // 12dp is used as the horizontal padding of the summary and image cards, and as their
        // bottom padding.
        int h = ViewUtils.dp(12);

        String summary = info.getSummary();
        if (!TextUtils.isEmpty(summary))
        {
            TextView text = new TextView(context);
            text.setText(summary);
            text.setTextColor(context.getResources().getColor(R.color.black));
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            text.setPadding(h, ViewUtils.dp(10), h, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            list.addView(text, params);
        }
        
        // One divider LayoutParams, as tall as R.dimen.divider, is shared by every divider in this
        // list.
        LinearLayout.LayoutParams boundParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		(int) context.getResources().getDimension(R.dimen.divider));

        ArrayList<MessageCard> cards = info.getReaders();
        // When there are no readers, only the summary, if any, is shown.
        if (cards == null || cards.isEmpty())
            return;

        int count = cards.size();
        for (int i = 0; i < count; i++)
        {
            MessageCard card = cards.get(i);
            ViewGroup target = null;
            do
            {
                // Kind 0 builds an image banner with its title laid over the bottom. Kind 1 builds
                // a text row with a small cover on the right. Other kinds build nothing and are
                // skipped below.
                if (card.getKind() == 0)
                {
                    FrameLayout fl = new FrameLayout(context);
                    target = fl;
                    fl.setPadding(h, ViewUtils.dp(9), h, h);

                    do
                    {
                        if (card == null)
                            break;

                        ImageView iv = new ImageView(context);
                        if (drawablePuller != null)
                            drawablePuller.submitTask(0, null, card.getImageUrl(), R.drawable.default_book_first_loading, new ChatAvatarPullListener(this, iv));
                        // The banner image fills the width at a fixed 159dp height.
                        fl.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp(159)));

                        TextView text = new TextView(context);
                        text.setBackgroundResource(R.drawable.recommend_title_background);
                        text.setGravity(Gravity.CENTER_VERTICAL);
                        int dh = ViewUtils.dp(7);
                        text.setPadding(dh, 0, dh, 0);
                        text.setSingleLine(true);
                        text.setText(card.getTitle());
                        text.setTextColor(context.getResources().getColor(R.color.recommend_title));
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        // A 36dp title strip is pinned to the bottom of the frame, over the image.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp(36));
                        params.gravity = Gravity.BOTTOM;
                        fl.addView(text, params);
                    } while (false);
                } else if (card.getKind() == 1)
                {
                    LinearLayout ll = new LinearLayout(context);
                    target = ll;
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    
                    TextView text = new TextView(context);
                    text.setPadding(ViewUtils.dp(15), 0, ViewUtils.dp(12), 0);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    // The title is limited to two lines, with an ellipsis at the end.
                    text.setMaxLines(2);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    text.setText(card.getTitle());
                    text.setTextColor(context.getResources().getColor(R.color.black));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    text.setLineSpacing(ViewUtils.dpf(2.5f), 1f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // Weight 1 lets the text take all the width the cover does not use.
                    params.weight = 1;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    ll.addView(text, params);
                    
                    StyleBookCoverView cover = new StyleBookCoverView(context);
                    cover.setDrawablePullover(drawablePuller);
                    cover.setCoverStyle(CoverSize.CHATSYSRECOMMEND);
                    cover.setIsNeedImageSelector(false);
                    cover.setImageUrl(card.getImageUrl());
                    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = ViewUtils.dp(12);
                    params.topMargin = ViewUtils.dp(10);
                    params.bottomMargin = ViewUtils.dp(10);
                    ll.addView(cover, params);
                }
            } while (false);

            if (target == null)
                continue;

            target.setOnClickListener(linkClickListener);
            target.setBackgroundResource(R.drawable.pressable_reading_pager_item_background);
            // The card's link is stored as the tag so linkClickListener can open it.
            target.setTag(card.getHref());
            list.addView(target);

            // A divider is added after every card except index count-1. For example, with 3 cards,
            // dividers follow cards 0 and 1.
            if (i >= count - 1)
                continue;

            View bound = new View(context);
            bound.setBackgroundResource(R.drawable.bar_line_bg);
            list.addView(bound, boundParams);
        }
    }
}
