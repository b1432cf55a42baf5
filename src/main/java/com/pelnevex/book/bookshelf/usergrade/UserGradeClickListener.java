/*
 * Routes clicks on the grade screen by view id. It opens the edit screen with the current profile,
 * follows tagged hint actions, starts sign-in, login and sharing, shows dialog 1, and picks an
 * avatar from the camera or gallery. The request codes 9, 12, 11 and 1100 tell the activity which
 * result has come back. Several buttons first pass ViewUtils.isClickAllowed keyed on the view's
 * hash, and a tap it rejects does nothing.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.share.account.BaiduShare;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.personal.MetaDetail;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.sessionmanage.UserLoginActivity;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdPersonalData;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class UserGradeClickListener implements View.OnClickListener {
	final UserGradeActivity activity;
	
	UserGradeClickListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit:
			Intent intent = new Intent(activity,
					UserEditActivity.class);
			// The avatar is sent as JPEG bytes at quality 100. With no avatar yet, the extra is
			// left out.
			if (activity.avatarBitmap != null) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				activity.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						outputStream);
				intent.putExtra("img", outputStream.toByteArray());
			}
			// personalData must be loaded before this button is tapped, because its fields are
			// read directly here.
			intent.putExtra("name", activity.personalData.nickName);
			intent.putExtra("gender", activity.personalData.usexy.value);
			intent.putExtra("account", activity.personalData.account);
			activity.startActivityForResult(intent,
					9);
			break;
		case R.id.gift_account:
			// The tag holds the gift hint action set when data loaded, and a missing or empty tag
			// makes the tap do nothing.
			Object object = view.getTag();
			if (object != null && object instanceof String) {
				String action = (String) object;
				if (!TextUtils.isEmpty(action)) {
					MetaDetail.metaAction(activity, action, true);
				}
			}
			break;
		case R.id.sign_in:
			if (!ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
				return;
			}
			LoginChecker.getInstance().checkLogin(activity, new SignInLoginCallback(this));
			break;
		case R.id.common_back:
			if (!ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
				return;
			}
			// common_back and logout_btn both open dialog id 1.
			activity.showDialog(1);
			break;
		case R.id.vip:
			Object messageObj = view.getTag();
			if (messageObj != null && messageObj instanceof String) {
				String action = (String) messageObj;
				if (!TextUtils.isEmpty(action)) {
					MetaDetail.metaAction(activity, action, true);
				}
			}
			break;
		case R.id.accound: {
				// The account entry opens through the same meta detail path the grid uses, with
				// request code 1000.
				NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.accound);
				Bundle bundle = new Bundle();
				MetaDetailHelper.toMetaDeatil(activity, entry, bundle, 1000);
			}
			break;
		case R.id.take_photo_btn:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			try {
				Intent camera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// A timestamp name gives each capture its own file, and keeping it on the activity
				// lets the code that handles result 12 find the photo written to external storage.
				activity.cropFileName = "" + System.currentTimeMillis();
				camera.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), activity.cropFileName
								+ ".jpg")));
				activity.startActivityForResult(camera,
						12);
			} catch (Exception e) {
				Logger.debug("$$$ No Camera.");
				ToastUtil.show(2131362713, 0);
			}
			break;
		case R.id.local_photo_btn:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			try {
				// The ACTION_PICK intent asks for any image type from external media.
				Intent local = new Intent(Intent.ACTION_PICK, (Uri) null);
				local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(local, 11);
			} catch (Exception e) {
				Logger.debug("$$$ No Gallery.");
				ToastUtil.show(2131362714, 0);
			}
			break;
		case R.id.logout_btn:
			activity.showDialog(1);
			break;
		case R.id.login_btn:// 登录
			if (!ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
				return;
			}
			Intent loginIntent = new Intent(activity,
					UserLoginActivity.class);
			activity.startActivityForResult(loginIntent,
					1100);
			break;
		case R.id.share_btn:
			if (!ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
				return;
			}
			// Sharing is not opened while offline, and a toast explains why.
			if (!NetworkState.isConnected()) {
				ToastUtil.show(activity.getString(2131361821));
			} else {
				BaiduShare.openBaiduDialog(activity);
			}
			break;
		}
	}
}
