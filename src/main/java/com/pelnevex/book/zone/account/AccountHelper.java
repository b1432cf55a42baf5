package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Changes the account's avatar: picks a picture from the gallery, crops it square, keeps it for
 * the signed-in user and hands it to the callback.
 */
public final class AccountHelper {
	static final int REQUEST_PICK = 11;
	static final int REQUEST_CROP = 13;

	private final Activity activity;
	private final AccountCallback callback;

	public AccountHelper(Activity activity, AccountCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** Hands the kept avatar of the signed-in user to the callback, if there is one. */
	public static void refresh(Activity activity, AccountCallback callback) {
		File file = avatarFile(activity);
		if (callback != null && file.exists()) {
			callback.onAvatarLoaded(BitmapFactory.decodeFile(file.getPath()));
		}
	}

	public void pickAvatar() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, (Uri) null);
			intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (Exception e) {
			ToastUtil.show(R.string.system_gallery_not_found);
		}
	}

	/** Takes the picked or cropped picture; false for results that are not the helper's. */
	public boolean onActivityResult(int requestCode, Intent data) {
		if (requestCode == REQUEST_PICK) {
			if (data != null && data.getData() != null) {
				startCrop(data.getData());
			}
			return true;
		}
		if (requestCode == REQUEST_CROP) {
			Bundle extras = data == null ? null : data.getExtras();
			Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (bitmap != null) {
				save(bitmap);
				if (callback != null) {
					callback.onAvatarLoaded(bitmap);
				}
			}
			return true;
		}
		return false;
	}

	private void startCrop(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			ToastUtil.show(R.string.system_gallery_not_found);
		}
	}

	private void save(Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(avatarFile(activity));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// The avatar still shows; it is only not kept.
		}
	}

	private static File avatarFile(Context context) {
		return new File(context.getFilesDir(), "avatar_" + SessionManager.getCurrentUserKey() + ".png");
	}
}
