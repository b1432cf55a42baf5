/*
 * Click handler for the conversation screen's buttons. View id 1683 loads the next older page, the
 * back button schedules the screen's exit, and the send button posts a new message. A sent message
 * is shown and stored locally before the request goes out, and SendMessageCallback settles it
 * later.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdMessageData;

final class SendClickListener implements View.OnClickListener {
    final SmsDetailActivity activity;

    SendClickListener(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 1683:
                // The tap is refused while another request is waiting, so pageIndex is not
                // advanced twice.
                if (activity.isWaiting()) {
                    ToastUtil.showToast(2131362130);
                    return;
                }
                // loading makes LoadMessagesCallback put the page in front, and pendingScrollPos
                // records the current offset from the bottom.
                activity.loading = true;
                activity.pendingScrollPos = SmsDetailActivity.getOffsetFromBottom(activity);
                activity.showWaiting(false, 1);
                // The index is advanced before the URL is built, for example from 1 to 2;
                // LoadMessagesCallback.onError moves it back if the request fails.
                activity.pagination.pageIndex++;
                String url = MetaDetailHelper.getUrl(
                        1014, null,
                        activity.buildQueryValues(activity.pagination.pageIndex));
                activity.netRequester.pull(RequestType.QT,
                        1014, url, NdMessageData.class,
                        null, null, activity.loadCallback, true);
                break;
            case R.id.backButton:
                ViewUtils.hideSoftInput(activity.inputEdit);
                // The keyboard is hidden first, and ResultHandler handles message 1000 after 300
                // ms.
                activity.handler.sendEmptyMessageDelayed(1000, 300);
                break;
            case R.id.send_btn:
                activity.lastError = activity.inputEdit.getText().toString();
                if (TextUtils.isEmpty(activity.lastError)) {
                    ToastUtil.showToast(2131362460);
                } else if (activity.lastError.length() > SmsDetailActivity.maxContentLength) {
                    ToastUtil.showToast(2131361974,
                            SmsDetailActivity.maxContentLength);
                } else {
                    activity.inputEdit.setText("");
                    NdMessageData.Entry entry = SmsDetailActivity.createSendEntry(activity, activity.lastError,
                            activity.detailEntry);
                    // The waiting sentinel makes deletion treat the entry as local and hides its
                    // resend button until the reply arrives.
                    entry.autoId = "__msg_waitting_send";
                    if (activity.messageHelper != null) {
                        entry.flag = 1;
                        activity.messageHelper.addMessage(entry);
                    }
                    activity.refreshMessages();
                    String nickName = activity.detailEntry.sendNickName;
                    String userId = activity.detailEntry.sendId;
                    // The recipient is whichever side of the conversation entry is not the current
                    // user: with userId "A" and an entry sent by "A" to "B", the message goes to
                    // "B".
                    if (!TextUtils.isEmpty(activity.userId)
                            && activity.userId.equals(activity.detailEntry.sendId)) {
                        nickName = activity.detailEntry.recNickName;
                        userId = activity.detailEntry.recId;
                    }
                    MetaDetailHelper.sendMeaasge(activity.netRequester,
                            userId, nickName, activity.lastError,
                            new SendMessageCallback(this, entry));
                }
                break;
        }
    }
}
