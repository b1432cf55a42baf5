/*
 * List adapter for a PDF outline, where each row is a new NdEpubChapterView built from one
 * OutlineItem: its title, whether it has children and is expanded, and an indent by level. Rows at
 * level 1 or below are 60 dp tall, deeper rows 50 dp. The row at selectedIndex gets the selected
 * background, the selected colour and the tag "selected"; setSelectedIndex moves that mark, which
 * shows once the list redraws its rows.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.epub.NdEpubChapterView;
import com.pelnevex.book.util.ViewUtils;
import com.nd.android.pandareader.bookread.pdf.OutlineItem;

import java.util.ArrayList;

public final class OutlineAdapter extends BaseAdapter {
	private Context context;
	private int childItemHeight;
	private int topItemHeight;  //一级目录的高度大一点
	private int selectedIndex;
	private ArrayList<OutlineItem> outlineItems;

	public OutlineAdapter(Context ctx, ArrayList<OutlineItem> items, int index) {
		context = ctx;
		topItemHeight = ViewUtils.dipToPx(60.0f);
		childItemHeight = ViewUtils.dipToPx(50.0f);
		outlineItems = items;
		selectedIndex = index;
	}

	// 设置被选中的目录项
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		// A null item list counts as empty, so the list shows no rows.
		return outlineItems == null ? 0 : outlineItems.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// convertView is never reused; every call builds a fresh view for the row.
		NdEpubChapterView chapterView = new NdEpubChapterView(context, index);
		// The right margin is a raw 10 pixels, unlike the left one, which is converted from 10 dp.
		int chapterNameRightMargin = 10;
		int chapterNameLeftMargin = ViewUtils.dipToPx(10.0f);
		int chapterLevel = outlineItems.get(index).level;
		chapterView.setChapterName(outlineItems.get(index).title);

		chapterView.setHasChild(outlineItems.get(index).hasSubItem);
		chapterView.setExpanded(outlineItems.get(index).isExpanded);
		chapterView.setIsChild(outlineItems.get(index).level > 1);

		// 条目高度设置 添加默认选中项 设置颜色
		if (outlineItems.get(index).level > 1) {
			chapterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childItemHeight));
		} else {
			chapterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topItemHeight));
		}

		if (index == selectedIndex) {
			chapterView.setTag(new String("selected"));
			chapterView.setBackgroundResource(R.drawable.chapter_info_bg_selected);
			chapterView.setColor(ApplicationInit.appContext.getResources().getColor(R.color.chapter_info_color_selected));
		} else {
			chapterView.setBackgroundResource(R.drawable.chapter_info_bg);
			chapterView.setColor(ApplicationInit.appContext.getResources().getColorStateList(R.color.chapter_info_color));
		}

		// Left padding grows with level: if 10 dp is 20 px, a level-2 item gets 2 * 20 + 20 = 60
		// px.
		chapterView.setPadding(chapterLevel * chapterNameLeftMargin + chapterNameLeftMargin,
				0, chapterNameRightMargin, 0);

		return chapterView;
	}
}
