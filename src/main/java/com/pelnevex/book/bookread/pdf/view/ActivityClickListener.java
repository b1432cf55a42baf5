/*
 * Handles clicks forwarded from the page gallery panel for the PDF reader activity, reading and
 * writing the activity's page index, reader view and dialogs. A close click hides the menu and
 * finishes the activity. A page-jump click moves the reader to the page last chosen in the menu.
 * The page-select button opens a thumbnail dialog, and the settings button opens a brightness
 * panel.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.brightness.BrightnessPanel;

public final class ActivityClickListener implements View.OnClickListener {
	final PdfViewActivity activity;

	public ActivityClickListener(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 处理弹出的菜单，当前页面没有处理的实现，包含在Activity中的进行处理
		// 首先处理菜单，如果有隐藏的菜单，则进行隐藏，另外，处理跳转
		if (!activity.galleryPanel.isShowing()) {
			activity.galleryPanel.dismiss();
		}
		switch (v.getId()) {
		case R.id.close:
			activity.hideMenu();
			// 如果是针对关闭，则退出界面
			activity.finish();
			break;
		// 切换到选择的页面
		case R.id.pagejump:
			// Jumps only when a menu page has been chosen (lastMenuPage not negative) and it
			// differs from the shown page; e.g. pageIndex 3 and lastMenuPage 7 move the reader to
			// 7 and mark 7 in the gallery.
			if (activity.lastMenuPage >= 0
					&& activity.pageIndex != activity.lastMenuPage) {
				activity.pageIndex = activity.lastMenuPage;
				// 执行切换到指定页面
				if (activity.readerView != null) {
					activity.readerView
							.setDisplayedViewIndex(activity.pageIndex);
					if (activity.galleryPanel != null) {
						activity.galleryPanel.selectPage(activity.pageIndex);
						activity.galleryPanel.onChanged();
					}
				}
			}
			break;
		// The dialog, its thumbnail binder and its click listener are created on first use and
		// then reused; the current page and contents are refreshed before each show.
		case R.id.page_select_button:
			// 打开选择页面的对话框
			if (activity.pageSelectDialog == null) {
				activity.pageSelectDialog = new PdfPageSelectDialog(activity,
						activity.pdfParser);
				activity.pageSelectDialog.setThumbnailBinder(new PageThumbnailBinder(activity));
				activity.pageSelectDialog
						.setItemClickListener(new ThumbnailClickListener(
								activity));
			}
			// 选择的页码
			activity.pageSelectDialog.setCurrentPage(activity.getCurrentPage());
			activity.pageSelectDialog.onChanged();
			// 显示
			activity.pageSelectDialog.show();
			break;
		case R.id.setting_button:
			// The brightness panel is likewise created once, on the first click, and reused.
			if (activity.brightnessPanel == null) {
				activity.brightnessPanel = new BrightnessPanel(activity, null);
			}
			// 显示对话框
			activity.brightnessPanel.show();
			break;
		}
	}
}
