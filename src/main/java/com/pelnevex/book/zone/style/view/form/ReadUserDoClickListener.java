/*
 * Dispatches a stored action URL from the mix form view's host activity. A URL that parses with
 * the name readuserdo goes through NdActionDispatcher.readUserDo with a ReadUserDoCallback. Any
 * other URL, including one that fails to parse, is handled by a newly created dispatcher.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

final class ReadUserDoClickListener implements View.OnClickListener {

    final StyleWinMixFormView formView;

    private final String url;

    /**
     * 构造一个新的.
     */
    ReadUserDoClickListener(StyleWinMixFormView view, String id) {
        this.formView = view;
        this.url = id;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = formView.getHostActivity();
        // Without a host activity, the click is ignored.
        if (null != activity) {
            NdActionUrl unb = NdActionUrl.parse(url);
            if ((null != unb) && "readuserdo".equals(unb.getName())) {
                NdActionDispatcher.readUserDo(activity, url, "", null, new ReadUserDoCallback(this));
            } else {
                NdActionDispatcher dispatcher = NdActionDispatcher.create(activity);
                dispatcher.handleUrl(url, true);
            }
        }
    }
}
