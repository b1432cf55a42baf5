/*
 * Shows the file transfer guide with the same hint choice as FileTransferActivity, plus an image
 * and text chosen by whether Wi-Fi is connected when the screen is created.
 */
package com.pelnevex.miniserver;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.systembar.TranslucentBarHelper;

public class FileTransferGuideActivity extends BaseActivity {
    private boolean fromTypeFace = false;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.filetransfer_guide_layout);

        // 沉浸式导航栏
        TranslucentBarHelper.setup(this);

        View contentRoot = findViewById(R.id.content_root);
        TranslucentBarHelper.adjustContent(contentRoot);

        View toolbar = findViewById(R.id.toolbar);
        TranslucentBarHelper.adjustTitleBar(toolbar);

        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        // Defaults to false when the intent has no extras.
        fromTypeFace = extras != null ? extras.getBoolean("fromTypeFace", false) : false;

        int resid = AppConfig.getInstance().isAlternateMode() ? R.string.filetransfer_hint2 : R.string.filetransfer_hint;

        TextView hintView = (TextView)findViewById(R.id.hint_view);
        // The fromTypeFace hint takes priority over the mode-based one.
        hintView.setText(fromTypeFace ? R.string.filetransfer_hint3 : resid);

        final TextView okButton = (TextView)findViewById(R.id.btn_action);
        okButton.setOnClickListener(new GuideFinishListener(this));

        final ImageView ivHint = (ImageView)findViewById(R.id.iv_hint);
        // Wi-Fi state is read once here and once below, so the image and text do not change if the
        // connection changes while the screen is open.
        ivHint.setImageResource(NetworkState.isWifiConnected() ? R.drawable.bg_hint_on : R.drawable.bg_hint_off);

        final TextView tvHint = (TextView)findViewById(R.id.tv_hint2);
        tvHint.setText(NetworkState.isWifiConnected() ? R.string.filetransfer_guide_hint : R.string.filetransfer_guide_hint2);
    }
}
