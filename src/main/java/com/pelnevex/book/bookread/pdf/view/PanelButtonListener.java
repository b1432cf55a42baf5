/*
 * Click handler for the gallery panel's buttons. Every button except close and back first goes
 * through ViewUtils.preventRepeat with the panel's hash code and 800. The panel is then dismissed
 * for every button except page jump, and the click is passed on to the activity listener for every
 * button except back.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

// 按钮事件
final class PanelButtonListener implements View.OnClickListener {
	final PageGalleryPanel panel;

	PanelButtonListener(PageGalleryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() != R.id.close && v.getId() != R.id.back_to_book) {
			ViewUtils.preventRepeat(panel.hashCode(), 800);
		}
		// 界面处理
		switch (v.getId()) {
		// 关闭对话框
		case R.id.close:
			panel.dismiss();
			// 执行退出操作
			if (panel.activityListener != null) {
				panel.activityListener.onClick(v);
			}
			break;
		// Page jump does not dismiss the panel; the activity listener also updates the panel's
		// gallery selection for it.
		case R.id.pagejump:
			// 跳转到翻页的页面
			if (panel.activityListener != null) {
				panel.activityListener.onClick(v);
			}
			break;
		case R.id.page_select_button:
			panel.dismiss();
			if (panel.activityListener != null) {
				panel.activityListener.onClick(v);
			}
			break;
		case R.id.setting_button:
			panel.dismiss();
			if (panel.activityListener != null) {
				panel.activityListener.onClick(v);
			}
			break;
		// 返回书籍
		case R.id.back_to_book:
			// 关闭对话框
			panel.dismiss();
			break;
		default:
			// 关闭对话框
			panel.dismiss();
			// 其余的
			if (panel.activityListener != null) {
				panel.activityListener.onClick(v);
			}
			break;
		}
	}
}
