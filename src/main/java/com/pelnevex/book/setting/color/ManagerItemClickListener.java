package com.pelnevex.book.setting.color;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A tapped scheme is selected and shown in the viewer. */
final class ManagerItemClickListener implements AdapterView.OnItemClickListener {
    final ColorSchemeManager manager;

    ManagerItemClickListener(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (manager.schemeArray == null || position >= manager.schemeArray.length) {
            return;
        }
        manager.selectedIndex = position;
        manager.startActivity(new Intent(manager, ColorSchemeViewer.class)
                .putExtra("scheme", manager.schemeArray[position]));
    }
}
