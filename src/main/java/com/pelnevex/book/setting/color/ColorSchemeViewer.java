/*
 * Shows a preview image for one scheme, passed in the Intent as the serializable "scheme" extra.
 * The image is read from the scheme's asset path into a Drawable that becomes the sample view's
 * background. The title text takes the scheme's text color, and the back control gets a
 * ViewerClickListener.
 */
package com.pelnevex.book.setting.color;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

import java.io.IOException;
import java.io.InputStream;

public class ColorSchemeViewer extends BaseActivity {

    private SchemeItem scheme = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // The Intent must carry the scheme, because the asset lookup and the text color below read
        // it without a check.
        scheme = (SchemeItem) intent.getSerializableExtra("scheme");

        settingContent = SettingManager.getInstance();

        setContentView(R.layout.color_scheme_viewer);

        InputStream is = null;
        try {
            is = getAssets().open(scheme.getAssetPath());
        } catch (IOException e) {
        }
        final Drawable drawable = Drawable.createFromStream(is, scheme.getAssetPath());
        // The stream is closed once the drawable has been built. A failure while closing it is
        // ignored.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        findViewById(R.id.color_table_sample).setBackgroundDrawable(drawable);

        View backTitle = findViewById(R.id.panel_button_back);
        backTitle.setOnClickListener(new ViewerClickListener(this));

        TextView tv = (TextView) (findViewById(R.id.title_saveset_text));
        tv.setTextColor(scheme.getTextColor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scheme_viewer_menu, menu);
        return true;
    }
}
