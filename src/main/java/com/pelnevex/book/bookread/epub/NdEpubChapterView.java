package com.pelnevex.book.bookread.epub;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A row of a chapter list: the chapter name, marked "+" or "-" when it has sub-chapters (folded
 * or unfolded), indented a step when it is a sub-chapter.
 */
public class NdEpubChapterView extends TextView {

	private final int index;
	private String chapterName = "";
	private boolean hasChild;
	private boolean expanded;
	private boolean isChild;

	public NdEpubChapterView(Context context, int index) {
		super(context);
		this.index = index;
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public int getIndex() {
		return index;
	}

	public void setChapterName(String name) {
		chapterName = name == null ? "" : name;
		update();
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
		update();
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		update();
	}

	public void setIsChild(boolean isChild) {
		this.isChild = isChild;
		setTextSize(isChild ? 14 : 16);
	}

	public void setColor(int color) {
		setTextColor(color);
	}

	public void setColor(ColorStateList colors) {
		if (colors != null)
			setTextColor(colors);
	}

	private void update() {
		setText(hasChild ? (expanded ? "- " : "+ ") + chapterName : chapterName);
	}
}
