/*
 * When a tab is dragged out, reads the channel name from its text view. It then writes 2 under the
 * key PYH_TAB plus that name in the PYH_TAB preferences, and removes the name from the activity's
 * channel sort map.
 */
package com.pelnevex.book.zone;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;

/** 拖拽项移除监听 */
final class EditTabRemovalListener implements com.pelnevex.book.zone.dragview.DragTabListener {
    /** 内部引用 */
    final PyhEditActivity activity;
    /**
     * 构造函数
     * activity 内部引用
     */
    EditTabRemovalListener(PyhEditActivity activity) {
	this.activity = activity;
    }

    public final void onTabRemoved(View tab) {
	// 记录被移除的项目
	if (tab != null) {
	    View tv = tab.findViewById(R.id.id_music_channel_dragview_text);
	    if (tv != null && tv instanceof TextView) {
		String name = ((TextView) tv).getText().toString();
		SharedPreferences sp = activity.getSharedPreferences("PYH_TAB", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("PYH_TAB"+name, 2);
		// commit writes synchronously, so the value is stored before the sort map is changed.
		editor.commit();
		if (activity.channelSortMap != null) {
		    activity.channelSortMap.remove(name);
		}
	    }
	}
    }
}
