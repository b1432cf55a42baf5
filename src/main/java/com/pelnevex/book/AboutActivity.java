/*
 * Sets up the about screen. onCreate shows or hides the version, help, logo and homepage views
 * according to AppConfig, attaches a listener to each button, and starts a ChatRoomManager whose
 * room lookups come back through roomIdSuccess and roomIdFail. A child screen started with request
 * code 1 reports back through onActivityResult, which on success opens the returned lastVersionUrl
 * in a viewing app. While isWaiting() is true, the Back key is consumed.
 */
package com.pelnevex.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnevex.book.chat.ChatRoomManager;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.update.UpdateChecker;
import com.pelnevex.book.util.ViewUtils;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity
{
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window accepts feature requests only before setContentView, so this call has to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903040);
        TranslucentBarHelper.applyTo(this);
        TranslucentBarHelper.adjustView(findViewById(R.id.top));
        ((TextView) findViewById(R.id.name_label)).setText(2131361897);

        // One visibility value from AppConfig drives both the line_1 view and the check-update
        // button, so they appear or disappear together.
        int versionVisible = AppConfig.getInstance().getVersionVisibility();

        findViewById(R.id.line_1).setVisibility(versionVisible);
        // In simplified mode the dxb_about view replaces the first logo, and the homepage entry is
        // hidden.
        if(AppConfig.getInstance().isSimplified())
        {
            findViewById(R.id.about_logo_1).setVisibility(View.GONE);
            findViewById(R.id.dxb_about).setVisibility(View.VISIBLE);
            findViewById(R.id.homepage).setVisibility(View.GONE);
        }

        View versionView = findViewById(R.id.check_update_button);
        versionView.setVisibility(versionVisible);
        versionView.setOnClickListener(new CoverCache(this));

        // The help row and line_3 are only made visible here; the help click listener below is
        // attached in either case.
        if(AppConfig.getInstance().isGuideEnabled())
        {
            findViewById(R.id.help).setVisibility(View.VISIBLE);
            findViewById(R.id.line_3).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.help).setOnClickListener(new CoverCacheHolder(this));

        findViewById(R.id.feedback_button).setOnClickListener(new PrivateChatClickListener(this));

        findViewById(R.id.common_back).setOnClickListener(new FinishClickListener(this));

        findViewById(R.id.panel_version).setOnClickListener(new ShelfGuideClickListener(this));

        // 屏幕较高时，调整一下文字位置
        if(getResources().getDisplayMetrics().heightPixels > 854)
        {
            // Top padding grows by half and is truncated to an int, e.g. 20 px becomes 30 and 15
            // px becomes 22.
            View guyTextView = findViewById(R.id.customer_service_tel);
            int paddingTop = guyTextView.getPaddingTop();
            guyTextView.setPadding(guyTextView.getPaddingLeft(), (int) (paddingTop * 1.5), guyTextView.getPaddingRight(), guyTextView.getPaddingBottom());
        }

        TextView bookTextView = (TextView) findViewById(R.id.tv_version);
        // With the slide menu ready, the label gets the new-version icon with 10 dip of padding;
        // otherwise all compound drawables are cleared so no icon is left from before.
        if(ShuCheng.isSlideMenuReady())
        {
            bookTextView.setText(2131363112);
            bookTextView.setCompoundDrawablePadding(ViewUtils.dipToPixel(10.0F));
            bookTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new_version, 0, 0, 0);
        }
        else
        {
            bookTextView.setText(2131361797);
            bookTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The chat manager is started before the system room is requested; the answer arrives
        // through roomIdSuccess or roomIdFail below.
        mPrivateChatHelper = new ChatRoomManager(this);
        mPrivateChatHelper.start();
        mPrivateChatHelper.loadSystemRoom();
    }

    @Override
    protected void onDestroy()
    {
        if(updateChecker != null)
            updateChecker.doNothing();
        super.onDestroy();
    }

    @Override
    public void onSkinChanged(boolean startActivity)
    {
        super.onSkinChanged(startActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        switch(requestCode)
        {
        case 1:
            // -1 is Activity.RESULT_OK; the result intent's extras must then carry a
            // lastVersionUrl string.
            if(resultCode == -1)
            {
                String url = dataIntent.getExtras().getString("lastVersionUrl");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The viewer is not kept in the back stack once left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && isWaiting())
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void roomIdSuccess(JSONObject jSONObject)
    {
        // A null reply is dropped without calling notifyFailed, so only roomIdFail reports a
        // failure.
        if(mPrivateChatHelper != null && jSONObject != null)
            mPrivateChatHelper.onRoomMessage(jSONObject);
    }

    @Override
    public void roomIdFail()
    {
        if(mPrivateChatHelper != null)
            mPrivateChatHelper.notifyFailed();
    }
}
