/*
 * Shows a server-described feedback form in a StyleLayout loaded from the "code_visit_url" extra,
 * and lets the user submit or leave it. onCreate builds the layout and its loaders, then wires the
 * helper listener classes: FormDataListener writes the package-visible title field and calls
 * updateTitle, and FeedbackStyleClickListener reads styleViewBuilder. Back and submit both locate
 * the form's WinEditFormView through findEditForm. Submit checks the network and the text length,
 * then hands the text to NdActionDispatcher with a ReadUserActionListener that finishes the screen
 * on success. onDestroy releases the style views, loaders and drawable cache.
 */
package com.pelnevex.book.bookread.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.StyleListView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.book.zone.style.view.form.WinEditFormView;
import com.pelnevex.netprotocol.FormEntity.StyleForm14;

public class ReadFeedbackActivity extends BaseActivity implements OnClickListener{
	private StyleLayout styleLayout;
	private DataPullover dataPuller;
	private DrawableLoader drawablePuller;
	/**
	 * Package-visible so FeedbackStyleClickListener can test it; set to null in onDestroy.
	 */
	StyleZoneManager styleViewBuilder;
	private BitmapDrawableCache styleDrawableObserver;
	private String visitUrl;
	private ViewGroup rootLayout;
	private TextView backButton;
	private TextView submitButton;
	/**
	 * Default length bounds for submitted text. At submit time a form's positive minLength or
	 * maxLength overwrites them, and the overwritten value stays for later submits.
	 */
	private int minLength = 5;
	private int maxLength = 100;
	private TextView titleView;
	/**
	 * Written by FormDataListener, then shown through updateTitle.
	 */
	String title;

	private StyleDataCallback formListener = new FormDataListener(this);
	private StyleClickListener styleClickListener = new FeedbackStyleClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inside the activity group the layout is only inflated, not set as content; the
		// findViewById override below then searches rootLayout instead of the window.
		if (isInShuChengActivityGroup()) {
			rootLayout = (ViewGroup)View.inflate(this, R.layout.activity_readfeedback, null);
		}
		else {
			setContentView(R.layout.activity_readfeedback);
			rootLayout = (ViewGroup)findViewById(R.id.activity_readFeedback_root);
		}
		TranslucentBarHelper.setStatusBar(this);
		TranslucentBarHelper.fitTopView(findViewById(R.id.topbar));
		TranslucentBarHelper.fitContentView(findViewById(R.id.rateus_style_layout));

		styleViewBuilder = new StyleZoneManager();

		dataPuller = new DataPullover();
		drawablePuller = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();
		StyleZoneManager.loadZoneConfigIfAbsent(dataPuller, null);
		visitUrl = getIntent().getStringExtra("code_visit_url");
		title = getIntent().getStringExtra("param_key_title");

