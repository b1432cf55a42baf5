package com.pelnevex.book.setting.color;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevex.book.setting.ColorSchemeInfo;

/** The schemes of the server, each with its thumbnail above its name. */
final class SchemeGridAdapter extends BaseAdapter {
    final ColorSchemeDownloadActivity activity;

    SchemeGridAdapter(ColorSchemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.schemes == null ? 0 : activity.schemes.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.schemes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        ColorSchemeInfo info = activity.schemes.get(position);
        view.setText(info.getName());
        Drawable thumb = info.getLocalPath() == null ? null : Drawable.createFromPath(info.getLocalPath());
        view.setCompoundDrawablesWithIntrinsicBounds(null, thumb, null, null);
        return view;
    }
}
