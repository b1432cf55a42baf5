package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.Setting;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.book.util.skin.ResourceCleaner;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The settings' colour tab: its rows name what they open, and its scheme panel covers the tab with the schemes to pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSettingTest {

    @Test
    public void theSchemePanelListsTheSkinsAndAPickedOneIsKept() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        ColorSetting tab = (ColorSetting) setting.getLocalActivityManager().getActivity("Module1");

        // The fourth row opens the scheme download, and says so.
        Button download = null;
        ViewGroup rows = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.navigate_back).getParent()).getParent();
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Integer.valueOf(4).equals(rows.getChildAt(i).getTag()))
                download = (Button) rows.getChildAt(i);
        assertEquals(tab.getString(R.string.color_scheme_download), download.getText().toString());
        SettingScreens.tap(download);
        assertEquals(ColorSchemeDownloadActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        SettingScreens.tap(tab.findViewById(R.id.navigate_subsetting));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        GridView grid = (GridView) tab.findViewById(R.id.scheme_grid_view);
        View panel = (View) grid.getParent();
        View content = tab.getWindow().getDecorView();
        assertTrue("the panel covers the tab", panel.isShown() && panel.getHeight() >= content.getHeight() - 1);
        assertEquals(5, grid.getAdapter().getCount());
        Bitmap shot = Bitmap.createBitmap(setting.getWindow().getDecorView().getWidth(), setting.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        setting.getWindow().getDecorView().draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/color-panel.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View night = grid.getChildAt(3);
        assertTrue(night.isShown() && night.getHeight() > 0);
        grid.performItemClick(night, 3, 0L);
        assertTrue(ResourceCleaner.isCurrentSkin("3"));

        SettingScreens.tap(panel.findViewById(R.id.panel_button_back));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
