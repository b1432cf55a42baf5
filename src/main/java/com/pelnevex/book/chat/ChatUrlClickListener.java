/*
 * Opens links tapped in an incoming row's subtitle, using the adapter's activity as context. Empty
 * or null URLs are ignored.
 */
package com.pelnevex.book.chat;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class ChatUrlClickListener implements SimpleUrlSpan.OnUrlClickListener
{
    final ChatAdapter adapter;

    ChatUrlClickListener(ChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(String url, View view)
    {
        if (!TextUtils.isEmpty(url))
            ViewUtils.openUrl(adapter.context, url);
    }
}
