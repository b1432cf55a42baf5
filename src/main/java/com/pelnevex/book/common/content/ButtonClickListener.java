/*
 * Sends the page-navigation controls of a ContentActivity to its hooks. The previous and next
 * buttons call onPrevClicked and onNextClicked directly. The page indicator and the jump button
 * open a dialog with one text field. That field is handed to InputConfirmListener and
 * InputCancelListener, so the typed text can reach onInputConfirmed.
 */
package com.pelnevex.book.common.content;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.ViewUtils;

final class ButtonClickListener implements View.OnClickListener {
	final ContentActivity activity;

	ButtonClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Dispatches on the clicked view's id, and any id not listed here does nothing.
		switch (v.getId()) {
		case R.id.pageNav_pre_btn:
			activity.onPrevClicked(v);
			break;
		case R.id.pageNav_txt:
		// The indicator text and the jump button fall through to the same dialog code.
		case R.id.pageNav_jump_btn:
			// 弹出页码输入框
			final DialogBuilder builder = new DialogBuilder(
					activity);
			builder.setTitle(R.string.goto_chapter);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(
					ViewUtils.dipToPx(5.0f),
					ViewUtils.dipToPx(10.0f),
					ViewUtils.dipToPx(5.0f),
					ViewUtils.dipToPx(10.0f));
			// A new EditText is built on every click, so each dialog starts with an empty field
			// and keeps no earlier input.
			final EditText editText = new EditText(activity);
			editText.setBackgroundResource(R.drawable.bt_bg);
			editText.setText("");
			editText.setInputType(2);
			editText.setTextColor(activity.getResources()
					.getColor(R.color.black));
			editText.setTextSize(18.0f);
			editText.setGravity(Gravity.CENTER);
			layout.addView(editText);
			builder.setView(layout);
			// The confirm and cancel listeners get the same EditText. Both close the soft keyboard
			// on it, and only confirm reads its text.
			builder.setPositiveButton(R.string.ok,
					new InputConfirmListener(
							ButtonClickListener.this,
							editText));
			builder.setNegativeButton(R.string.giveup,
					new InputCancelListener(
							ButtonClickListener.this,
							editText));
			builder.show();
			// The keyboard is requested after show(), when the field is already part of the dialog
			// on screen.
			ViewUtils.showSoftInput(editText, 0L);
			break;
		case R.id.pageNav_next_btn:
			activity.onNextClicked(v);
			break;
		}
	}
}
