package com.pelnevex.book.view;

import android.content.Context;
import android.view.View;

/** Makes the view of a bar or pager and shows or hides it. */
public interface ViewProvider {
    View createView(Context context);

    void setVisibility(int visibility);
}
