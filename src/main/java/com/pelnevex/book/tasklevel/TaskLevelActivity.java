package com.pelnevex.book.tasklevel;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;

/**
 * The signed-in user's daily reading task: how far it has come today, or that it is done.
 */
public class TaskLevelActivity extends BaseActivity {
	private TextView levelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		levelView = new TextView(this);
		levelView.setGravity(Gravity.CENTER);
		setContentView(levelView);
		showTaskLevel();
	}

	public final void showTaskLevel() {
		long now = System.currentTimeMillis();
		if (TaskProgressStore.isDoneOn(now)) {
			levelView.setText(R.string.task_level_done);
		} else {
			levelView.setText(getString(R.string.task_level_progress, TaskProgressStore.getAddupCount(now)));
		}
	}
}
