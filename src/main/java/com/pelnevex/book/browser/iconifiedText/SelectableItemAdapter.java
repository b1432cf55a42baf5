/*
 * Adapter that shows FileItem names in rows built in code, each a fixed-height TextView with the
 * item's icon on its left and a 1-pixel divider below. The row at selectedIndex gets its own
 * background and a "selected" tag. It uses the same reuse rule as IconifiedTextAdapter: views
 * tagged "selected" are never recycled. setItems must come before the list asks for the count,
 * because items starts as null.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;

public final class SelectableItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FileItem> items = null;
    private int selectedIndex = -1;
    /**
     * The constructor replaces 60 with 60 dp converted to pixels, which becomes the height of each
     * new row's text view.
     */
    private int itemHeight = 60;

    public SelectableItemAdapter(Context context) {
        this.itemHeight = ViewUtils.dpToPx(60.0F);
        this.context = context;
    }

    public final void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @SuppressLint("SdCardPath")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LinearLayout layout;
        TextView textView;

        // A convertView tagged "selected" is rebuilt instead of reused. Any other recycled view is
        // taken to be a layout built here.
        if (convertView == null || (convertView.getTag() !=  null
                && ((String)convertView.getTag()).equals("selected")))
        {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            textView = new TextView(context);
            layout.addView(
                    textView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            itemHeight));

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            View lineView = new View(context);
            lineView.setBackgroundColor(
                    context.getResources().getColor(R.color.com_tenpay_info_vertical_divider));
            layout.addView(lineView, params);
        } else {
            layout = (LinearLayout)convertView;
            // Child 0 is the TextView added first when the row was built; the divider is child 1.
            textView = (TextView)((LinearLayout) layout).getChildAt(0);
        }

        // The tag is rewritten on every bind, so only the view bound to selectedIndex carries it.
        if (position == selectedIndex) {
            layout.setTag(new String("selected"));
            layout.setBackgroundResource(R.color.bookview_cover_border_color);
            textView.setTextColor(ApplicationInit.appContext.getResources()
                    .getColor(R.color.common_black));
        } else {
            layout.setTag(null);
            layout.setBackgroundResource(R.drawable.book_chapter_list_selector);
            textView.setTextColor(ApplicationInit.appContext.getResources()
                    .getColor(R.color.common_black));
        }

        try {
            String name = items.get(position).getName();

            // Everything up to and including "/sdcard/" is replaced by a resource string:
            // "/mnt/sdcard/Books" shows that string followed by "Books".
            if (name.contains("/sdcard/")) {
                name = context.getString(2131361836)
                        + name.substring(name.indexOf("/sdcard/") + "/sdcard/".length());
            }

            textView.setText(name);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // The icon is drawn at its intrinsic size to the left of the text, 10 pixels away from
            // it.
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    items.get(position).getIcon(), null, null, null);
            textView.setCompoundDrawablePadding(10);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextSize(17);
            textView.setMaxLines(2);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        } catch (Exception e) {
            // Binding errors are only logged, and the row is returned with whatever text it
            // already had; for a recycled row that is the previous item's name.
            Logger.logError(e);
        }

        view = layout;
        return view;
    }
}
