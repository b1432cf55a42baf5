package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * WEB呈现: a book's detail text. The title (copyable), the information line with its links, the
 * introduction as HTML with linked images, and a praise button whose count follows the server.
 */
public class StyleDetailWebFormView extends FormView {

	TextView titleView;
	private TextView infoView;
	private TextView introduceView;
	private TextView praiseView;
	private FormEntity.StyleForm8 form;

	public StyleDetailWebFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleDetailWebFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.DETAIL_WEB;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		form = null;
		if (data instanceof FormEntity) {
			FormEntity entity = (FormEntity) data;
			if (entity.dataItemList != null && !entity.dataItemList.isEmpty()
					&& entity.dataItemList.get(0) instanceof FormEntity.StyleForm8) {
				form = (FormEntity.StyleForm8) entity.dataItemList.get(0);
			}
		}
		if (form == null) {
			attachContent(null, null);
			return;
		}
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = ViewUtils.dipToPx(10.0F);
		content.setPadding(padding, padding, padding, padding);

		titleView = new TextView(getContext());
		titleView.setTextSize(17);
		titleView.setText(form.title);
		titleView.setVisibility(TextUtils.isEmpty(form.title) ? View.GONE : View.VISIBLE);
		content.addView(titleView);
		registerHolder(titleView, 2);
		new ShowButtonHandler(this, form.title).sendEmptyMessage(0);

		infoView = new TextView(getContext());
		infoView.setTextSize(13);
		if (!TextUtils.isEmpty(form.bookOtherInfo)) {
			ViewTextHelper.setHtmlText(getContext(), infoView, form.bookOtherInfo, new DetailWebUrlClickListener(this));
		} else {
			infoView.setVisibility(View.GONE);
		}
		content.addView(infoView);

		introduceView = new TextView(getContext());
		introduceView.setTextSize(14);
		if (form.maxRows > 0) {
			introduceView.setMaxLines(form.maxRows);
		}
		content.addView(introduceView);
		if (!TextUtils.isEmpty(form.introduce)) {
			new WebHtmlLoadTask(this, form.introduce, "", introduceView).execute();
		} else {
			introduceView.setVisibility(View.GONE);
		}

		praiseView = new TextView(getContext());
		praiseView.setTextSize(13);
		content.addView(praiseView);
		updatePraiseState(this, form.hasPraise, form.praiseNum);
		if (!TextUtils.isEmpty(form.praiseAction)) {
			praiseView.setOnClickListener(new PraiseClickListener());
		}

		if (!TextUtils.isEmpty(form.shareBookUrl)) {
			TextView shareView = new TextView(getContext());
			shareView.setTextSize(13);
			shareView.setText(form.title);
			shareView.setOnClickListener(new WebLinkClickListener(this, form.shareBookUrl, form.title));
			content.addView(shareView);
		}
		attachContent(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/** Sends the praise action; ReadUserActionCallback brings back the new count. */
	private final class PraiseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Activity activity = getHostActivity();
			if (activity != null && form != null && ViewUtils.isClickAllowed(v.hashCode(), 1000)) {
				NdActionDispatcher.readUserDo(activity, form.praiseAction, null, null,
						new ReadUserActionCallback(StyleDetailWebFormView.this, form.praiseNum));
			}
		}
	}

	/** Shows whether the user praised the book, with the count. */
	static void updatePraiseState(StyleDetailWebFormView view, boolean praised, String count) {
		if (view.form != null) {
			view.form.hasPraise = praised;
			view.form.praiseNum = count;
		}
		if (view.praiseView != null) {
			view.praiseView.setSelected(praised);
			view.praiseView.setText(count == null ? "" : count);
			view.praiseView.setVisibility(view.form != null && !TextUtils.isEmpty(view.form.praiseAction)
					? View.VISIBLE : View.GONE);
		}
	}

	final void refreshAfterAction() {
		if (praiseView != null) {
			praiseView.requestLayout();
		}
	}

	/** Opens a link of the detail as a store page. */
	final void showWebPage(String url, String title) {
		if (!TextUtils.isEmpty(url) && onStyleClickListener != null) {
			Bundle state = new Bundle(stateBundle);
			state.putString("param_key_title", title);
			onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.DETAIL_WEB, url, this, state);
		}
	}
}
