/*
 * Lets the user recommend a book with an optional comment. setSelectedBook fills in the chosen
 * book, and the search entry opens BookSearchActivity in recommend mode. The confirm button posts
 * the comment as a multipart form to the href from the intent, with the book id appended. bookId
 * drives both the submit check and the exit prompt, and it is cleared by the delete button and by
 * onDestroy. Leaving with text entered or a book chosen first asks for confirmation through dialog
 * 0.
 */
package com.pelnevex.book.zone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.netprotocol.NdActionData;

import java.net.URLEncoder;

public class MyRecommendActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key whose value is the base URL the recommendation is sent to.
	 */
	public static String hrefExtra = "href";
	private String recommendUrl;
	private EditText commentInput;
	private View searchEntry;
	private View selectedBookPanel;
	private TextView selectedBookName;
	
	private DataPullover dataRequest;
	private String bookId;
	
	View contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_recommend);
		Intent intent = getIntent();
		recommendUrl = intent.getStringExtra(hrefExtra);
		dataRequest = new DataPullover();
		// contentView is the title view; confirmExit passes it to hideKeyboard.
		contentView = findViewById(R.id.title);
		TranslucentBarHelper.setup(this);
		TranslucentBarHelper.setup(findViewById(R.id.search_btn_box));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.r_cm_my_recomm);
		findViewById(R.id.left_button).setOnClickListener(this);
		TextView rightButton = (TextView) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.r_cm_my_recomm_confirm);
		rightButton.setOnClickListener(this);
		searchEntry = findViewById(R.id.search_entry);
		searchEntry.setOnClickListener(this);
		selectedBookPanel = findViewById(R.id.selected_book_panel);
		selectedBookName = (TextView) findViewById(R.id.selected_bookname);
		findViewById(R.id.selected_book_delete).setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_recomm_content);
	}

	
	@Override
	public void onClick(View view) {
		// Clicks are dropped whenever ViewUtils.isRepeatClick, keyed on the view's hash code with
		// 1000, returns false.
		if (!ViewUtils.isRepeatClick(view.hashCode(), 1000)) {
			return;
		}
		int viewId = view.getId();
		switch (viewId) {
		case R.id.left_button:
			confirmExit();
			break;
		case R.id.right_button:
			if(!NetworkState.isNetworkAvailable()){
				ToastUtil.show(R.string.network_not_available, Toast.LENGTH_SHORT);
				return;
			}
			// The waiting indicator appears before validation, so each failed check below hides it
			// again; the network check returns before it is shown.
			if (!isWaiting()) {
				showWaiting(false, 1, true);
			}
			if(TextUtils.isEmpty(bookId)) {
				ToastUtil.show(R.string.recommend_err_bookid, Toast.LENGTH_SHORT);
				hideWaiting();
				break;
			}
			String content = "";
			if(commentInput != null && commentInput.getText() != null) {
				content = commentInput.getText().toString();
			}
			// An empty comment is replaced by the recommend_wb string before the length check, so
			// the default text also counts toward the limit.
			if("".equals(content)) {
				content = getString(R.string.recommend_wb);
			}
			// Compares the char count with maxCommentLength; with the default of 500, a 501-char
			// comment is rejected.
			if(content.length() > maxCommentLength) {
				ToastUtil.show(getString(R.string.recommend_err_len, maxCommentLength), Gravity.CENTER, Toast.LENGTH_SHORT);
				hideWaiting();
				break;
			}
			byte[] form = null;
			try {
				// The comment is URL-encoded and then placed in the multipart form under the key
				// content.
				form = FormEncoder.encodeMultipart(new FormParam[]{new FormParam("content",URLEncoder.encode(content))});
			} catch(Exception e) {
				e.printStackTrace();
			}
			// The href is used as given with &id= appended; for example, a URL ending in ?a=1 with
			// bookId 42 becomes ?a=1&id=42 before buildUrl runs.
			String url = UrlUtil.buildUrl(new StringBuffer(this.recommendUrl).append("&id=").append(bookId).toString());
			DataPullover request = new DataPullover();
			request.request(RequestType.ACT, url, NdActionData.class, new RecommendDataCallback(this), form);
			break;
		case R.id.search_entry:
			Intent searchIntent = new Intent(this, BookSearchActivity.class);
			searchIntent.putExtra("code_visit_url", BookUrls.recommendSearchUrl);
			searchIntent.putExtra("param_key_is_recommend", true);
			startActivity(searchIntent);
			break;
		case R.id.selected_book_delete:
			// Removing the selection restores the search entry and clears bookId, so confirm fails
			// the book check until a new book is set.
			if (searchEntry != null) {
				searchEntry.setVisibility(View.VISIBLE);
			}
			bookId = "";
			if (selectedBookPanel != null) {
				selectedBookPanel.setVisibility(View.GONE);
			}
			if (selectedBookName != null) {
				selectedBookName.setText("");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed and goes through the same exit check as the left button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void confirmExit() {
		final EditText text = (EditText) findViewById(R.id.et_recomm_content);
		// A non-blank comment or a chosen book brings up the confirm dialog; otherwise the
		// keyboard is hidden and message 2 is sent to handler after 200 ms.
		if (!StringUtil.isBlank(text.getText().toString())
				|| !TextUtils.isEmpty(bookId)) {
			showDialog(0);
		} else {
			ViewUtils.hideKeyboard(contentView);
			handler.sendEmptyMessageDelayed(2, 200l);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is not checked, so every dialog request builds the same exit confirmation.
		Dialog dialog = null;
		DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.dialog_title);
		builder.setMessage(R.string.exit_confirm_message);
		builder.setPositiveButton(R.string.exit_confirm_yes, new ExitConfirmPositiveListener(this))
				.setNegativeButton(R.string.exit_confirm_no, new ExitConfirmNegativeListener(this));
		dialog = builder.create();
		return dialog;
	}
	
	Handler handler = new RecommendHandler(this);
	/**
	 * Read once when the class initialises: it takes the zone config's commentMaxLength if a
	 * config exists at that moment, and 500 otherwise.
	 */
	private static final int maxCommentLength = StyleZoneManager.getZoneConfig() != null ? StyleZoneManager.getZoneConfig().commentMaxLength : 500;
	
	@Override
	protected void onDestroy() {
		// dataRequest is cancelled and dropped before the base class teardown runs.
		bookId = "";
		if(dataRequest != null) {
			dataRequest.cancel();
			dataRequest = null;
		}
		super.onDestroy();
	}

	public final void setSelectedBook(String bookId, String bookName) {
		// Both the id and the name must be non-empty; otherwise the current selection stays as it
		// is.
		if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookName)) {
			return;
		}
		if (searchEntry != null) {
			searchEntry.setVisibility(View.GONE);
		}
		this.bookId = bookId;
		if (selectedBookPanel != null) {
			selectedBookPanel.setVisibility(View.VISIBLE);
		}
		if (selectedBookName != null) {
			selectedBookName.setText(bookName);
		}
	}
}
