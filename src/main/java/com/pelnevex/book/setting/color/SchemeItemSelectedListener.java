package com.pelnevex.book.setting.color;

import android.view.View;
import android.widget.AdapterView;

/** Keeps which scheme the grid's selection is on. */
final class SchemeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ColorSchemeManager manager;

    SchemeItemSelectedListener(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        manager.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
