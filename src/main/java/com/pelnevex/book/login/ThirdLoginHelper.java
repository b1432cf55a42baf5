/*
 * Turns a third-party account's profile JSON into the flat string map the login task sends, then
 * starts that task with the calling screen's relevant launch flags; if the map cannot be built,
 * the login-failure toast is shown instead. The numeric login type decides how profile fields,
 * gender and avatar are read: types 1 and 2 parse the profile JSON, and type 4 sends blank fields.
 * Separate static helpers read and clear the stored login-type flag and fetch a cached info map
 * kept under the same tag.
 */
package com.pelnevex.book.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask;
import com.pelnevex.booklib.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录Helper
 */
public final class ThirdLoginHelper {
	private static ThirdLoginHelper instance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ThirdLoginHelper getInstance(){
		if (instance == null){
			instance = new ThirdLoginHelper();
		}
		return instance;
	}
	
    /**
     * Used both as the preferences file name and as the key of the cached info map.
     */
    private static final String TAG = "THIRD_LOGIN_INFO";

	public static boolean isThirdLogin() {
        // Defaults to false when the flag was never written.
        return ApplicationInit.appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean("LOGINTYPE", false);
    }

	public static void clearThirdLogin() {
        SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean("LOGINTYPE", false);
        // commit writes synchronously, so a read right after this sees false.
        editor.commit();
    }

	public static void loginThirdParty(BaseActivity activity, JSONObject userInfo, int type, String uid, String access_token, LoginListener loginListener) {
		// Null here means a profile field could not be read from the JSON.
		Map<String, String> params = buildLoginParams(userInfo, type, uid, access_token);

		if (params != null && params.size() > 0) {
			Intent loginIntent = new Intent();
            Intent intent = null;
            boolean isFromPerson = false;
            // Only flags from the screen that launched the login are forwarded, and an absent
            // extra is copied as false.
            if ((intent = activity.getIntent()) != null) {
            	isFromPerson = intent.getBooleanExtra("is_from_person", false);
    			loginIntent.putExtra("key_auto_scroll", intent.getBooleanExtra("key_auto_scroll", false));
    			loginIntent.putExtra("key_auto_playbook", intent.getBooleanExtra("key_auto_playbook", false));
    			// Copied only when present, so the task can tell a missing flag from an explicit
    			// false.
    			if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("randomShareBook")){
    				loginIntent.putExtra("randomShareBook", intent.getBooleanExtra("randomShareBook", false));
    			}
            }

			if (loginListener == null) {
				// A default listener is supplied so the task always gets a listener from this
				// path.
				loginListener = new LoginListener();
			}
			new ThirdLoginTask(activity, loginListener, isFromPerson, loginIntent, params).execute();
		}else{
			ToastUtil.showToast(R.string.toast_login_fail);
		}
	}
	
	/**
	 * 获取三方登录信息
	 */
	public static Map<String, String> getThirdLoginInfo() {
		// Returns null unless the cached object is a Map; the cast checks only that it is a Map,
		// not the types of its keys or values.
		Object cached = ViewUtils.getCachedObject(TAG);
		if (cached != null && cached instanceof Map) {
			try {
				@SuppressWarnings("unchecked")
				Map<String, String> info = (Map<String, String>) cached;
				return info;
			} catch (Exception e) {
				Logger.warn(e);
			}
		}
		return null;
	}

	private static Map<String, String> buildLoginParams(JSONObject userInfo, int type, String uid, String access_token) {
		Map<String, String> params = new HashMap<String, String>();
		// append gives the int's decimal text, e.g. 2 becomes "2"; a null uid becomes the text
		// "null" the same way.
		params.put("LOGINTYPE", new StringBuilder().append(type).toString());
		params.put("UID", new StringBuilder().append(uid).toString());
		// The token is stored as given, null included, since HashMap accepts null values.
		params.put("ACCESSTOKEN", access_token);

		try {
			switch (type) {
				case 1:
					// 微博用户信息
					if (userInfo != null) {
						// getString throws when a key is missing; the catch below then makes the
						// whole build return null.
						params.put("USERNAME", userInfo.getString("name").toString());
						params.put("NICKNAME", userInfo.getString("screen_name").toString());
						// Gender is sent as "0", "1" or "2", see getGender.
						params.put("SEXY", getGender(userInfo.getString("gender").toString(), type) + "");
						params.put("HEADERIMG", getProfileImgUrl(userInfo, type));
					}
					break;
				case 2:
					// QQ用户信息
					if (userInfo != null) {
						// For type 2 the uid doubles as the user name.
						params.put("USERNAME", uid);
						params.put("NICKNAME", userInfo.getString("nickname").toString());
						params.put("SEXY", getGender(userInfo.getString("gender").toString(), type) + "");
						params.put("HEADERIMG", getProfileImgUrl(userInfo, type));
					}
					break;
				case 4:
					// Type 4 needs no profile JSON and sends fixed blanks with gender "0".
					params.put("USERNAME", "");
					params.put("NICKNAME", "");
					params.put("SEXY", "0");
					params.put("HEADERIMG", "");
					break;
				// Other types, and types 1 and 2 with a null userInfo, send only the three base
				// keys.
				default:
					break;
			}
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}

		return params;
	}

	private static String getProfileImgUrl(JSONObject userInfo, int type) throws JSONException {
		String imageUrl = "";
		switch (type) {
			case 1:
				// The fallback key is read only when the first yields an empty string; a missing
				// key throws to the caller.
				imageUrl = userInfo.getString("avatar_large").toString();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = userInfo.getString("profile_image_url").toString();
				}
				break;
			case 2:
				imageUrl = userInfo.getString("figureurl_qq_2").toString();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = userInfo.getString("figureurl_qq_1").toString();
				}
				break;
			default:
				break;
		}
		return imageUrl;
	}

	/**
	 * @return 0-保密 1-男 2-女
	 */
	private static int getGender(String sexy, int loginType) {
		// Maps each platform's own gender text: for type 1, "m" gives 1 and "f" gives 2; for type
		// 2, "男" gives 1 and "女" gives 2; any other text or type gives 0.
		switch (loginType) {
		case 1:
			if ("m".equals(sexy)) {
				return 1;
			} else if ("f".equals(sexy)) {
				return 2;
			}
			break;
		case 2:
			if ("男".equals(sexy)) {
				return 1;
			} else if ("女".equals(sexy)) {
				return 2;
			}
			break;
		default:
			break;
		}
		return 0;
	}

	public static void onLoginFailed(Activity activity) {
		// The waiting indicator can only be hidden on a BaseActivity; the toast is shown either
		// way.
		if (activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).hideWaiting();
		}
		ToastUtil.showToast(R.string.toast_login_fail);
	}
}
