package com.pelnevex.book.setting.color;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevex.book.R;

/** Shows the loaded schemes in the manager's grid, each name in its text colour. */
final class SchemeHandler extends Handler {
    static final int MSG_LOADED = 1;

    final ColorSchemeManager manager;

    SchemeHandler(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_LOADED || !(msg.obj instanceof SchemeItem[])) {
            return;
        }
        manager.schemeArray = (SchemeItem[]) msg.obj;
        GridView grid = (GridView) manager.findViewById(R.id.color_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return manager.schemeArray.length;
            }

            @Override
            public Object getItem(int position) {
                return manager.schemeArray[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(manager);
                SchemeItem item = manager.schemeArray[position];
                view.setText(item.getName());
                view.setTextColor(item.getTextColor());
                view.setSelected(position == manager.selectedIndex);
                return view;
            }
        });
        grid.setOnItemClickListener(manager.itemClickListener);
        grid.setVisibility(View.VISIBLE);
    }
}
