package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * 催更 (底部悬浮框): the urge messages of a book (how long readers have waited, their message and
 * tickets), with the form's button that sends a new urge; a sent urge reloads the page.
 */
public class StyleDetailHastenFormView extends FormView {

	final ReaduserdoNdCallback actionHandler = new HastenActionCallback(this);

	public StyleDetailHastenFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleDetailHastenFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.DETAIL_HASTEN;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		if (!(data instanceof FormEntity)) {
			attachContent(null, null);
			return;
		}
		FormEntity entity = (FormEntity) data;
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = ViewUtils.dipToPx(10.0F);
		content.setPadding(padding, padding, padding, padding);
		if (entity.dataItemList != null) {
			for (FormEntity.StyleForm item : entity.dataItemList) {
				if (item instanceof FormEntity.StyleForm11 && ((FormEntity.StyleForm11) item).childList != null) {
					for (FormEntity.StyleForm11.HastenInfo info : ((FormEntity.StyleForm11) item).childList) {
						if (info != null) {
							content.addView(createInfoView(info));
						}
					}
				}
			}
		}
		if (!TextUtils.isEmpty(entity.tabButtonCaption) && !TextUtils.isEmpty(entity.tabButtonAction)) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setTextSize(15);
			button.setText(entity.tabButtonCaption);
			button.setPadding(padding, padding, padding, padding);
			button.setOnClickListener(new HastenTabClickListener(this, entity));
			content.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			registerHolder(button, 2);
		}
		attachContent(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	private View createInfoView(FormEntity.StyleForm11.HastenInfo info) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView message = new TextView(getContext());
		message.setTextSize(14);
		message.setText(info.message);
		row.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		TextView length = new TextView(getContext());
		length.setTextSize(12);
		length.setText(info.length);
		row.addView(length);
		if (info.ticket > 0) {
			TextView ticket = new TextView(getContext());
			ticket.setTextSize(12);
			ticket.setText(String.valueOf(info.ticket));
			ticket.setPadding(ViewUtils.dipToPx(6.0F), 0, 0, 0);
			row.addView(ticket);
		}
		registerHolder(message, 2);
		return row;
	}
}
