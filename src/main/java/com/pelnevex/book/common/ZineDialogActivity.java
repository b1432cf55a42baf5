/*
 * Activity that shows one dialog with the text from the dialogContent extra. initViews sets
 * isSimpleDialog when that text equals the privacy statement string, then shows dialog 200.
 * onCreateDialog builds that dialog in a scroll view. It uses push-item buttons when ZoneItemList
 * has items and a PushItemId extra is present, and the standard title and buttons otherwise.
 */
package com.pelnevex.book.common;

import android.app.Dialog;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.ZoneItemList;

public class ZineDialogActivity extends MagazineBaseActivity {

	boolean isSimpleDialog = false;

	@Override
	protected final void initViews() {
		// Needs intent extras holding a dialogContent string.
		if (getIntent().getExtras().getString("dialogContent").equals(getResources().getString(R.string.privacy_statement))) {
			isSimpleDialog = true;
		}

		showDialog(200);

	}

	@Override
	protected final void initLayout() {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 200:

			ScrollView sv = new ScrollView(this);
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(20);
			tv.setPadding(10, 10, 10, 10);
			tv.setText(getIntent().getExtras().getString("dialogContent"));
			tv.setScrollContainer(true);
			sv.addView(tv);
			DialogBuilder builder = new DialogBuilder(this);
			builder.setView(sv);
			// Only the first zone item is used. Its title heads the dialog, and a type other than
			// 0 adds a positive button. Type 0 and other types also get different negative labels.
			if (ZoneItemList.items.size() > 0 && getIntent().getIntExtra("PushItemId", -1) != -1) {
				builder.setTitle(ZoneItemList.items.get(0).getTitle());
				if (ZoneItemList.items.get(0).getType() != 0) {
					builder.setPositiveButton(resources.getString(2131362167), new ZinePushPickUpListener(this));
				}
				builder.setNegativeButton(ZoneItemList.items.get(0).getType() == 0 ? resources.getString(2131362706) : resources.getString(2131362086), new ZinePushCloseListener(this));
				builder.setOnCancelListener(new ZinePushCancelListener(this));
			} else {
				builder.setTitle(getString(2131361792));
				builder.setPositiveButton(resources.getString(2131362167), new ZineMyZoneListener(this));
				builder.setNegativeButton(resources.getString(2131362706), new ZineCloseListener(this));
				builder.setOnCancelListener(new ZineCancelListener(this));
			}

			dialog = builder.create();
			break;

		default:
			// Other dialog ids go to the base class.
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;

	}

}
