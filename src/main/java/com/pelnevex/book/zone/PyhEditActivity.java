/*
 * Shows the channels passed in the "edit_list" intent extra as a drag-sortable list and saves
 * their order when the screen is left. onCreate copies each channel into a MatrixCursor row for
 * the adapter and records its 1-based position in channelSortMap, which the adapter is also given.
 * saveChannelSort writes that map under "PYH_CHANNEL_SORT", sets RESULT_OK and finishes, and the
 * back key calls it before normal back handling runs.
 */
package com.pelnevex.book.zone;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.channel.ChannelInfo;
import com.pelnevex.book.zone.dragview.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

// 频道排序编辑页面
public class PyhEditActivity extends BaseActivity {

	private DragSortListView sortListView; // 排序显示列表
	private EditTabAdapter adapter; // 频道编辑排序适配器
	// 当前显示页面的频道列表
	private ArrayList<ChannelInfo> editList;
	// 用户编辑后的频道顺序列表,key为频道名字,value为频道顺序
	HashMap<String, Integer> channelSortMap = new HashMap<String, Integer>();

	private TextView titleView;
	private TextView hintView;
	private TextView confirmButton;

	/**
	 * Static, so one cursor is shared by every instance; each onCreate that receives a list
	 * replaces it.
	 */
	private static MatrixCursor cursor;// 频道编辑列表数据源

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyhzone_edit);
		disableFlingExit();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.channel_sort_set));
		hintView = (TextView) findViewById(R.id.error_hint);
		hintView.setVisibility(View.GONE);
		confirmButton = (TextView) findViewById(R.id.action_button);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.confirm);
		confirmButton.setBackgroundResource(R.drawable.action_button);
		confirmButton.setOnClickListener(new EditActivityClickListener(this));

		sortListView = (DragSortListView) findViewById(R.id.sort_listview);
		sortListView.setRemoveViewListener(new EditTabRemovalListener(this));
		sortListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		sortListView.setDivider(getResources().getDrawable(R.color.transparent));
		sortListView.setDividerHeight(0);
		sortListView.setFadingEdgeLength(0);
		sortListView.setDragEnabled(true);
		sortListView.setFloatAlpha(0.99f);
		sortListView.setDragScrollStart(0.33f);

		// 获取数据源
		Serializable serializable = getIntent().getSerializableExtra("edit_list");
		// Only the container type is checked here; the elements are cast to ChannelInfo when read
		// in the loop below.
		if (null != serializable && serializable instanceof ArrayList) {
			editList = (ArrayList<ChannelInfo>) serializable;
		}

		// Without a list no adapter is set and the map stays empty, but saveChannelSort still
		// writes that empty map.
		if (null != editList) {
			final String[] fromColums = new String[] { "image","name","source","count","idOnly" };

			adapter = new EditTabAdapter(this, channelSortMap, this, fromColums, // names of data
																					// fields
					new int[] { R.id.channel_icon_imgview, R.id.channel_name_text, R.id.channel_source_text,
							R.id.channel_count_text, R.id.channel_id_only } );

			sortListView.setAdapter(adapter);

			// The leading "_id" column is the row id that Android cursor adapters require; it
			// holds the list index. The later columns are filled from getExtra, getCode, getAlias,
			// getLabel and getName, in that order.
			cursor = new MatrixCursor(new String[] { "_id","image","name","source","count","idOnly" } );
			final int len = editList.size();
			for (int i = 0; i < len; i++) {
				ChannelInfo info = editList.get(i);
				// 保存当前频道排序情况
				if (null != channelSortMap) {
					// Positions are 1-based, so the third channel maps to 3; a repeated name keeps
					// only its last position.
					channelSortMap.put(info.getName(), i + 1);
				}
				cursor.newRow().add(i).add(info.getExtra()).add(info.getCode())
						.add(info.getAlias()).add(info.getLabel()).add(info.getName());
			}
			// The adapter is already attached, so swapping in the filled cursor is what makes the
			// rows appear.
			adapter.changeCursor(cursor);
		}
	}

	// 保存更新后的频道排序情况，返回到原来页面
	final void saveChannelSort() {
		if (null != channelSortMap) {
			ViewUtils.saveObject(channelSortMap, "PYH_CHANNEL_SORT");
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves and finishes first, and the key is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveChannelSort();
		}
		return super.onKeyDown(keyCode, event);
	}


	
}
