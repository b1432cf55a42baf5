package com.pelnevex.book.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnevex.book.BaseActivity;

/**
 * Asks the text of a new bookmark, filled with extra "defaultSummary"; OK returns it as
 * "summary".
 */
public class BookMarkAddDiaActivity extends BaseActivity implements View.OnClickListener {

	private EditText summary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		summary = new EditText(this);
		String text = getIntent().getStringExtra("defaultSummary");
		if (text != null) {
			summary.setText(text);
			summary.setSelection(text.length());
		}
		content.addView(summary);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		content.addView(ok);
		setContentView(content);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("summary", summary.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