		if (rootLayout != null) {
			backButton = (TextView)rootLayout.findViewById(R.id.back);
			backButton.setOnClickListener(this);
			submitButton = (TextView)rootLayout.findViewById(R.id.submit);
			submitButton.setOnClickListener(this);
			submitButton.setEnabled(false);
			titleView = (TextView)rootLayout.findViewById(R.id.title);
			updateTitle();
			styleLayout = (StyleLayout)rootLayout.findViewById(R.id.rateus_style_layout);
			styleLayout.setMode(0);
			styleLayout.setLayoutListener(formListener);

			styleLayout.setDrawablePullover(this.drawablePuller);
			styleLayout.setStyleViewBuilder(this.styleViewBuilder);
			styleLayout.setDataPullover(this.dataPuller);
			styleLayout.setStyleDrawableObserver(this.styleDrawableObserver);
			styleLayout.setFristStyleViewTopPandding(ViewUtils.dipToPx(0.0F));
			styleLayout.setOnStyleClickListener(styleClickListener);
			// The pullovers, builder, observer and listeners are all attached to the layout before
			// loadUrl starts loading the form page.
			styleLayout.loadUrl(this.visitUrl);
			SkinManager.getInstance().applySkin(styleLayout);
		}
	}
	
	@Override
	public View findViewById(int resId) {
		// In the group branch this relies on onCreate having already set rootLayout; outside the
		// group the normal window lookup applies.
		return isInShuChengActivityGroup() ? rootLayout.findViewById(resId) : super.findViewById(resId);
	}

	@Override
	public void onSkinChanged(boolean isNight) {
		SkinManager.getInstance().setBackSkin(findViewById(R.id.back), false);
		SkinManager.getInstance().setTitleSkin(findViewById(R.id.title), false);
		SkinManager.getInstance().setButtonSkin(findViewById(R.id.submit), false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// Teardown runs in this order: style views first, then the view builder, the drawable
		// loader and the shared drawable cache. Each reference is set to null so later callers see
		// it gone.
		if (styleLayout != null)
		{
			styleLayout.destroyStyleViews();
		}
		
		if (styleViewBuilder != null){
			styleViewBuilder.recycleViews();
			styleViewBuilder = null;
		}
		if (drawablePuller != null) {
			drawablePuller.clearPending();
			drawablePuller.clearCache();
			drawablePuller.unregister();
			drawablePuller = null;
		}
		if (styleDrawableObserver != null) {
			styleDrawableObserver.clearAll();
			styleDrawableObserver = null;
		}

		super.onDestroy();
	}

	/**
	 * Looks only at the first child of the style list; among that StyleView's forms, the last
	 * WinEditFormView wins. Returns null when the layout, list or child is missing or the list is
	 * empty.
	 */
	private WinEditFormView findEditForm() {
		WinEditFormView editForm = null;
		if (styleLayout == null) {
			return editForm;
		}
		StyleListView listView = styleLayout.getListView();
		if (listView == null || listView.getChildCount() <= 0) {
			return editForm;
		}
		View childView = listView.getChildAt(0);
		if (childView != null && (childView instanceof StyleView)) {
			StyleView styleView = (StyleView) childView;
			int formCount = styleView.getFormCount();
			for (int i = 0; i < formCount; i++) {
				FormView formView = styleView.getFormView(i);
				if (formView != null && formView instanceof WinEditFormView) {
					editForm = (WinEditFormView) formView;
				}
			}
		}
		return editForm;
	}

	public View getRootView() {
		return rootLayout;
	}

	public StyleLayout getStyleLayout() {
		return styleLayout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Typed text makes back ask for confirmation; empty text hides the keyboard and finishes
		// at once.
		case R.id.back:
			// With no edit form found, back closes the screen at once.
			WinEditFormView editForm = findEditForm();
			if (editForm != null && editForm.getEditText() != null) {
				String text = editForm.getEditText().getText().toString();
				if (!TextUtils.isEmpty(text)) {
					DialogBuilder builder = new DialogBuilder(this);
					builder.setTitle(R.string.dialog_title_default);
					builder.setMessage(R.string.rate_is_no_save_msg);
					builder.setPositiveButton(R.string.goon_confirm_exit,
							new ConfirmExitListener(this, editForm));
					builder.setNegativeButton(R.string.dialog_cancel,
							new DismissListener(this));
					builder.show();
				} else {
					if (editForm.getEditText() != null) {
						ViewUtils.hideSoftInput(editForm.getEditText());
					}
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.submit:
			if (NetworkState.isConnected()) {
				WinEditFormView form = findEditForm();
				if (form != null) {
					EditText editText = form.getEditText();
					StyleForm14 formData = form
							.getFormData();
					if (editText != null && formData != null) {
						String text = "";
						if (editText.getText() != null
								&& editText.getText().toString() != null) {
							text = editText.getText().toString();
							// 最小文字限制
							if (formData.minLength > 0) {
								minLength = formData.minLength;
							}
							if (formData.maxLength > 0) {
								maxLength = formData.maxLength;
							}
							// The minimum is checked on trimmed text and the maximum on raw text.
							// With minLength 5, "  ab  " (raw length 6) fails because its trimmed
							// length is 2; break leaves the switch without sending.
							if (text.trim().length() < minLength) {
								ToastUtil.show(
										getString(
												R.string.rate_is_to_min_length,
												minLength),
										Gravity.CENTER, Toast.LENGTH_SHORT);
								break;
							} else if (text.length() > maxLength) {
								ToastUtil.show(
										getString(
												R.string.rate_is_to_max_length,
												maxLength),
										Gravity.CENTER, Toast.LENGTH_SHORT);
								break;
							}
						}
						// Reached once the checks pass; an empty href leaves the text unsent with
						// no message.
						editText.clearFocus();
						if (!TextUtils.isEmpty(formData.href)) {
							// The text goes to the form's href; ReadUserActionListener clears the
							// field and finishes this screen when the reply reports a new status.
							NdActionDispatcher.readUserDo(this, formData.href,
									text, null, new ReadUserActionListener(this,
											editText));
						}
					}
				}
			} else {
				ToastUtil.show(R.string.no_net, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * titleView exists only when rootLayout was found, so calls from FormDataListener without it
	 * are ignored.
	 */
	final void updateTitle() {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
