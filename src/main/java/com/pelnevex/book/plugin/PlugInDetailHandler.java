/*
 * Applies plugin detail UI changes for the codes posted by the detail screen's worker threads:
 * show or hide the waiting dialog, install result, info loaded or failed, download progress, and
 * refresh. Some cases chain by posting 1300, so updateView runs after a non-PDF install result and
 * after a copy completes.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;

/**
 * 插件下载及安装时的回调函数集合
 */
final class PlugInDetailHandler extends Handler {

	final PlugInDetailActivity activity;
	
	PlugInDetailHandler(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1200:		//	隐藏等待框
			activity.hideWaiting();
			break;
		case 1100:		//	显示等待框
			activity.showWaiting(false, 1);
			break;
		case 1000: {	//	安装完成
			ResultMessage rm = (ResultMessage)msg.obj;
			// Error code 0 means success; PlugInUnzipThread keeps -90 whenever it cannot extract.
			if (rm.getErrorCode() == 0) {
				ToastUtil.show(R.string.plugin_alert_install_succ, new Object[]{activity.plugIn.getName()});
				String bookPath = activity.getIntent().getStringExtra("file_path");
				int bookPage = activity.getIntent().getIntExtra("offset", 0);
				// When the intent carries a PDF path, the book is reopened at its offset (0 if
				// absent) and the screen finishes. This break leaves the switch, so no 1300
				// refresh is posted.
				if (!TextUtils.isEmpty(bookPath)) {
					PdfViewActivity.openPdf(activity, bookPath, bookPage);
					activity.finish();
					break;
				}
			} else {
				ToastUtil.show(R.string.plugin_alert_install_fail, new Object[]{activity.plugIn.getName()});
			}
			activity.handler.sendEmptyMessage(1300);
			break;
		}
		case 1300:		//	刷新界面
			activity.updateView();
			break;
		case 2100:		//	获取插件信息失败
			PlugInDetailActivity.showNetError(activity);
			break;
		case 2000:		//	获取插件信息完成
			PlugInDetailActivity.showPlugInInfo(activity);
			break;
		case 1400:		//	重新下载插件
			// Retries a download by simulating a tap on the install button, which goes through
			// PlugInDetailClickListener.
			activity.findViewById(R.id.btn_install).performClick();
			break;
		case 3000:		//	刷新下载进度
			activity.findViewById(R.id.panel_pgb).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_install).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
			((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress(msg.arg1);
			break;
		case 3100:		//	进度条显示100
			((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress(100);
			activity.handler.sendEmptyMessage(1300);
			break;
		}
	}
}
