/*
 * Adapter that shows IconifiedText entries as IconifiedTextView_list rows and marks the row at
 * selectedIndex with its own background and a "selected" tag. Items are replaced with setItems or
 * appended with addItem; only addItem calls notifyDataSetChanged.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnevex.book.ApplicationInit;

import com.pelnevex.book.R;
import java.util.ArrayList;
import java.util.List;

public final class IconifiedTextAdapter extends BaseAdapter {
    private Context context;
    private List<IconifiedText> items = new ArrayList<IconifiedText>();

    int textSize = 17;
    int textColor = Color.DKGRAY;
    /**
     * -1 marks no selection, since positions start at 0.
     */
    int selectedIndex = -1;

    public IconifiedTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() { return items.size(); }

    public final void setSelectedIndex(int i) { selectedIndex = i; }

    public final void addItem(IconifiedText it) {
        items.add(it);
        notifyDataSetChanged();
    }

    public final void setItems(List<IconifiedText> items) {
        this.items = items;
    }

    @Override
    public final Object getItem(int position) { return items.get(position); }

    @Override
    public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        IconifiedTextView_list itemView;

        // A convertView tagged "selected" is not reused, so a fresh row is built. Untagged views
        // are recycled and refilled with this position's name and icon.
        if (convertView == null || (convertView.getTag() !=  null
                && ((String)convertView.getTag()).equals("selected")))
        {
            itemView = new IconifiedTextView_list(context, items.get(position));
            itemView.setTextSize(textSize);
        } else {
            itemView = (IconifiedTextView_list)convertView;
            itemView.setText(items.get(position).getName());
            itemView.setIcon(items.get(position).getIcon());
            itemView.setTextSize(textSize);
        }

        // The tag is set or cleared on every bind, so the reuse test above can tell whether this
        // view last showed the selected row.
        if (position == selectedIndex) {
            itemView.setTag(new String("selected"));
            itemView.setBackgroundResource(R.color.bookview_cover_border_color);

            // set text color for skin
            itemView.setColor(ApplicationInit.appContext.getResources()
                    .getColor(R.color.common_black));
        } else {
            itemView.setTag(null);
            itemView.setBackgroundResource(R.drawable.book_chapter_list_selector);

            // set text color for skin
            itemView.setColor(ApplicationInit.appContext.getResources()
                    .getColor(R.color.common_black));
        }

        return itemView;
    }
}
