package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Intent;

import com.pelnevex.book.chat.ChatRoomListActivity;

/**
 * After login, starts the chat room list activity, using the shelf itself as the Intent's context.
 */
final class LoginCallback implements com.pelnevex.book.zone.account.LoginCallback {
    final NewBookshelf owner;

    LoginCallback( NewBookshelf shelf )
    {
        super();
        this.owner = shelf;
    }

    @Override
    public void logined() {
        Intent intent = new Intent(owner, ChatRoomListActivity.class);
        owner.startActivity(intent);
    }
}
