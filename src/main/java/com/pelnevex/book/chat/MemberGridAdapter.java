/*
 * Lays out chat group members in rows of three fixed-width cells, so one list position is one row.
 * setData stores the member list, getCount turns its size into a row count, and getView builds or
 * reuses a horizontal row. Each cell is filled from the member at position * 3 + column. Cells
 * take the image cache, style manager and click listener from the ChatMoreDetailActivity passed
 * in.
 */
package com.pelnevex.book.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.ChatGroupDetailData;

import java.util.ArrayList;

public final class MemberGridAdapter extends ChatBaseAdapter
{
    final ChatMoreDetailActivity activity;

    public MemberGridAdapter(ChatMoreDetailActivity activity, Context context)
    {
        super(activity);
        this.activity = activity;
        this.context = context;
        // Spacers use cellParams, full width with weight 1, so the spacers split the leftover
        // width equally while each cell keeps the fixed 62 dp width from itemParams.
        cellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.weight = 1;
        itemParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(62.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void setData(Object data)
    {
        if ((data != null) && (data instanceof ArrayList<?>))
        {
            members = (ArrayList<ChatGroupDetailData.ChatMember>) data;
        }
    }

    @Override
    public int getCount()
    {
        int count = (members == null) ? 0 : members.size();
        // Rounds up to whole rows: 7 members give 7 / 3 = 2 with remainder 1, so 3 rows; 6 members
        // give exactly 2 rows; null or empty gives 0.
        return count % columns == 0 ? count / columns : count / columns + 1;
    }

    @Override
    public Object getItem(int position)
    {
        if (members != null)
        {
            return members.get(position);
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
        int index = position * columns;
        LinearLayout parentLayout;
        if (convertView != null)
        {
            parentLayout = (LinearLayout) convertView;
        }
        else
        {
            // A new row starts with no children and gets its cells in the loop below; a reused row
            // keeps its cells and spacers, which are then refilled.
            parentLayout = new LinearLayout(context);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            parentLayout.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            parentLayout.setBackgroundResource(R.drawable.list_item_selector);
        }
        LinearLayout itemLayout = null;
        for (int i = 0; i < columns; i++)
        {
            // On a fresh row this lookup returns null because the row has no children yet, so the
            // cell is inflated and added here.
            itemLayout = getItemLayout(parentLayout, i);
            int realIndex = index + i;
            if (itemLayout == null)
            {
                itemLayout = (LinearLayout) inflater.inflate(R.layout.listitem1_book_chat, null);
                parentLayout.addView(itemLayout, itemParams);
                // A spacer follows every cell except the last, giving the child order cell,
                // spacer, cell, spacer, cell.
                if (i != columns - 1)
                {
                    LinearLayout layout = new LinearLayout(context);
                    parentLayout.addView(layout, cellParams);
                }
            }
            if ((itemLayout != null) && (this.members != null))
            {
                if (realIndex >= members.size())
                {
                    // Cells past the end are made INVISIBLE rather than GONE, so they keep their
                    // width and a partial last row stays aligned: with 7 members, row 2 shows
                    // member 6 and hides the cells for 7 and 8.
                    itemLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    itemLayout.setVisibility(View.VISIBLE);
                    ChatGroupDetailData.ChatMember member = this.members.get(realIndex);
                    if (member != null)
                    {
                        TextView typeView = (TextView) itemLayout.findViewById(R.id.name_view);
                        typeView.setText(member.nickName);

                        StyleAvatarView avatarView = (StyleAvatarView) itemLayout.findViewById(R.id.avatar_search);
                        if (avatarView != null)
                        {
                            avatarView.setDrawablePullover(this.activity.cacheManager);
                            // The drawable is cleared before the new URL is set, so a reused cell
                            // does not keep the previous member's picture; the default member
                            // image is then set on the inner image view.
                            avatarView.setAvatarDrawable(null);
                            avatarView.setAvatarStyle(AvatarSize.DEFAULT);
                            avatarView.setAvatarUrl(member.headLogo);
                            avatarView.getAvatarImage().setImageResource(R.drawable.member_avatar_default);
                        }

                        ImageView levelView = (ImageView) itemLayout.findViewById(R.id.rank_view);
                        // The level badge is shown only for a non-empty userLevel and is otherwise
                        // set to GONE, which also resets a reused cell.
                        if ((levelView != null) && (!TextUtils.isEmpty(member.userLevel)))
                        {
                            StyleHelper.loadBackgroundImage(levelView, null,
                                    member.userLevel, 0,
                                    activity.cacheManager,
                                    activity.styleManager, null);
                            levelView.setVisibility(View.VISIBLE);
                        }
                        else if (levelView != null)
                        {
                            levelView.setVisibility(View.GONE);
                        }

                        if (activity.clickListener != null)
                        {
                            itemLayout.setOnClickListener(activity.clickListener);
                            // The member is stored as the cell's tag so the one shared listener
                            // can tell which member was clicked.
                            itemLayout.setTag(member);
                        }
                    }
                }
            }
        }
        return parentLayout;
    }

    /**
     * Maps a column to its cell among the row's children: column i is child i * 2, which skips the
     * spacers. Any exception is logged and null is returned.
     */
    private static LinearLayout getItemLayout(LinearLayout layout, int index)
    {
        try
        {
            if ((layout != null) && (index < layout.getChildCount()))
            {
                int realIndex = index * 2;
                return (LinearLayout) layout.getChildAt(realIndex);
            }
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
        return null;
    }

    /**
     * The paddings are converted from dp once per adapter and applied only to newly created rows.
     */
    private int columns = 3;
    private int horizontalPadding = ViewUtils.dipToPx(40.0F);
    private int topPadding = ViewUtils.dipToPx(15.0F);
    private int bottomPadding = ViewUtils.dipToPx(10.0F);
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams cellParams;
    private LinearLayout.LayoutParams itemParams;
    private ArrayList<ChatGroupDetailData.ChatMember> members;
}
