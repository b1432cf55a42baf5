/*
 * LoadListener for a personal-data pull. On success it opens SmsDetailActivity for the pulled
 * user, passing that user's details and the action's message, and waits for a result. On error it
 * shows a toast.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.bookshelf.usergrade.SmsDetailActivity;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdPersonalData;

final class ReaduserMessagePullCallback implements LoadListener {
    final ReaduserMessageNdAction action;

    ReaduserMessagePullCallback(ReaduserMessageNdAction action) {
        this.action = action;
    }

    @Override
    public final void onPulled(int id, Object data, PullRequest request) {
        NdPersonalData personalData = (NdPersonalData)data;
        String userId = "";
        String nickname = "";
        String avatar = "";
        // Null data leaves userId empty, which fails the check below, so nothing is opened.
        if (personalData != null) {
            userId = personalData.userId;
            nickname = personalData.nickName;
            avatar = personalData.userHeadImgUrl;
        }
        // Opens only when both ids are non-empty and differ. With sendId "42" and a pulled userId
        // of "42", no detail screen is shown.
        if (!TextUtils.isEmpty(this.action.sendId) && !TextUtils.isEmpty(userId) && !this.action.sendId.equals(userId)) {
            Intent intent = new Intent(this.action.getActivity(), SmsDetailActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("nickname", nickname);
            intent.putExtra("avatar", avatar);
            intent.putExtra("detail", this.action.message);
            intent.putExtra("need_show_error_view", false);
            // The outcome returns to the action's activity under request code 15905.
            this.action.getActivity().startActivityForResult(intent, 15905);
        }
    }

    @Override
    public final void onError(int code, int type, PullRequest request) {
        ToastUtil.show(2131362444);
    }
}
