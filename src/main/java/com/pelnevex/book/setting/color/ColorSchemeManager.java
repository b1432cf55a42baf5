/*
 * Local scheme screen. onCreate wires the back, apply and save buttons and the grid's selection
 * listener, keeps the grid hidden, and starts a SchemeLoaderThread that receives this activity.
 * onResume installs the custom title layout and its text, and the options menu is inflated from
 * color_scheme_menu. The package-private fields hold selection state and a handler, and the helper
 * listeners and thread each get this activity in their constructors.
 */
package com.pelnevex.book.setting.color;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

public class ColorSchemeManager extends BaseActivity {
    SchemeItem[]                   schemeArray     = null;
    int                            selectedPosition       = 1;

    Context context               = null;
    SettingManager         settings        = null;

    int                            selectedIndex   = 0;

    SchemeItem[]                   pendingSchemes = new SchemeItem[4];


    AdapterView.OnItemSelectedListener itemSelectedListener     = new SchemeItemSelectedListener(
                                                                         this);

    View.OnClickListener               applyClickListener   = new ApplyClickListener(this);

    View.OnClickListener               saveClickListener    = new SaveClickListener(this);


    Handler                    handler              = new SchemeHandler(this);


    AdapterView.OnItemClickListener    itemClickListener    = new ManagerItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_CUSTOM_TITLE must be requested before setContentView. The title layout itself is
        // installed later, in onResume, through setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        settings = SettingManager.getInstance();
        context = getBaseContext();
        setContentView(R.layout.color_grid);
        GridView schemeGrid = (GridView) findViewById(R.id.color_grid);
        // The grid starts hidden, and nothing in onCreate makes it visible again.
        schemeGrid.setVisibility(View.GONE);
        findViewById(R.id.title_button_syncset).setVisibility(View.VISIBLE);
        findViewById(R.id.title_button_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.button_apply).setOnClickListener(
                applyClickListener);
        findViewById(R.id.button_save)
                .setOnClickListener(saveClickListener);
        schemeGrid.setOnItemSelectedListener(itemSelectedListener);
        // The loader thread starts last, after every listener is attached.
        SchemeLoaderThread schemeLoaderThread = new SchemeLoaderThread(this);
        schemeLoaderThread.start();
    }

    /**
     * 设置自定义标题栏
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title layout, its text and the zero padding on
        // navigate_main's parent are applied again each time.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_layout);
        final TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(getString(R.string.local_skin_name));
        ((View) ((RelativeLayout) findViewById(R.id.navigate_main)).getParent()).setPadding(0, 0, 0, 0);
    }

    @Override
    public void onSkinChanged(boolean isDraw) {
        super.onSkinChanged(isDraw);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.color_scheme_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
