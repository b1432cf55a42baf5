/*
 * Handles the server reply for a UserInfoUploadTask on the thread that created the task. It hides
 * the waiting indicator, reads the result code from the returned XML document and notifies
 * whichever activity started the upload. A code of "0" counts as success and triggers a callback
 * chosen by the task's edit mode and the activity's class; any other code shows the server's error
 * text instead. A message that carries no Document shows a generic failure toast, also chosen by
 * edit mode.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.account.EditAccountActivity;
import com.pelnevex.book.zone.account.EditNameActivity;
import com.pelnevex.book.zone.account.NewUserEditActivity;
import com.pelnevex.book.zone.ndaction.ShowToastNdAction;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class UploadResultHandler extends Handler {
    final UserInfoUploadTask task;

    UploadResultHandler(UserInfoUploadTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (task.activity != null && task.activity instanceof BaseActivity)
            ((BaseActivity) task.activity).hideWaiting();

        if (msg.obj != null && msg.obj instanceof Document) {
            Document document = (Document) msg.obj;
            // When the config reports debug mode, the full reply is logged as XML text.
            if (ConfigManager.getInstance().isDebug())
                Logger.error(XmlUtil.toXmlString(document));

            Element element = document.getDocumentElement();
            if (element != null) {
                // Passed to the toast list below; only the edit-mode UserEditActivity branch,
                // which finishes the activity, sets it to false.
                boolean isSuccess = true;
                String xCode = XmlUtil.getNodeText(element, task.codePath);
                if (xCode.equals("0")) {
                    if (!task.editMode) {
                        ToastUtil.show(R.string.pedo_challenge_set_success);
                        if (task.activity != null && task.activity instanceof UserEditActivity) {
                            ShuCheng.refreshSlideMenuStatic();
                            // -1 is Activity.RESULT_OK; the intent carries the name, image and
                            // gender extras that the task put into it.
                            task.activity.setResult(-1, task.intent);
                        } else if (task.activity != null && task.activity instanceof EditAccountActivity)
                            ((EditAccountActivity) task.activity).onEditSuccess(false);
                        else
                            ShuCheng.refreshSlideMenuStatic();
                    } else {
                        // In edit mode, UserEditActivity also returns its result and finishes;
                        // each of the other listed activities gets its own success callback, and
                        // any other activity gets none.
                        if (task.activity != null && task.activity instanceof UserEditActivity) {
                            ShuCheng.refreshSlideMenuStatic();
                            task.activity.setResult(-1, task.intent);
                            task.activity.finish();
                            isSuccess = false;
                        } else if (task.activity != null && task.activity instanceof EditAccountActivity)
                            ((EditAccountActivity) task.activity).onEditSuccess(true);
                        else if (task.activity != null && task.activity instanceof NewUserEditActivity)
                            ((NewUserEditActivity) task.activity).onGenderSaved();
                        else if (task.activity != null && task.activity instanceof EditNameActivity)
                            ((EditNameActivity) task.activity).onSaveSuccess();
                        else if (task.activity != null && task.activity instanceof MetaDetailActivity)
                            ((MetaDetailActivity) task.activity).uploadSuccess(true);
                    }
                } else
                    ToastUtil.showMessage(XmlUtil.getNodeText(element, task.errorPath));

                // Runs for every parsed reply, whether it succeeded or not, showing any toasts
                // listed under data/pandatoastlist/pts.
                ShowToastNdAction.showToastsFromXml(element, "data/pandatoastlist/pts", isSuccess);
            }
        } else if (task.editMode)
            ToastUtil.show(R.string.account_persional_info_edit_failed);
        else {
            ToastUtil.show(R.string.pedo_challenge_set_failed);
        }
    }
}
