/*
 * Renders a whole page into the page view's bitmap and reads its link info on a background thread,
 * then on the UI thread shows the bitmap and stores the links for highlighting. Before starting,
 * it clears the image and adds a hidden progress bar, which a runnable posted 200 ms later makes
 * visible. If the task finishes first, the bar is removed while still invisible, which avoids a
 * flash.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnevex.book.R;
import com.nd.android.pandareader.bookread.pdf.LinkInfo;

/**
 * 链接信息加载器
 */
final class LinkLoadTask extends AsyncTask<Void, Void, LinkInfo[]> {
	final PageView view;
	private final int width;
	private final int height;

	LinkLoadTask(PageView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	@Override
	protected final LinkInfo[] doInBackground(Void... params) {
		// 获得信息
		view.drawPage(view.pageBitmap, width, height, 0, 0, width, height);
		// The page is drawn at full width and height from the origin, so the links are read after
		// a full render.
		return view.getLinkInfo();
	}

	@Override
	protected final void onPostExecute(LinkInfo[] result) {
		// 移除进度控件
		view.removeView(view.progressBar);
		// Clearing the field makes the pending show runnable do nothing if it fires later.
		view.progressBar = null;
		// 显示，并进行控件更新
		view.pageImage.setImageBitmap(view.pageBitmap);
		// 超链接信息
		view.links = result;
		// 更新显示
		view.invalidate();
		if (view.context != null && view.context instanceof PdfViewActivity) {
			PdfViewActivity.noOpSecond();
		}
	}

	@Override
	protected final void onPreExecute() {
		// 任务开始执行时处理内容
		if (view.context != null && view.context instanceof PdfViewActivity) {
			PdfViewActivity.noOpFirst();
		}
		// 释放控件
		view.pageImage.setImageBitmap(null);
		// 加载超链接信息时显示等待，200ms后显示等待，如果超过200ms前加载完毕，则无需显示等待，避免闪屏，
		// 其他情况显示等待
		if (view.progressBar == null) {
			// Only one bar is added; if one already exists, no new delay is posted.
			view.progressBar = new ProgressBar(view.context);
			Drawable drawable = view.getResources().getDrawable(
					R.drawable.progress_small_holo);
			// 配置控件
			view.progressBar.setIndeterminateDrawable(drawable);
			view.progressBar.setBackgroundResource(R.drawable.custom_progress);
			// 暂时加入，过200ms再显示
			view.addView(view.progressBar);
			view.progressBar.setVisibility(View.INVISIBLE);
			// 配置延迟显示
			view.handler.postDelayed(new ProgressShowRunnable(this), 200);
		}
	}
}
