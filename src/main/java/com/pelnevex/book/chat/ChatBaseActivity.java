/*
 * Base for chat screens, holding a protected active flag that subclasses set and that onDestroy
 * resets to false before the base teardown.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.BaseActivity;

public class ChatBaseActivity extends BaseActivity
{
    protected boolean active;

    @Override
    public void finish ()
    {
        super.finish ();
    }

    @Override
    protected void onDestroy ()
    {
        active = false;
        super.onDestroy ();
    }
}
