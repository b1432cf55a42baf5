/*
 * Receives the Sina user details fetched after authorization. On success it saves the user name to
 * the Sina preferences and refreshes the settings screen. On account-switching screens with a
 * valid token, it then logs out while keeping the token, and sends the user's JSON, id and token
 * to the main looper for third-party login. On those screens, any path that cannot finish that
 * login (an invalid token, bad JSON or a failed send) logs out and reports a failed login. A share
 * menu screen is finished in every outcome.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.book.share.ShareSetActivity;
import com.pelnevex.book.share.sina.SinaAuthCallback;
import com.pelnevex.book.share.sina.SinaToken;
import com.pelnevex.book.zone.account.ChangeAccountActivity;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.booklib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调类
 * <p>
 * 新浪微博认证，获取用户信息
 * </p>
 *
 */
final class SinaUserInfoCallback implements SinaAuthCallback {

	private final Activity activity;
	
	private final long uid;

	private final SinaToken token;

	SinaUserInfoCallback(Activity activity, SinaToken token, long uid) {
		this.activity = activity;
		this.token = token;
		this.uid = uid;
	}

	@Override
	public final void onError(ShareException error) {
		
		if (activity != null && activity instanceof ShareMenuActivity) {
			((ShareMenuActivity) activity).finish();
		}
		
		if (activity != null && activity instanceof ChangeAccountActivity ||
				activity instanceof NewChangeAccountActivity){
			SinaShareHelper.logout(activity, true);
			
			// 同步失败，回调失败
			ThirdLoginHelper.onLoginFailed(activity);
		}
	}

	@Override
	public final void onComplete(String json) {
		
		try {
			// Malformed text makes the JSONObject constructor throw JSONException, and getString
			// does the same when "name" is missing. Both go straight to the catch, so no name is
			// saved.
			JSONObject jsonObject = new JSONObject(json);
			
			String name = jsonObject.getString("name");
			
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND).edit();
			editor.putString("userName", name);
			editor.commit();
			
			if (activity != null && activity instanceof ShareSetActivity) {
				((ShareSetActivity) activity).refreshSinaUnbound();
			}
			
			if (token != null && token.isSessionValid()){
				if (activity != null && activity instanceof ChangeAccountActivity ||
						activity instanceof NewChangeAccountActivity){
					// Taken from the token captured at construction, before logout runs.
					String currentToken = token.getToken();
					
					SinaShareHelper.logout(activity, true);
					
					// 第三方登录
					boolean sent = false;
					if (true && jsonObject!=null) {
						try {
							new ShareResultHandler(Looper.getMainLooper(), activity, jsonObject, 
									String.valueOf(uid), currentToken).sendEmptyMessage(0);
							sent = true;
						} catch (Exception e) {
							Logger.error(e);
						}
					}
					
					// 同步失败，回调失败
					if (!sent) {
						ThirdLoginHelper.onLoginFailed(activity);
					}
				}
				
			} else {
				if (activity != null && activity instanceof ChangeAccountActivity ||
						activity instanceof NewChangeAccountActivity){
					SinaShareHelper.logout(activity, true);
					
					// 同步失败，回调失败
					ThirdLoginHelper.onLoginFailed(activity);
				}
			}
			
		} catch (JSONException e) {
			Logger.error(e);
			if (activity != null && activity instanceof ChangeAccountActivity ||
					activity instanceof NewChangeAccountActivity){
				SinaShareHelper.logout(activity, true);
				
				// 同步失败，回调失败
				ThirdLoginHelper.onLoginFailed(activity);
			}
		}
		
		if (activity != null && activity instanceof ShareMenuActivity) {
			((ShareMenuActivity) activity).finish();
		}
	}
}
