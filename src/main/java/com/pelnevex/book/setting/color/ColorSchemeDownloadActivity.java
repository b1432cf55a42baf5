/*
 * Shows the stored color schemes in a grid, with a back button and the skin's list background.
 * onCreate loads the list into the package-private schemes field before the SchemeGridAdapter is
 * built. The title bar's save and sync controls are hidden, and onSkinChanged reapplies skin
 * backgrounds by resource name.
 */
package com.pelnevex.book.setting.color;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.ColorSchemeInfo;
import com.pelnevex.book.util.skin.ResourceCleaner;

import java.util.List;

/**
 * Grid of stored color schemes. The list is read once from the setting package's
 * ColorSchemeManager when the activity is created.
 */
public class ColorSchemeDownloadActivity extends BaseActivity {

    List<ColorSchemeInfo> schemes   = null;

    AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

    Handler                 handler = new DownloadHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fully qualified name selects the setting package's ColorSchemeManager rather than
        // the activity with the same simple name in this package.
        schemes = com.pelnevex.book.setting.ColorSchemeManager.getInstance(this).getColorSchemes();
        setContentView(R.layout.color_grid);
        GridView grid = (GridView) findViewById(R.id.color_grid);
        findViewById(R.id.diycss_color_table_tab).setBackgroundColor(
                ResourceCleaner.getColor("list_background"));
        grid.setAdapter(new SchemeGridAdapter(this));
        grid.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        grid.setOnItemClickListener(itemClickListener);
        findViewById(R.id.title_saveset_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_button_syncset).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_button_back).setOnClickListener(
                new BackClickListener(this));
        // Apply and Save act on the local schemes (ColorSchemeManager); a download is applied from its item.
        findViewById(R.id.button_apply).setVisibility(View.GONE);
        findViewById(R.id.button_save).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSkinChanged(boolean isDraw) {
        // Each call looks up a drawable by its skin resource name, so these three views follow the
        // active skin after a switch.
        ResourceCleaner.setBackground(
                (this.findViewById(R.id.diycss_color_table_tab)),
                "list_background");
        ResourceCleaner.setBackground(
                (this.findViewById(R.id.color_scheme_download_title)),
                "default_title");
        ResourceCleaner.setBackground(this.findViewById(R.id.title_button_back),
                "default_button_back_selector");
        super.onSkinChanged(isDraw);
    }

}
