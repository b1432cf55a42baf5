/*
 * Lets the user pick one of three option buttons or the change_unload_statistics button. Each
 * click writes its own code into selectedParty and calls saveParty. saveParty stores the code with
 * NdDataHelper, pulls party data only when logged in, and posts message 0 to PartyChangeHandler,
 * which holds this activity.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdDataHelper;

/**
 * @category 更换党派设置页
 */
public class UserChangePartyActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * -1 until a button is clicked; saveParty reads it.
     */
    int selectedParty = -1;

    private Handler handler = new PartyChangeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings precede super.onCreate and setContentView, so they apply before any
        // content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        disableFlingExit();
        setContentView(R.layout.change_party_layout);
        findViewById(R.id.change_unload_statistics).setOnClickListener(this);
        findViewById(R.id.change_communist).setOnClickListener(this);
        findViewById(R.id.change_kmdang).setOnClickListener(this);
        findViewById(R.id.change_jmdang).setOnClickListener(this);

        ViewUtils.applyStatusBarPadding(getWindow().getDecorView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is not passed to super and is reported as unhandled, so the activity's default
            // back handling in onKeyDown does not run.
            handled = false;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
        case R.id.change_communist:
            selectedParty = 2;
            saveParty(false);
            break;
        case R.id.change_kmdang:
            selectedParty = 1;
            saveParty(false);
            break;
        case R.id.change_jmdang:
            selectedParty = 3;
            saveParty(false);
            break;
        case R.id.change_unload_statistics:
            selectedParty = 0;
            // Only this choice shows the waiting indicator before the handler message.
            saveParty(true);
            break;
        default:
            break;
        }
    }

    private void saveParty(boolean showWaiting) {
        // The code is stored locally first, even when logged out. The handler message is posted in
        // both cases.
        NdDataHelper.setChangeParty(selectedParty);
        if (SessionManager.isLoggedIn()) {
            NdDataHelper.pullPartyData(selectedParty);
        }
        if (handler != null) {
            if (showWaiting) {
                this.showWaiting(0);
            }
            handler.sendEmptyMessage(0);
        }
    }
}
