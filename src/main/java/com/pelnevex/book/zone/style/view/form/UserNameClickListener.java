/*
 * Shows a user's information when their name is clicked. This happens only when the name href
 * parses to an action named "readusermessage" and a host activity exists. Every other case leaves
 * the click without effect.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.FormEntity;

public final class UserNameClickListener implements View.OnClickListener {
    final HeroAreaBaseFormView view;
    private FormEntity.StyleForm10 form;

    public UserNameClickListener(HeroAreaBaseFormView headerFormView,
                                 FormEntity.StyleForm10 form) {
        this.view = headerFormView;
        this.form = form;
	}

	@Override
	public void onClick(View v) {
        // A constant key is passed here, unlike the other listeners, which pass the clicked view's
        // hash code.
        if ((ViewUtils.isClickAllowed(19890927, 1000))) {
            Activity activity = view.getHostActivity();
            if(activity == null) {
                return;
            }

            if (form != null && !TextUtils.isEmpty(form.userNameHref)) {
                NdActionUrl ndActionUrl = NdActionUrl.parse(form.userNameHref);
                if(ndActionUrl != null && "readusermessage".equals(ndActionUrl.getName())) {
                    // 弹出用户信息
                    NdActionDispatcher.readUserMessage(activity, form.userNameHref, form.img);
                    return;
                }
            }

        }
	}
}
