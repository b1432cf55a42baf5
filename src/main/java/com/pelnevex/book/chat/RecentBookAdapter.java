/*
 * Lists recently read books, one row per entry in the ArrayList given to setData. getView inflates
 * or reuses a row, fills in the cover, name, chapter and last read time, and attaches the entry
 * and the activity's click listener to it. The last row swaps in a different content layout.
 */
package com.pelnevex.book.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.netprotocol.ChatUserDetailData;

import java.util.ArrayList;

public final class RecentBookAdapter extends ChatBaseAdapter
{
    final ChatMoreDetailActivity activity;

    public RecentBookAdapter(ChatMoreDetailActivity activity, Context context)
    {
        super(activity);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void setData(Object data)
    {
        // Anything that is not an ArrayList, including null, is ignored, and the list already
        // stored is kept.
        if ((data != null) && (data instanceof ArrayList<?>))
        {
            books = (ArrayList<ChatUserDetailData.ResEntry>) data;
        }
    }

    @Override
    public int getCount()
    {
        return (books != null) ? books.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (books != null)
        {
            return books.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View childView;
        if (convertView == null)
        {
            // A new row is inflated only when there is no view to reuse.
            childView = View.inflate(context, R.layout.listitem_book_chat, null);
        }
        else
        {
            childView = convertView;
        }
        if ((books != null) && (position < books.size()))
        {
            ChatUserDetailData.ResEntry entry = books.get(position);
            if ((entry != null) && (childView != null))
            {
                StyleBookCoverView bookCover = (StyleBookCoverView)childView.findViewById(R.id.img_listitem_bookcover);
                bookCover.setDrawablePullover(activity.cacheManager);
                bookCover.setImageUrl(entry.resLogo);

                TextView nameView = (TextView)childView.findViewById(R.id.txt_listitem1_bookname);
                nameView.setText(entry.resName);

                TextView chapterView = (TextView)childView.findViewById(R.id.txt_listitem1_chaptername);
                chapterView.setText(entry.chapterName);

                TextView timeView = (TextView)childView.findViewById(R.id.txt_listitem_rightside);
                timeView.setText(entry.lastReadTime);

                // Every row except the last shows layout_listitem1_content, and the last shows
                // layout_listitem1_last_content instead: with 3 books, positions 0 and 1 use the
                // first layout and position 2 uses the second. Both layouts are set each time
                // because a reused view may carry either state.
                if (position < books.size()-1)
                {
                    childView.findViewById(R.id.layout_listitem1_content).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.layout_listitem1_last_content).setVisibility(View.GONE);
                }
                else
                {
                    childView.findViewById(R.id.layout_listitem1_content).setVisibility(View.GONE);
                    childView.findViewById(R.id.layout_listitem1_last_content).setVisibility(View.VISIBLE);
                }

                // The entry is stored as the row's tag so the shared click listener can tell which
                // book was clicked.
                childView.setTag(entry);
                childView.setOnClickListener(activity.clickListener);
            }
        }
        return childView;
    }

    private Context context;
    private ArrayList<ChatUserDetailData.ResEntry> books;
}
