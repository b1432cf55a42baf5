/*
 * List adapter that renders one conversation as chat bubbles. Each row layout holds two panels,
 * one for the other party and one for the current user. getView shows one panel depending on
 * whether the entry's sendId equals selfId, and fills in name, avatar and text from the values
 * given to the setters. Avatars come from the image loader's cache when present; otherwise a
 * default image is shown while the loader binds the real one, unless loadMode is 2. Long-pressing
 * a bubble and tapping the resend button reach listeners supplied by the owner.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.netprotocol.NdMessageData;

import java.util.ArrayList;

public final class MessageAdapter extends BaseAdapter {
    /**
     * This name and avatar are written into every entry not sent by selfId when that entry is
     * drawn.
     */
    private String otherHeadImg;
    private String otherNickName;
    /**
     * The caller's list is kept by reference, so changes made to it show after
     * notifyDataSetChanged without calling setEntries again.
     */
    private ArrayList<NdMessageData.Entry> entries;

    private String selfId;

    EntryClickCallback resendListener;
    private View.OnLongClickListener longClickListener;

    /**
     * When loadMode is 2, avatars missing from the cache are not requested, so those rows keep the
     * default image.
     */
    private int loadMode;
    private Activity context;

    private DrawableLoader imageLoader;

    /**
     * These are taken from the default avatar bitmap, so every loaded avatar is scaled to the
     * placeholder's size.
     */
    private int avatarWidth, avatarHeight;

    private String selfNickName;
    private String selfHeadImg;

    public MessageAdapter(Activity context) {
        this.context = context;
        // The cast requires default_avatar to be a bitmap drawable.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.default_avatar);
        Bitmap bitmap = bd.getBitmap();
        avatarWidth = bitmap.getWidth();
        avatarHeight = bitmap.getHeight();
    }

    public final void setImageLoader(DrawableLoader loader) {
        imageLoader = loader;
    }

    public final void setSelfId(String id) {
        selfId = id;
    }

    public final void setSelfNickName(String name) {
        selfNickName = name;
    }

    public final void setSelfHeadImg(String headImg) {
        selfHeadImg = headImg;
    }

    public final void setOtherNickName(String name) {
        otherNickName = name;
    }

    public final void setOtherHeadImg(String headImg) {
        this.otherHeadImg = headImg;
    }

    public final void setEntries(ArrayList<NdMessageData.Entry> entries) {
        this.entries = entries;
    }

    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public final void setResendListener(EntryClickCallback listener) {
        resendListener = listener;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows are never enabled as list items; interaction goes through the bubble long-click and
        // the resend button instead.
        return false;
    }

    @Override
    public final int getCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return entries != null ? entries.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is only the position, so prepending an older page shifts the id of every existing
        // row.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EntryViewHolder holder;
        if (view == null) {
            // A new row caches its subviews in a holder stored as the view's tag, so recycled rows
            // skip the lookups. The other party's panel fills itemView, coverImage, titleText and
            // gradeView; the user's panel fills badgeView, badgeImage, countText and footerView.
            view = View.inflate(context, 2130903377, null);
            holder = new EntryViewHolder();
            view.setTag(holder);
            holder.itemView = view.findViewById(R.id.panel_other);
            StyleAvatarView coverAvatar = (StyleAvatarView) view
                    .findViewById(R.id.other_avatar);
            // The drawable and selector are cleared so that only the bitmap set for each row
            // appears in the avatar.
            coverAvatar.setAvatarStyle(AvatarSize.SMALL);
            coverAvatar.setAvatarDrawable(null);
            coverAvatar.setAvatarSelector(null);
            holder.coverImage = coverAvatar.getAvatarImage();
            holder.titleText = (TextView) view.findViewById(R.id.other_content);
            holder.gradeView = view.findViewById(R.id.panel_other_content);
            holder.badgeView = view.findViewById(R.id.panel_mine);
            StyleAvatarView badgeAvatar = (StyleAvatarView) view
                    .findViewById(R.id.mine_avatar);
            badgeAvatar.setAvatarStyle(AvatarSize.SMALL);
            badgeAvatar.setAvatarDrawable(null);
            badgeAvatar.setAvatarSelector(null);
            holder.badgeImage = badgeAvatar.getAvatarImage();
            holder.countText = (TextView) view.findViewById(R.id.mine_content);
            holder.footerView = view.findViewById(R.id.panel_mine_content);
            holder.descText = (TextView) view.findViewById(R.id.inv_time);
            holder.actionButton = (Button) view.findViewById(R.id.btn_send);
        } else {
            Object tag = view.getTag();
            if (tag != null && tag instanceof EntryViewHolder) {
                holder = (EntryViewHolder) tag;
            } else {
                holder = null;
            }
        }
        // Position and entry are set on every bind because a recycled holder still carries the
        // previous row's values.
        holder.position = position;
        NdMessageData.Entry entry = entries.get(position);
        if (entry != null) {
            holder.entry = entry;
            // The time label appears only on entries flagged isShowSendTime.
            if (holder.entry.isShowSendTime) {
                holder.descText.setText(SyncManager.formatTime(entry.sendTime));
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }
            if (entry.sendId.equals(selfId)) { // 自己发送的消息
                // The entry itself is changed, so the self name and avatar stay on it in the
                // shared list after this row is drawn.
                entry.sendNickName = selfNickName;
                entry.sendHeadImg = selfHeadImg;
                holder.itemView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.VISIBLE);
                if (imageLoader != null) {
                    Drawable drawable = imageLoader.getDrawableFromCache(
                            "sms_avatar", entry.sendHeadImg);
                    if (drawable != null) {
                        // A cached avatar is scaled to the placeholder size and shaped before
                        // display; expanded records that the cached image was used.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmap = Bitmap.createScaledBitmap(bitmap, avatarWidth, avatarHeight, true);
                        bitmap = BitmapUtils.getShapedBitmap(bitmap, avatarWidth, avatarHeight);
                        holder.badgeImage.setImageBitmap(bitmap);
                        holder.expanded = true;
                    } else {
                        holder.badgeImage.setImageResource(R.drawable.default_avatar);
                        holder.expanded = false;
                        // On a cache miss the default image stays visible while the loader fetches
                        // and shapes the image for this position. parent is cast to AbsListView,
                        // so the adapter must back a list view.
                        if (loadMode != 2) {
                            imageLoader.bindShapedImage((AbsListView) parent, position,
                                    holder.badgeImage, "sms_avatar",
                                    entry.sendHeadImg,
                                    new ScreenSize(avatarWidth, avatarHeight));
                        }
                    }
                }
                // checkMsgId decides whether the content is shown as plain text or rendered as
                // HTML.
                if (MetaDetailHelper.checkMsgId(entry.sendId, entry.sendId)) {
                    holder.countText.setText(entry.content);
                } else {
                    ViewTextHelper.setHtmlText(context, holder.countText, entry.content, null);
                }
                // Both the text and its bubble carry the entry as their tag, which
                // MessageLongClickListener reads to pick the pending entry.
                holder.countText.setTag(entry);
                holder.countText.setOnLongClickListener(longClickListener);
                holder.footerView.setTag(entry);
                holder.footerView.setOnLongClickListener(longClickListener);
                // An empty autoId marks an unsent message, as SendMessageCallback sets after a
                // failure, so only then is the resend button shown. Otherwise its listener is
                // cleared so that a recycled row cannot resend a stale entry.
                if (TextUtils.isEmpty(entry.autoId)) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new EntryClickListener(this, holder, entry));
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.actionButton.setOnClickListener(null);
                }
            } else {
                // Messages from the other party mirror the branch above on the other party's
                // panel, without a resend button.
                entry.sendNickName = otherNickName;
                entry.sendHeadImg = otherHeadImg;
                holder.itemView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.GONE);
                if (imageLoader != null) {
                    Drawable drawable = imageLoader.getDrawableFromCache(
                            "sms_avatar", entry.sendHeadImg);
                    if (drawable != null) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmap = Bitmap.createScaledBitmap(bitmap, avatarWidth, avatarHeight, true);
                        bitmap = BitmapUtils.getShapedBitmap(bitmap, avatarWidth, avatarHeight);
                        holder.coverImage.setImageBitmap(bitmap);
                        holder.selected = true;
                    } else {
                        holder.coverImage.setImageResource(R.drawable.default_avatar);
                        holder.selected = false;
                        if (loadMode != 2) {
                            imageLoader.bindShapedImage((AbsListView) parent, position,
                                    holder.coverImage, "sms_avatar",
                                    entry.sendHeadImg,
                                    new ScreenSize(avatarWidth, avatarHeight));
                        }
                    }
                }
                if (MetaDetailHelper.checkMsgId(entry.sendId, entry.sendId)) {
                    holder.titleText.setText(entry.content);
                } else {
                    ViewTextHelper.setHtmlText(context, holder.titleText, entry.content, null);
                }
                holder.titleText.setTag(entry);
                holder.titleText.setOnLongClickListener(longClickListener);
                holder.gradeView.setTag(entry);
                holder.gradeView.setOnLongClickListener(longClickListener);
            }
        }
        return view;
    }

    public final void setLoadMode(int mode) {
        loadMode = mode;
    }
}
