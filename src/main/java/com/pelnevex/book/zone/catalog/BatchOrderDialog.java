package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.novelzone.ChapterInfo;

import java.util.List;

/**
 * Confirmation dialog of a batch order: the order hint, the "don't ask again" check, the
 * buy/cancel buttons, then the list of chapters the order covers.
 */
public final class BatchOrderDialog {

	private static final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	private BatchOrderDialog() {
	}

	/**
	 * @param hint      order description (HTML allowed)
	 * @param check     told when the "don't ask again" check changes
	 * @param confirm   the buy button
	 * @param cancel    the cancel button, the back key and cancelling the dialog
	 * @param dismiss   told once the dialog is gone, whichever way
	 * @param loader    kept for image loading of the description (may be null)
	 * @param chapters  chapters of the order; {@link ChapterInfo} entries show their title, any
	 *                  other object its toString(). May be null or empty.
	 * @return the dialog, shown unless the activity is finishing
	 */
	public static AlertDialog2 show(Activity activity, String hint, ImageResultCallback check,
			ViewCallback confirm, Callback cancel, final DismissCallback dismiss,
			DataPullover loader, List<?> chapters) {
		DialogBuilder builder = new DialogBuilder(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		builder.setTitle(R.string.act_read006_bookset);
		builder.setView(root);
		final AlertDialog2 dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);

		root.addView(SaleDialog.createSaleDescription(activity, hint,
				new CheckToggleListener(check), new ButtonClickListener(confirm),
				new ClickCallbackListener(cancel), 0, true),
				new LinearLayout.LayoutParams(FP, WC));

		View list = buildChapterList(activity, chapters);
		if (list != null) {
			root.addView(list, new LinearLayout.LayoutParams(FP, WC));
		}

		dlg.setOnCancelListener(new CancelCallbackListener(cancel));
		dlg.setOnKeyListener(new DismissKeyListener(cancel));
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismiss != null) {
					dismiss.onComplete();
				}
			}
		});
		if (activity != null && !activity.isFinishing()) {
			if (activity instanceof TextViewerActivity) {
				((TextViewerActivity) activity).setDialogShowing(true);
			}
			dlg.show();
		}
		return dlg;
	}

	/** Text shown for one chapter of the order. */
	static String chapterLabel(Object chapter) {
		if (chapter instanceof ChapterInfo) {
			String title = ((ChapterInfo) chapter).getTitle();
			return title != null ? title : "";
		}
		return chapter != null ? String.valueOf(chapter) : "";
	}

	private static View buildChapterList(Activity activity, List<?> chapters) {
		if (chapters == null || chapters.isEmpty()) {
			return null;
		}
		LinearLayout lines = new LinearLayout(activity);
		lines.setOrientation(LinearLayout.VERTICAL);
		int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
		lines.setPadding(pad, pad / 2, pad, pad / 2);
		for (Object chapter : chapters) {
			TextView line = new TextView(activity);
			line.setText(chapterLabel(chapter));
			line.setTextColor(activity.getResources().getColor(R.color.text_color_dark_gray));
			line.setSingleLine(true);
			lines.addView(line, new LinearLayout.LayoutParams(FP, WC));
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(lines);
		return scroll;
	}
}
