/*
 * Supplies one thumbnail cell per PDF page to the panel's gallery, taking the page count from the
 * panel's parser. Each cell keeps a ThumbnailHolder as its tag, so recycled views skip inflation.
 * On every bind the selection mark follows the panel's current page, the old bitmap is cleared,
 * and the panel's image loader, when set, is asked to fill the thumbnail.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnevex.book.R;

final class GalleryAdapter extends BaseAdapter {
	final PageGalleryPanel panel;

	GalleryAdapter(PageGalleryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final int getCount() {
		int result = 0;
		// With no parser the gallery is empty.
		if (panel.parser != null) {
			result = panel.parser.countPages();
		}
		return result;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前布局
		View imageView = null;
		if (convertView == null) {
			imageView = View.inflate(panel.context, R.layout.pdf_thumbnail_gallery_item, null);
			ThumbnailHolder holder = new ThumbnailHolder(this);
			holder.thumbnail = (ImageView) imageView.findViewById(R.id.thumbnail);
			holder.selectedMark = imageView.findViewById(R.id.thumb_selected);
			// 设置标签
			imageView.setTag(holder);
		} else {
			imageView = convertView;
		}
		// 控件数组
		ThumbnailHolder holder = null;
		if (imageView != null) {
			Object tag = imageView.getTag();
			if (tag != null && tag instanceof ThumbnailHolder) {
				holder = ((ThumbnailHolder) tag);
			}
		}
		// 配置
		if (holder != null) {
			// 当前页面标记
			holder.selectedMark
					.setVisibility((position == panel.currentPage) ? View.VISIBLE
							: View.GONE);

			// 取消图片的显示
			holder.thumbnail.setImageBitmap(null);
			// The page number stored as the image's tag is what the update handler and the
			// thumbnail click listener parse back into an index.
			holder.thumbnail.setTag(Integer.valueOf(position));
			// 请求页面更新
			if (panel.imageLoader != null) {
				panel.imageLoader.bind(holder.thumbnail, position);
			}
		}
		return imageView;
	}
}
