/*
 * Stores a newly loaded typeface list on the activity and sends message 1100, whose
 * TypefaceHandler case pushes it into the adapter and ends the refresh state.
 */
package com.pelnevex.book.setting.color;

import java.util.ArrayList;

final class ListRefreshCallback implements TypefaceLoadCallback {

    final TypefaceActivity activity;

    ListRefreshCallback(TypefaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ArrayList<TypefaceEntity> list) {
        activity.typefaceList = list;
        activity.uiHandler.sendEmptyMessage(1100);
    }
}
