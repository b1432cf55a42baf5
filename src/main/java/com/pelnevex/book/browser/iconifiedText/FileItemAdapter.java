/*
 * Adapter that binds FileItem rows into an inflated row layout, reusing convertView when given.
 * Position 0 becomes a header when its path is a root path: only the title and, for the home name,
 * a return arrow are shown. Other rows show icon, name, size or entry-count info and a right
 * arrow, which is hidden for plain files. setItems must come before the list asks for the count,
 * since items starts as null and getCount reads it directly.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.StringUtil;

import java.io.File;
import java.util.ArrayList;

public final class FileItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FileItem> items = null;
 
    public FileItemAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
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

        // A recycled row keeps the visibility from its last position, so both branches below set
        // the visibility of all five parts again.
        view = (convertView == null) ? View.inflate(context, 2130903086, null) : convertView;

        // Any exception while binding falls to the catch below, which clears the texts and the
        // icon so a recycled row does not show the previous item's data; visibility set before the
        // failure stays.
        try {
            String displayName = items.get(position).getDisplayName();
            // When the name contains "/sdcard/", everything up to and including it is replaced by
            // a resource string.
            if (displayName.contains("/sdcard/")) {
                // "/mnt/sdcard/Books" becomes that string followed by "Books".
                displayName = context.getString(2131361836)
                        + displayName.substring(displayName.indexOf("/sdcard/") + "/sdcard/".length());
            }
            // The header needs both conditions: a non-root item at position 0 is drawn as an
            // ordinary row.
            if ((position == 0) && (StringUtil.isRootPath(items.get(position).getPath()))) {
                // isHome compares the display name with a resource string. On a match, the title
                // is set from that resource id and the return arrow stays visible; otherwise the
                // name itself is shown and the arrow is hidden.
                Boolean isHome = displayName.equals(context.getString(2131362070));

                TextView nameT = (TextView) view.findViewById(R.id.titleText);
                nameT.setVisibility(View.VISIBLE);
                if (isHome) {
                    nameT.setText(2131362070);
                } else {
                    nameT.setText(displayName);
                }
                nameT.setTextSize(20);

                view.findViewById(R.id.fileIcon).setVisibility(View.GONE);
                view.findViewById(R.id.fileInfo).setVisibility(View.GONE);
                view.findViewById(R.id.fileName).setVisibility(View.GONE);

                ImageView arrowIcon = (ImageView) view.findViewById(R.id.dividerArrow);
                arrowIcon.setImageResource(R.drawable.file_return);
                SkinManager.getInstance().applyImageSkin(arrowIcon, false);

                if (isHome) {
                    ((ImageView) view.findViewById(R.id.dividerArrow)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) view.findViewById(R.id.dividerArrow)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) view.findViewById(R.id.titleText)).setVisibility(View.GONE);

                view.findViewById(R.id.fileIcon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.fileInfo).setVisibility(View.VISIBLE);
                view.findViewById(R.id.fileName).setVisibility(View.VISIBLE);
                TextView fileName = (TextView) view.findViewById(R.id.fileName);
                fileName.setText(displayName);
                fileName.setTextSize(20);
                fileName.setSingleLine();
                fileName.setEllipsize(TextUtils.TruncateAt.END);

                ImageView fileIcon = (ImageView) view.findViewById(R.id.fileIcon);
                fileIcon.setImageDrawable(items.get(position).getIcon());
                // The skin call is told whether the path is a directory on disk right now.
                SkinManager.getInstance().applyImageSkin(
                        fileIcon, new File(items.get(position).getPath()).isDirectory());

                ImageView arrowIcon = (ImageView) view.findViewById(R.id.dividerArrow);
                arrowIcon.setImageResource(R.drawable.right_more_selector);
                SkinManager.getInstance().applyImageSkin(arrowIcon, false);

                TextView fileInfo = (TextView)view.findViewById(R.id.fileInfo);
                // getDescription reads the filesystem on each bind and lists directories to count
                // their entries.
                fileInfo.setText(items.get(position).getDescription(context));

                // This must come after the getDisplayName call above, which is the only place that
                // sets the flag isFile() reads.
                if (items.get(position).isFile()) {
                    view.findViewById(R.id.dividerArrow).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.dividerArrow).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.titleText)).setText("");
            ((TextView) view.findViewById(R.id.fileName)).setText("");
            ((TextView) view.findViewById(R.id.fileInfo)).setText("");
            ((ImageView) view.findViewById(R.id.fileIcon)).setImageDrawable(null);
        }

        return view;
    }
}
