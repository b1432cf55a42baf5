package com.pelnevex.book.setting.color;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.page.FragmentFactory;
import com.pelnevex.book.setting.swatch.ColorSchemePanel;

/**
 * The colours tab of the settings: the text and background colours (ColorPickerActivity), the
 * stored and the downloadable colour schemes, and the skin panel (ColorSchemePanel) that slides in
 * from the navigation bar.
 */
public class ColorSetting extends BaseActivity implements View.OnClickListener {
    private ColorSchemePanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout navigation = new LinearLayout(this);
        navigation.setOrientation(LinearLayout.HORIZONTAL);
        Button back = new Button(this);
        back.setId(R.id.navigate_back);
        back.setText(R.string.common_back);
        back.setOnClickListener(this);
        navigation.addView(back);
        TextView title = new TextView(this);
        title.setId(R.id.navigate_title);
        navigation.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button skins = new Button(this);
        skins.setId(R.id.navigate_subsetting);
        skins.setText(R.string.scheme_selector_title);
        navigation.addView(skins);
        content.addView(navigation);

        addEntry(content, R.string.subsetting_setting_color_foreground_title, 1);
        addEntry(content, R.string.subsetting_setting_color_background_title, 2);
        addEntry(content, R.string.local_skin_name, 3);
        addEntry(content, R.string.color_scheme_download, 4);
        root.addView(content);
        setContentView(root);

        panel = FragmentFactory.create(ColorSchemePanel.class, this, getIntent().getExtras(), root);
        panel.hidePanel();
    }

    private void addEntry(LinearLayout content, int textId, int tag) {
        Button button = new Button(this);
        button.setText(textId);
        button.setTag(Integer.valueOf(tag));
        button.setOnClickListener(this);
        content.addView(button);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.navigate_back) {
            finish();
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        switch (((Integer) tag).intValue()) {
            case 1:
            case 2:
                startActivity(new Intent(this, ColorPickerActivity.class).putExtra("mode_setting", (Integer) tag));
                break;
            case 3:
                startActivity(new Intent(this, ColorSchemeManager.class));
                break;
            case 4:
                startActivity(new Intent(this, ColorSchemeDownloadActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        panel.onResume();
    }

    @Override
    protected void onPause() {
        panel.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return panel.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
