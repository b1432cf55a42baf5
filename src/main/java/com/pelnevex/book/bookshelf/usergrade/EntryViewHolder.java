/*
 * Plain holder for one message list row: the row's views, the entry it shows, its position and two
 * per-row flags, all public so that the adapter reads and writes them directly.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdMessageData;

public final class EntryViewHolder {
    public ImageView badgeImage;
    public View badgeView;
    public Button actionButton;
    public View footerView;
    public View gradeView;
    public boolean expanded;
    public View itemView;
    public TextView descText;
    public ImageView coverImage;
    public boolean selected;
    public NdMessageData.Entry entry;
    public TextView countText;
    public int position;
    public TextView titleText;
}
