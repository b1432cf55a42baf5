/*
 * Settings screen for two choices, a page effect and a repeat value, each picked from a
 * single-choice dialog and stored through ViewActionRepeatController. onResume reloads the option
 * lists and the stored indexes. The two dialogs (ids 1000 and 1001) write a new index back to the
 * controller and the label. Confirm or the back key returns RESULT_OK and closes. With the
 * "isonline" extra set, the controls are greyed out and get no click listeners, so neither dialog
 * can open.
 */
package com.pelnevex.book.bookread.ndb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.data.ViewActionRepeatController;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.systembar.TranslucentBarHelper;

public class EffectActivity extends BaseActivity {

	TextView selectedLabelView;
	TextView selectedValueView;
	int selectedLabelIndex;
	int selectedValueIndex;
	String[] labels;
	String[] values;
	/**
	 * Reads and writes the stored effect and repeat indexes.
	 */
	ViewActionRepeatController adapter;
	/**
	 * Both exits, confirm and the back key, pass this value to setResult.
	 */
	int resultCode = Activity.RESULT_OK;
	private LinearLayout labelLayout;
	private LinearLayout valueLayout;
	private Button labelDecreaseButton;
	private Button valueDecreaseButton;
	private TextView confirmView;
	/**
	 * Static, so the flag is shared by every instance and holds the last value read from an
	 * intent.
	 */
	private static boolean isOnline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.effectactivity);
		TranslucentBarHelper.setStatusBar(this);
		TranslucentBarHelper.fitTopView(findViewById(R.id.topbar));
		TranslucentBarHelper.fitContentView(findViewById(R.id.effect_settting_activity));
		adapter = new ViewActionRepeatController(this);
		isOnline = getIntent().getBooleanExtra("isonline", false);
		selectedLabelView = (TextView) findViewById(R.id.selectedLabel);
		selectedValueView = (TextView) findViewById(R.id.selectedValue);
		labelLayout = (LinearLayout) findViewById(R.id.linearlayout_label);
		valueLayout = (LinearLayout) findViewById(R.id.linearlayout_value);
		labelDecreaseButton = (Button) findViewById(R.id.decreaseBtn_label);
		valueDecreaseButton = (Button) findViewById(R.id.decreaseBtn_value);
		((TextView) findViewById(R.id.title_label)).setText(R.string.prefernce_udp2);
		confirmView = (TextView) findViewById(R.id.confirm);
		confirmView.setOnClickListener(confirmClickListener);
		if (isOnline) {
			findViewById(R.id.effect_settting_activity).setEnabled(false);
		}
		if (isOnline) {
			selectedLabelView.setTextColor(Color.GRAY);
			selectedValueView.setTextColor(Color.GRAY);
			valueDecreaseButton.setTextColor(Color.GRAY);
			labelDecreaseButton.setTextColor(Color.GRAY);
			((TextView) findViewById(R.id.labelTitle))
					.setTextColor(Color.GRAY);
			((TextView) findViewById(R.id.valueTitle))
					.setTextColor(Color.GRAY);
			labelDecreaseButton.setClickable(false);
			labelLayout.setClickable(false);
			valueLayout.setClickable(false);
			valueDecreaseButton.setClickable(false);
			labelDecreaseButton.setEnabled(false);
			selectedValueView.setEnabled(false);
			valueLayout.setEnabled(false);
			valueDecreaseButton.setEnabled(false);
			labelDecreaseButton.setEnabled(false);
			labelLayout.setEnabled(false);
		} else {
			// Listeners are attached only in this editable branch: the label row and its button
			// open dialog 1000, and the value row and its button open dialog 1001.
			labelDecreaseButton.setOnClickListener(labelClickListener);
			labelLayout.setOnClickListener(labelClickListener);
			valueLayout.setOnClickListener(valueClickListener);
			valueDecreaseButton.setOnClickListener(valueClickListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Five labels in a fixed order. The controller's effect index points into this order, so
		// it must stay in 0..4 or the lookup below throws.
		int arrayEffectOnline[] = { R.string.effect_default,
				R.string.effect_serise, R.string.effect_glide,
				R.string.effect_ear, R.string.effect_page };
		String[] labelsTemp = new String[arrayEffectOnline.length];
		for (int i = 0; i < arrayEffectOnline.length; i++) {
			labelsTemp[i] = getString(arrayEffectOnline[i]);
		}
		labels = labelsTemp;
		// The same array feeds dialog 1001's items, so a picked position indexes values directly.
		values = getResources().getStringArray(R.array.default_repeat);
		selectedLabelIndex = adapter.getEffectIndex();
		selectedValueIndex = adapter.getRepeatIndex();
		// Runs before any dialog can open, so the arrays and indexes that onCreateDialog uses are
		// already filled.
		selectedLabelView.setText(labels[selectedLabelIndex]);
		selectedValueView.setText(values[selectedValueIndex]);

	}

	@Override
	public void onSkinChanged(boolean isNight) {
		super.onSkinChanged(isNight);
	}

	private View.OnClickListener labelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(1000);
		}
	};
	private View.OnClickListener valueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(1001);
		}
	};
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(resultCode);
			finish();
		}
	};

	/**
	 * Called by showDialog the first time an id is shown; each dialog is built with the current
	 * index as its checked item.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		AlertDialog2 dialog = null;

		switch (id) {
		case 1000:
			DialogBuilder effectBuilder = new DialogBuilder(this);
			dialog = effectBuilder
					.setTitle(R.string.prefernce_udp2)
					.setSingleChoiceItems(labels, selectedLabelIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// removeDialog drops the managed instance, so the next
									// showDialog rebuilds it with the new checked index instead of
									// reusing the old one.
									removeDialog(1000);
									// Stored before the local index and label change; e.g. picking
									// the third entry stores 2 and shows labels[2].
									adapter.setEffectIndex(which);
									selectedLabelIndex = which;
									selectedLabelView
											.setText(labels[selectedLabelIndex]);
								}

							})
					.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(1000);

						}
					}).create();
			break;
		// Same pattern as 1000 for the repeat value, with items taken from R.array.default_repeat.
		case 1001:
			DialogBuilder repeatBuilder = new DialogBuilder(this);
			dialog = repeatBuilder
					.setTitle(R.string.prefernce_udp1)
					.setSingleChoiceItems(R.array.default_repeat, selectedValueIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									removeDialog(1001);
									adapter.setRepeatIndex(which);
									selectedValueIndex = which;
									selectedValueView.setText(values[selectedValueIndex]);
								}
							})
					.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(1001);
						}
					}).create();
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back behaves like confirm: it sets the result and finishes, and returning true stops the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			setResult(resultCode);
			finish();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Runs before each showing of 1000 or 1001. Both dismiss and cancel reset the matching label
	 * to the text of the stored index.
	 */
	@Override
	protected void onPrepareDialog(final int id, Dialog dialog) {
		switch (id) {
		case 1000:
		case 1001:
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (id == 1001) {
						selectedValueView.setText(values[selectedValueIndex]);
					} else if (id == 1000) {
						selectedLabelView.setText(labels[selectedLabelIndex]);
					}

				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (id == 1001) {
						selectedValueView.setText(values[selectedValueIndex]);
					} else if (id == 1000) {
						selectedLabelView.setText(labels[selectedLabelIndex]);
					}
				}
			});
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}
}
