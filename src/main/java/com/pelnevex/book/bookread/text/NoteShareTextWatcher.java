/*
 * Keeps the note text in weibo_content within limits. It takes a snapshot of the text before and
 * after each edit, and after the edit, if charCount is over 140 or the box holds more than 10
 * lines, shows a message for each limit broken and deletes the newly entered span. In every case
 * it then updates the stored word count and refreshes its display.
 */
package com.pelnevex.book.bookread.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.R;

final class NoteShareTextWatcher implements TextWatcher {
	private String beforeText;
	private String currentText;
	final NoteShareActivity activity;

	NoteShareTextWatcher(NoteShareActivity activity) {
		this.activity = activity;
		this.beforeText = null;
		this.currentText = null;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Android calls beforeTextChanged and onTextChanged before afterTextChanged for each edit,
		// so both snapshots describe the same edit.
		this.beforeText = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.currentText = s.toString();
	}

	@Override
	public final void afterTextChanged(Editable edit) {
		View v = this.activity.findViewById(R.id.weibo_content);
		if (v != null) if ((v instanceof EditText)) {
			EditText editor = (EditText) v;

			if ((NoteShareActivity.charCount(this.currentText) > 140)
					|| (editor.getLineCount() > 10)) {
				if (NoteShareActivity.charCount(this.currentText) > 140) {
					this.activity
							.showMessage(this.activity.getString(2131362128, 140));
				}
				if (editor.getLineCount() > 10) {
					this.activity
							.showMessage(this.activity.getString(2131362127));
				}

				// Removal starts at the selection start moved back by lengthDifference of the two
				// snapshots; e.g. selection 150 and a difference of 12 deletes from 138 to the
				// selection end.
				int position = editor.getSelectionStart()
						- NoteShareActivity.lengthDifference(this.currentText,
								this.beforeText);
				int end = editor.getSelectionEnd();
				edit.delete(position, end);
				// setText notifies the text watchers again, so this method runs once more on the
				// shortened text.
				editor.setText(edit);
			}

			this.activity.updateWordCount(editor.getText().toString());
			NoteShareActivity.refreshWordCount(activity);
		}
	}
}
