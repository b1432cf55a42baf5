package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * 新树型1 (排行榜): one row per StyleForm18 with its picture, title, subtitle and introduction,
 * opening its href when tapped, and the right-hand entry opening rightHref.
 */
public class StyleRankListFormView extends FormView {

	public StyleRankListFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleRankListFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.RANK_LIST;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		if (!(data instanceof FormEntity) || ((FormEntity) data).dataItemList == null) {
			attachContent(null, null);
			return;
		}
		FormEntity entity = (FormEntity) data;
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		if (!TextUtils.isEmpty(entity.caption)) {
			TextView caption = newText(15, entity.caption);
			content.addView(caption);
			registerHolder(caption, 2);
		}
		int padding = ViewUtils.dipToPx(10.0F);
		for (FormEntity.StyleForm item : entity.dataItemList) {
			if (!(item instanceof FormEntity.StyleForm18)) {
				continue;
			}
			FormEntity.StyleForm18 form = (FormEntity.StyleForm18) item;
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding / 2, padding, padding / 2);
			if (!TextUtils.isEmpty(form.img)) {
				ImageView image = new ImageView(getContext());
				int size = ViewUtils.dipToPx(40.0F);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
				imageParams.rightMargin = padding;
				row.addView(image, imageParams);
				StyleHelper.loadImageView(image, form.img, drawablePullover, styleDrawableObserver);
			}
			LinearLayout texts = new LinearLayout(getContext());
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView title = newText(15, form.title);
			texts.addView(title);
			registerHolder(title, 2);
			if (!TextUtils.isEmpty(form.subTitle)) {
				texts.addView(newText(13, form.subTitle));
			}
			if (!TextUtils.isEmpty(form.introduce)) {
				texts.addView(newText(12, form.introduce));
			}
			row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			if (!TextUtils.isEmpty(form.href)) {
				row.setOnClickListener(new RankListItemClickListener(this, form.href, title));
			}
			if (!TextUtils.isEmpty(form.rightInfo)) {
				TextView right = newText(13, form.rightInfo);
				row.addView(right);
				if (!TextUtils.isEmpty(form.rightHref)) {
					right.setOnClickListener(new RankListEntryClickListener(this, form.rightHref, right));
				}
			}
			content.addView(row);
		}
		attachContent(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	private TextView newText(int size, String text) {
		TextView view = new TextView(getContext());
		view.setTextSize(size);
		view.setText(text == null ? null : StyleHelper.formatHtml(text));
		return view;
	}
}
