package com.pelnevex.book.view.list;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Makes a screen's list and sets it up; the screen then talks to the list through it. */
public interface ListViewHelper {
    ListView createListView(Activity activity);

    void initStyle();

    void initBehavior();

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void addHeaderView(View view);

    void removeHeaderView(View view);

    void setAdapter(ListAdapter adapter);

    void setVisibility(int visibility);

    /** Takes a header out of the list while it is rebuilt; notifyChanged puts it back. */
    void detachView(View view);

    /** Puts back the headers taken out and tells the list that its rows changed. */
    void notifyChanged();
}
