/*
 * Edits the user's nickname and, when the account has a password, the password. It pre-fills from
 * the current personal data and loads the avatar scaled to its frame. It validates the input and
 * sends an edit request whose reply goes to EditAccountCallback. onEditSuccess refreshes the side
 * menu and any MetaDetailActivity. Finishing opens ShowResultActivity when the launching intent
 * carried a message. onDestroy cancels requests and releases the drawable loader.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.netprotocol.EditAccountData;
import com.pelnevex.netprotocol.NdPersonalData;

public class EditAccountActivity extends BaseActivity {
	/**
	 * When this is non-empty, finishWithResult opens ShowResultActivity with it before closing.
	 */
	private String resultMessage;
	private com.pelnevex.book.common.image.DataPullover dataPullover;
	private com.pelnevex.book.common.image.DrawableLoader drawableLoader;
	private String avatarUrl = ""; 	// 头像地址
	String nickname = ""; 	// 昵称
	String password = ""; 	// 密码

	ImageView avatarView; 	// 头像视图
	private View avatarContainer; 	// 头像框
	EditText nicknameInput; 	// 昵称输入框
	TextView saveButton; // 保存
	private View passwordLayout; // 是否展示 该layout

	EditText passwordInput; 	// 密码输入框

	com.pelnevex.book.common.ScreenSize avatarSize;

	/**
	 * Chooses which input onKeyboardShown focuses: the nickname when true, the password otherwise.
	 */
	boolean focusOnNickname = true;

	// 软键盘是否弹出
	boolean keyboardShown;

	AccountHelper resultHandler;

	static void onKeyboardHidden(EditAccountActivity activity) {
		activity.keyboardShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account);
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.fitActionBar(findViewById(R.id.action_bar));
		TranslucentBarHelper.fitContent(findViewById(R.id.main));
		resultMessage = getIntent().getStringExtra("message");

		dataPullover = new com.pelnevex.book.common.image.DataPullover();
		drawableLoader = new com.pelnevex.book.common.image.DrawableLoader();

		// 先拿到当前用户的头像地址和昵称
		NdPersonalData currentData = ShuCheng.getNdPersonalData();
		if (currentData != null) {
			avatarUrl = currentData.userHeadImgUrl;
			nickname = currentData.nickName;
		}
		// 拿到头像框的大小;减去5dp
		avatarSize = BitmapUtils.getDrawableSize(R.drawable.edit_account_photo_cover);
		// Subtracts 5 dp from each dimension of the cover drawable so the scaled avatar fits
		// inside the frame.
		avatarSize.height-= ViewUtils.dipToPx(5.0F);
		avatarSize.width-=ViewUtils.dipToPx(5.0F);
		resultHandler = new AccountHelper(this, verifyListener);

		// Title
		TextView actionTitle = (TextView) this
				.findViewById(R.id.action_bar_title);
		actionTitle.setText(this.getResources().getString(R.string.bookhtds_me_edit_data));

		// 保存
		TextView tView = (TextView) findViewById(R.id.save_btn);
		tView.setVisibility(View.VISIBLE);
		tView.setText(R.string.bookhtds_trunk_confirm);
		tView.setOnClickListener(clickListener);

		saveButton = (TextView) findViewById(R.id.submit_button);
		saveButton.setOnClickListener(clickListener);
		saveButton.setEnabled(false);

		// 头像框
		avatarContainer = findViewById(R.id.add_photo_btn);
		avatarContainer.setOnClickListener(clickListener);
		avatarView = (ImageView) findViewById(R.id.trunk_logo_img);
		SkinManager.getInstance().applySkin(avatarView,
				16, false);

		if (drawableLoader != null) {
			Drawable drawable = drawableLoader
					.getDrawable2(avatarUrl);
			// 如果是默认的图片
			if (BitmapUtils.isDefaultDrawable(drawable)) {
				// A default drawable means the avatar is not cached, so it is fetched
				// asynchronously and EditAccountAvatarLoadCallback handles the result.
				drawableLoader.loadAsync(null,
						avatarUrl, 0,
						new EditAccountAvatarLoadCallback(this));
			} else {
				// A cached avatar is scaled to avatarSize and then clipped to the same width and
				// height.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap = Bitmap.createScaledBitmap(bitmap, avatarSize.width, avatarSize.height, true);
				avatarView.setImageBitmap(BitmapUtils.clipBitmap(bitmap, avatarSize.width, avatarSize.height));
			}
		}

		// 昵称输入框
		nicknameInput = (EditText) findViewById(R.id.default_name);
		if (!TextUtils.isEmpty(nickname)) {
			nicknameInput.setText(nickname);
			nicknameInput.setSelection(nickname.length());
		}
		nicknameInput.setOnFocusChangeListener(new SecondFieldFocusListener(this));
		nicknameInput.addTextChangedListener(new NicknameLengthWatcher(this));

		// 密码输入框
		passwordLayout = findViewById(R.id.textfield);
		passwordInput = (EditText) findViewById(R.id.password_edittext2);
		// 判断用户是否有密码，有密码则展示，没有密码则不展示; 默认是展示;
		if(com.pelnevex.book.zone.sessionmanage.SessionManager.isPasswordless()){
			passwordLayout.setVisibility(View.GONE);
		}else { // 展示状态
			if(!TextUtils.isEmpty(password)){
				passwordInput.setText(password);
			}
			passwordInput.setOnFocusChangeListener(new FirstFieldFocusListener(this));
			passwordInput.addTextChangedListener(new SecondFieldLengthWatcher(this));
		}


		// 空白处清空输入框
		findViewById(R.id.empty_view).setOnClickListener(new ClearEditFieldsClickListener(this));

		// 设置监听
		MyLinearLayout rootLayout = (MyLinearLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(new EditAccountKeyboardListener(this));
	}

	/**
	 * Initialized during construction, before onCreate passes it to AccountHelper.
	 */
	private AccountCallback verifyListener = new EditAccountAvatarCallback(this);

	private View.OnClickListener clickListener = new EditAccountClickListener(this);

	// 昵称或密码是否有改动
	static boolean hasChanges(EditAccountActivity activity) {
		// True when either text differs from the stored value. Both inputs must already be looked
		// up.
		return !activity.nickname.equals(activity.nicknameInput.getText().toString())
				|| !activity.password.equals(activity.passwordInput.getText().toString());
	}

	// 发送信息
	final void submit() {
		// The nickname is trimmed, and a blank one is rejected with a toast. A visible, non-empty
		// password of 1 to 5 characters is rejected. For example, "abc" shows the hint and
		// returns, while "abcdef" is encrypted and sent. An empty password is simply left out.
		String nicknameStr = "";
		if (nicknameInput != null && nicknameInput.getText() != null
				&& nicknameInput.getText().toString() != null) {
			nicknameStr = nicknameInput.getText().toString().trim();
		}
		if (TextUtils.isEmpty(nicknameStr)) {
			com.pelnevex.book.common.ToastUtil.showToast(R.string.bookhtds_person_center_nickname_not_empty, Toast.LENGTH_SHORT);
			nicknameInput.requestFocus();
		} else {
			// 拿到密码输入框中的数
			String newPassword = "";
			// 如果展示了密码框
			if (passwordLayout != null && passwordLayout.getVisibility() == View.VISIBLE) {
				if (passwordInput != null && passwordInput.getText() != null
						&& passwordInput.getText().toString() != null) {
					newPassword = passwordInput.getText().toString();
				}
				// 判断密码是否有效
				if (!TextUtils.isEmpty(newPassword) && newPassword.length() < 6) { 	//判断密码
					com.pelnevex.book.common.ToastUtil.showToast(R.string.bookhtds_psw_set_hint, Toast.LENGTH_SHORT);
					passwordInput.requestFocus();
					return;
				}
			}
			// 拼接字符串
			StringBuffer sb = new StringBuffer(
					com.pelnevex.book.BookUrls.apiAct6015Url);
			sb.append("&newnickname=").append(UrlEncoder.encode(nicknameStr));  // 加上昵称
			String captchaSubStr = null;
			// If encryption throws, the error is logged, newpsw is not appended, and the request
			// still goes out with the nickname alone.
			if (!TextUtils.isEmpty(newPassword)) {
				CryptoUtil captchaUtil = null;
				try {
					captchaUtil = CryptoUtil
							.getInstance();
					// 对输入的密码加密并 提交参数
					captchaSubStr = captchaUtil.encrypt(
							"n7=7=7d",
							newPassword);
					sb.append("&newpsw=").append(
							UrlEncoder.encode(captchaSubStr, "utf-8")); // 加密后的密码
				} catch (Exception e) {
					Logger.e(e);
				}
			}
			showWaiting(0);
			// The callback receives the trimmed nickname and the encrypted password, which is null
			// when no password was sent.
			dataPullover.pullData(RequestType.ACT,
					7001,
					com.pelnevex.book.common.UrlUtil
							.toRequestUrl(sb.toString()),
					EditAccountData.class, null, null, new EditAccountCallback(this, nicknameStr, captchaSubStr), true);
		}
	}

	// 提示修改失败的原因
	static void showEditError(String errorMessage) {
		// A non-empty server message is shown centred; otherwise a fixed string resource is shown.
		if (!TextUtils.isEmpty(errorMessage)) {
			com.pelnevex.book.common.ToastUtil.showToastWithGravity(errorMessage, Gravity.CENTER, Toast.LENGTH_SHORT);
		} else {
			com.pelnevex.book.common.ToastUtil.showToast(2131362448, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The screen closes only when passwordIsEmpty is true; otherwise it stays open after the
	 * refreshes.
	 */
	public final void onEditSuccess(boolean passwordIsEmpty) {
		ShuCheng.refreshSlideMenuStatic();
		// 个人详情页也刷新
		BaseActivity meta = com.pelnevex.book.common.ActivityStack
				.getInstance().findActivity(
						new MetaDetailActivityFilter(this));
		if(meta!=null&& meta instanceof MetaDetailActivity){
			((MetaDetailActivity)meta).doRefresh();
		}
		if (passwordIsEmpty) {
			finishWithResult();
		}
	}

	/**
	 * Hides the keyboard for both inputs before leaving, since either may hold focus.
	 */
	final void finishWithResult() {
		ViewUtils.hideKeyboard(nicknameInput);
		ViewUtils.hideKeyboard(passwordInput);
		if (!TextUtils.isEmpty(resultMessage)) {
			Intent resultIntent = new Intent(this,
					ShowResultActivity.class);
			resultIntent.putExtra("dialogId", 1);
			resultIntent.putExtra("message", resultMessage);
			startActivity(resultIntent);
		}
		finish();
	}

	// 软键盘弹出时滚动到底部并让对应输入框获得焦点
	static void onKeyboardShown(EditAccountActivity activity) {
		activity.keyboardShown = true;
		((ScrollView) activity.findViewById(R.id.main)).fullScroll(View.FOCUS_DOWN);
		if (activity.focusOnNickname) {
			activity.nicknameInput.requestFocus();
		} else {
			activity.passwordInput.requestFocus();
		}
		activity.handler.sendEmptyMessageDelayed(4, 100L);
	}

	// 返回键处理
	@Override
	protected boolean finishSpecify() {
		// Posts message 1 to the handler after 200 ms and reports the back press as handled.
		handler.sendEmptyMessageDelayed(1, 200);
		return true;
	}

	Handler handler = new EditAccountHandler(this);

	@Override
	protected void onDestroy() {
		if (dataPullover != null) {
			dataPullover.cancelAll();
			dataPullover = null;
		}
		// Pending loads are cleared before the cache, and then the loader is unregistered and
		// dropped.
		if (drawableLoader != null) {
			drawableLoader.clearPending();
			drawableLoader.clearCache();
			drawableLoader.unregister();
			drawableLoader = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK submits the edit again. Every other result goes to
		// AccountHelper.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			submit(); 	// 提交请求
		} else if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, data);
		}

	}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult, so it also opens the result screen when a message
		// was passed in.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
