/*
 * Screen for writing a comment with a star score, shown full width at the bottom of the window.
 * Submitting validates the text, appends the integer score to the "ndAction_url" extra, and posts
 * the URL-encoded text as a multipart "content" field to CommentResultListener's request. Leaving
 * with text typed asks for confirmation through dialog 0. A non-null actionData at destroy time
 * goes to the "comment_callback" entry of CallbackStack.
 */
package com.pelnevex.book.bookread.text;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.common.view.QdRatingView;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.netprotocol.NdActionData;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
	View commentView;
	private String actionUrl;

	private DataPullover commentRequest;
	NdActionData actionData = null;

	/**
	 * handleExit posts message 2 to submitHandler 200 ms after hiding the soft keyboard.
	 */
	Handler submitHandler = new CommentMessageHandler(this);
	Handler closeHandler = new CommentHandler(this);

	/**
	 * This is read once, when the class is initialized: the zone config's commentMaxLength, or 500
	 * when no config exists.
	 */
	private static final int maxLength = (StyleZoneManager.getZoneConfig() != null) ? StyleZoneManager.getZoneConfig().commentMaxLength : 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acitivyt_comment);

		Display dm = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Scaling by 1.0 keeps the full display width, and bottom gravity places the window at the
		// bottom edge.
		params.width = (int) (dm.getWidth() * 1.0f);
		params.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(params);

		actionUrl = getIntent().getStringExtra("ndAction_url");
		String[] starTexts = getResources().getStringArray(R.array.comment_star_text);
		
		commentView = this.findViewById(R.id.comment_layout);
		
		commentView.findViewById(R.id.title_back_button).setOnClickListener(this);
		commentView.findViewById(R.id.title_ok_button).setOnClickListener(this);
		this.findViewById(R.id.title_ok_button).setEnabled(false);

		final EditText editText = (EditText) commentView.findViewById(R.id.comment_edittext);
		editText.addTextChangedListener(new CommentTextWatcher(this, editText));
		editText.setOnFocusChangeListener(new CommentFocusListener(this));
		editText.requestFocus();

		findViewById(R.id.input_method_button).setVisibility(View.VISIBLE);
		
		TextView showText = ((TextView) commentView.findViewById(R.id.image_text));
		// The caption starts with the first star text. Score 4 is set last, after RatingListener
		// is attached with the caption view and the texts.
		showText.setText(starTexts[0]);

		QdRatingView starRateDisplay = (QdRatingView) commentView.findViewById(R.id.star_rating);
		int sideMargin = ViewUtils.dipToPx(2.0f);
		int verticalMargin = ViewUtils.dipToPx(12.5f);
		MarginRect margin = new MarginRect(sideMargin, verticalMargin, sideMargin, verticalMargin);
		starRateDisplay.setStarSize(ViewUtils.dipToPx(22.0f), ViewUtils.dipToPx(20.0f), margin);
		starRateDisplay.setSpaceWidth(ViewUtils.dipToPx(3.5f));
		starRateDisplay.setEnableClick(true);
		starRateDisplay.setOnStarScoreChangeListener(new RatingListener(this, showText, starTexts));
		
		starRateDisplay.setStarScore(4f);
	}

	/**
	 * A null field, or one whose text StringUtil.isEmpty accepts, closes without asking: the
	 * keyboard is hidden and message 2 follows 200 ms later. Otherwise dialog 0 is shown.
	 */
	private void handleExit() {
		final EditText editText = (EditText) commentView.findViewById(R.id.comment_edittext);
		boolean needConfirm = editText != null && !StringUtil.isEmpty(editText.getText().toString());
		if (needConfirm) {
			this.showDialog(0);
		} else {
			ViewUtils.hideSoftInput(commentView);
			submitHandler.sendEmptyMessageDelayed(2, 200);
		}
	}

	/**
	 * Back is consumed by returning true and routed through handleExit; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isExit = true;
			handleExit();
			break;
		}
		return isExit ? isExit : super.onKeyDown(keyCode, event);
	}

	/**
	 * The id is ignored, so any id gets the same confirmation dialog, and showDialog caches it per
	 * id after it is first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DialogBuilder builder = new DialogBuilder(this);
		return builder.setTitle(R.string.title_exit_confirm).setMessage(R.string.msg_exit_confirm)
				.setPositiveButton(R.string.btn_yes, new ExitConfirmListener(this))
				.setNegativeButton(R.string.btn_no, new ExitCancelListener(this)).create();
	}

	/**
	 * The text is URL-encoded before it is multipart-encoded into a single "content" field. On any
	 * exception the trace is printed and null is returned, and onClick passes that on unchanged as
	 * the body.
	 */
	private byte[] buildPostBody() {
		EditText text = (EditText) commentView.findViewById(R.id.comment_edittext);
		String en = text.getText().toString();
		byte body[] = null;
		try {
			FormParam contents = new FormParam("content", UrlEncoder.encode(en));
			body = FormEncoder.encodeMultipart(new FormParam[] { contents });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return body;
	}

	@Override
	protected void enterAnimation() {
		overridePendingTransition(0, 0);
	}

	@Override
	protected void exitAnimation() {
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			handleExit();
			break;
		// Submission runs in order: a network check, then validation, then the request. Empty or
		// blank text, and text whose trimmed length exceeds maxLength, each show a toast and leave
		// url null, which ends the case. With the default of 500, 501 trimmed characters are
		// rejected.
		case R.id.title_ok_button: {
			StatisticsHelper.logEvent(this, 20014, "文本阅读_评论入口_评论功能(评论完成按钮)");
			if (!NetworkState.isNetworkAvailable()) {
				ToastUtil.show(R.string.msg_error_network, Toast.LENGTH_SHORT);
				break;
			}
			
			// Cleared before each submit, so only a result stored after this point can reach
			// onDestroy.
			actionData = null;
			String url = null;
			EditText editText = (EditText) commentView.findViewById(R.id.comment_edittext);
			String editString = editText.getText().toString();
			if (TextUtils.isEmpty(editString) || TextUtils.isEmpty(editString.trim()))
				ToastUtil.show(R.string.text_content_empty, Toast.LENGTH_SHORT);
			else if (editString.trim().length() > maxLength) {
				ToastUtil.showWithGravity(getString(R.string.too_many_texts, maxLength), Gravity.CENTER, Toast.LENGTH_SHORT);
			} else {
				QdRatingView displayStar = (QdRatingView) commentView.findViewById(R.id.star_rating);
				StringBuffer urlBuffer = new StringBuffer(actionUrl);
				// The float score is cast to int, dropping any fraction, so 3.5 becomes
				// "&score=3".
				urlBuffer.append("&score=").append((int) displayStar.getStarScore());
				url = UrlUtil.buildUrl(urlBuffer.toString());
			}
			if (StringUtil.isEmpty(url))
				break;
			// The waiting indicator is shown only when it is not already up, and each submit
			// creates a fresh DataPullover.
			if (!isWaiting()) {
				showWaiting(false, 1, true);
			}
			byte[] postBody = buildPostBody();
			commentRequest = new DataPullover();
			commentRequest.request(RequestType.ACT, url, NdActionData.class, new CommentResultListener(this), postBody);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean isNeedExcuteFlingExit() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Nothing is reported when no result was stored, and the field is cleared after the
		// callback runs.
		if (actionData!=null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("action_data", actionData);
			CallbackStack.getInstance().runCallback("comment_callback", bundle);
		}
		actionData=null;
		super.onDestroy();
	}

}
