/*
 * Supplies the ViewPager pages of the emoji panel. The item list is cut into pages of
 * itemsPerPage, and each page gets a trailing delete item. Each page is laid out as rows of
 * columns cells, and empty slots are filled with invisible placeholder cells so every row is
 * spaced alike. Each real cell carries an EmojiClickListener that reports back through layout.
 * Pages are built fresh in instantiateItem and removed in destroyItem, and the page view itself
 * serves as the page's key object.
 */
package com.pelnevex.book.emoji;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

import htds.android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

/**
 * 表情面板<br>
 * 由7列 N行 表情组成一页<br>
 * 最后一个表情是删除<br>
 */
final class EmojiPagerAdapter extends PagerAdapter {

	/** 外围类 */
	final EmojiLayout layout;

	/**
	 * 20 emojis plus the delete item fill exactly 3 rows of 7.
	 */
	private int itemsPerPage = 20;
	/**
	 * Taken once in the constructor; getCount and the page slicing both use this cached size.
	 */
	private int itemCount = 0;
	private int columns = 7;
	private ArrayList<EmojiItem> items;

	/**
	 * 构造表情面板适配器<br>
	 *
	 * @param items
	 *            表情列表
	 */
	public EmojiPagerAdapter(EmojiLayout layout, ArrayList<EmojiItem> items) {
		super();
		this.layout = layout;
		this.items = items;
		itemCount = items == null ? 0 : items.size();
	}

	@Override
	public final int getCount() {
		// Ceiling division: for example, 41 items give 2 full pages plus 1, so 3 pages, and 0
		// items give 0 pages.
		int pageCount = itemCount % itemsPerPage == 0 ? itemCount / itemsPerPage
				: itemCount / itemsPerPage + 1;
		return pageCount;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == object;
	}

	@Override
	public final int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		if (object != null && object instanceof View) {
			// Removes the page view that instantiateItem added to container.
			container.removeView((View) object);
		}
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ArrayList<EmojiItem> emojis = null;
		if (items != null && !items.isEmpty()) {
			// For example, with 41 items at position 2, startPos is 40 and endPos 60 is clamped to
			// 41, leaving one emoji on the page.
			int startPos = position * itemsPerPage;
			int endPos = startPos + itemsPerPage;
			if (endPos > itemCount) {
				endPos = itemCount;
			}
			// A position past the data leaves emojis null, so an empty page is still added and
			// returned.
			if (startPos < itemCount) {
				emojis = new ArrayList<EmojiItem>();
				emojis.addAll(items.subList(startPos, endPos));
			}
		}

		final LinearLayout pageLayout = new LinearLayout(layout.context);
		pageLayout.setOrientation(LinearLayout.VERTICAL);

		if (emojis != null && !emojis.isEmpty()) {
			// The delete item goes into this page's own copy, so items itself is not modified.
			emojis.add(new EmojiItem());

			final int realCount = emojis.size();
			final int lines;
			// Rows are rounded up: 1 emoji plus delete is 2 cells and 1 row, while a full page is
			// 21 cells and 3 rows.
			if (realCount % columns == 0) {
				lines = realCount / columns;
			} else {
				lines = realCount / columns + 1;
			}

			final int leftPadding = ViewUtils.dipToPx(9.5F);
			final int topPadding = ViewUtils.dipToPx(3.5F);
			final int bottomPadding = ViewUtils.dipToPx(8.5F);
			/* 页面布局参数 */
			final LinearLayout.LayoutParams pageParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			/* 每个表情布局参数 */
			final LinearLayout.LayoutParams emojiParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			/* 表情间的空白布局参数 */
			final LinearLayout.LayoutParams
					emojiSpaceParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weighted spacers share the row's leftover width equally, spreading the cells across
			// it.
			emojiSpaceParams.weight = 1.0f;

			for (int i = 0; i < lines; i++) {
				final LinearLayout lineLayout = new LinearLayout(layout.context);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLayout.setGravity(Gravity.CENTER_VERTICAL);
				lineLayout.setPadding(leftPadding, topPadding, leftPadding,
						bottomPadding);

				for (int j = 0; j < columns; j++) {
					View emojiView = null;
					// Row-major index; slots at or past realCount become invisible cells that keep
					// their width and spacing.
					final int index = i * columns + j;
					if (index < realCount) {
						emojiView = createCell(emojis.get(index));
					}
					if (emojiView == null) {
						/* 空位用不可见的格子占位 */
						emojiView = createCell(null);
						if (emojiView != null) {
							emojiView.setVisibility(View.INVISIBLE);
						}
					}
						/* 加入一个表情 */
					lineLayout.addView(emojiView, emojiParams);
						/* 最后一个无需加空白 */
					if (j < columns - 1) {
						final LinearLayout emojiSpace = new LinearLayout(
								layout.context);
						lineLayout.addView(emojiSpace, emojiSpaceParams);
					}
				}
					/* 加入一行表情 */
				pageLayout.addView(lineLayout, pageParams);
			}
		}

		container.addView(pageLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return pageLayout;
	}

	/**
	 * Builds a 30dp image cell with a selector background. A null item gives a blank cell with no
	 * click listener, which is used as a placeholder.
	 */
	private View createCell(EmojiItem item) {
		final LinearLayout cellLayout = new LinearLayout(layout.context);
		cellLayout.setOrientation(LinearLayout.VERTICAL);
		cellLayout.setBackgroundResource(R.drawable.bg_style_item_selector);
		final int selPadding = ViewUtils.dipToPx(2.5F);
		cellLayout.setPadding(selPadding, selPadding, selPadding,
				selPadding);
		cellLayout.setGravity(Gravity.CENTER);

		final ImageView emojiImage = new ImageView(layout.context);
		emojiImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (item != null) {
			emojiImage.setImageResource(item.getResId());
			cellLayout.setOnClickListener(new EmojiClickListener(this, item));
		}
		final int emojiSize = ViewUtils.dipToPx(30);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				emojiSize, emojiSize);
		layoutParams.gravity = Gravity.CENTER;
		cellLayout.addView(emojiImage, layoutParams);

		return cellLayout;
	}

}
