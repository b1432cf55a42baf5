/*
 * Drag tab adapter for the channel edit page that records each channel name against its position
 * every time a row view is built. The shared map therefore reflects the most recently rendered
 * order.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;

import java.util.HashMap;

final class EditTabAdapter extends com.pelnevex.book.zone.dragview.DragTabAdapter {
    /**
     * Maps a channel name to its position; the map is supplied by the caller and written in place,
     * and null turns recording off.
     */
    private HashMap<String, Integer> positions = null;
    /** 内部引用 */
    final PyhEditActivity activity;
    /**
     * 构造函数
     * 
     * @param channelList
     *            频道的名字列表
     * @param channelsid
     *            对应的ID列表
     */
    public EditTabAdapter(PyhEditActivity activity, HashMap p, Context context,
	    String[] channelList, int[] channelsid) {
        super(context, channelList, channelsid);
        this.activity = activity;
        positions = p;
    }

    // 修改时便于采集移动结果
    public View getView(int position, View convertView, ViewGroup parent) {
	View v = super.getView(position, convertView, parent);
	
	if (positions != null) {
	    TextView tv = (TextView) v.findViewById(R.id.id_music_channel_dragview_text);
	    String name = tv.getText().toString();
	    // Positions are one-based, so the row at index 0 maps to 1; a repeated name overwrites its
	    // earlier position.
	    positions.put(name, position+1);
	}
	
	return v;
    }
    
}
