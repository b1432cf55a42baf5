/*
 * Handles the choice made in the WeChat share dialog. Item 0 shares the book to a chat session and
 * item 1 shares it to the timeline, each with the item's res_type, book_id and url parameters. The
 * dialog is dismissed first, and any other index shares nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

import com.pelnevex.book.wxapi.WeChatShare;

final class WXEntryChoiceListener implements DialogInterface.OnClickListener {
    private final NdActionUrl item;
    final WXEntryNdAction action;

    WXEntryChoiceListener(WXEntryNdAction action, NdActionUrl item) {
        this.action = action;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case 0:
                WeChatShare.newInstance(action.getActivity()).shareBookToSession(item.getParam("res_type"),
                    item.getParam("book_id"), item.getParam("url"));
                break;
            case 1:
                WeChatShare.newInstance(action.getActivity()).shareBookToTimeline(item.getParam("res_type"),
                item.getParam("book_id"), item.getParam("url"));
                break;
        }
    }
}
