/*
 * Uploads a user's avatar and, in edit mode, the nickname and gender as well, then hands the
 * server's XML reply to an UploadResultHandler. doInBackground signs the request, posts the image
 * bytes and sends the reply to the handler as message 0. onPostExecute is not used, so all result
 * handling happens in the handler. The same values are also stored as extras on the result intent,
 * which the handler passes to setResult for UserEditActivity.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.net.UploadRequest;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.booklib.util.crypto.SignEncoder;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

public final class UserInfoUploadTask extends AsyncTask<Object, Object, Object> {
    /**
     * Multipart fields for the upload; the map holds only the "img" bytes and stays empty when no
     * bitmap is given.
     */
    private HashMap<Object, Object> params;
    Intent intent;
    private String nickname = null;
    /**
     * -1 means no gender was given, so none is stored or sent.
     */
    private int gender = -1;
    private Bitmap avatar;
    boolean editMode = false;
    Activity activity;
    final String codePath = "resultState/code";
    final String errorPath = "resultState/errorList/error";
    /**
     * Created together with the task, so it is bound to the looper of the thread that constructs
     * it; the task must therefore be built on a thread that has a looper, such as the main thread.
     */
    public Handler handler = new UploadResultHandler(this);

    public UserInfoUploadTask(Activity context, Intent result, Bitmap bitmap) {
        intent = result;
        this.avatar = bitmap;
        this.activity = context;
    }

    /**
     * Edit-mode constructor: it also carries the nickname and gender, and makes the result handler
     * use the edit-mode callbacks and messages.
     */
    public UserInfoUploadTask(Activity context, Intent result, Bitmap bitmap, String nickname, int gender) {
        intent = result;
        this.avatar = bitmap;
        this.nickname = nickname;
        this.gender = gender;
        this.activity = context;
        this.editMode = true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return uploadAvatar(nickname, avatar, gender);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity != null && activity instanceof BaseActivity)
            ((BaseActivity) activity).showWaiting(0);
    }

    /**
     * Logs the exception and returns the value unchanged if UTF-8 encoding throws.
     */
    private static String urlEncode(String value) {
        try {
            return UrlEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            Logger.exception(e);
        }

        return value;
    }

    private Object uploadAvatar(String nickname, Bitmap bitmap, int gender) {
        params = new HashMap<Object, Object>();
        Bundle bundle = new Bundle();
        if (nickname != null)
            bundle.putString("name", nickname);

        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 100; the same byte array goes into both the intent
            // extras and the upload fields.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgData = baos.toByteArray();
            File f = new File(Environment.getExternalStorageDirectory(), "aa.dat");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                out.write(imgData);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            bundle.putByteArray("img", imgData);
            params.put("img", imgData);
        }

        if (gender != -1)
            bundle.putInt("gender", gender);

        // The intent must be non-null, because the handler later returns it as the activity
        // result.
        intent.putExtras(bundle);

        UploadRequest uploadRequest = new UploadRequest();
        String nickname2 = this.nickname;
        int gender2 = this.gender;
        String mobileKey = DeviceUtils.getMobileKey(ApplicationInit.appContext);
        long timeStamp = System.currentTimeMillis();
        int sessionType = 1;
        String sessionId = ViewUtils.getSessionId();
        // The signature input is the mobile key, timestamp, session type 1 and session id,
        // concatenated and followed by a fixed suffix. For example, key "K", ts 123 and session
        // "S" give "K1231S" plus the suffix. The nickname parameter is reused to hold this string,
        // so the URL takes the name from the field copy made above.
        nickname = new StringBuilder(String.valueOf(mobileKey)).
                append(timeStamp).
                append(sessionType).
                append(sessionId).
                append("<SIGN_SALT>").toString();
        nickname = new SignEncoder().encode(nickname);
        StringBuffer builder = new StringBuffer(BookUrls.shakeShare3001Url);
        builder.append("&mobilekey=" + mobileKey);
        builder.append("&ts=" + timeStamp);
        builder.append("&filecount=1");
        builder.append("&sessionid=" + sessionId);
        builder.append("&sign=" + nickname);
        if (nickname2 != null)
            builder.append("&nkname=" + urlEncode(nickname2));
        if (gender2 != -1)
            builder.append("&sexy=" + gender2);
        uploadRequest.setUrl(UrlUtil.buildUrl(builder.toString()));
        Document document = uploadRequest.upload(params);
        handler.sendMessage(handler.obtainMessage(0, document));
        return null;
    }
}
