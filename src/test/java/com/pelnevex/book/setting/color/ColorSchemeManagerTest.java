package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.SettingScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The local schemes screen (as the colour settings open it) shows its title, again on coming back, and lists the schemes; a tapped one opens in the viewer in its text colour, and applying it makes it the reader's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSchemeManagerTest {

    @Test
    public void aListedSchemeOpensInTheViewer() throws Exception {
        ActivityController<ColorSchemeManager> list = Robolectric.buildActivity(ColorSchemeManager.class, new Intent()).setup();
        ColorSchemeManager manager = list.get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && manager.schemeArray == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Its window title has room for its words.
        TextView title = (TextView) manager.findViewById(R.id.title_text);
        assertTrue(title.isShown() && title.getHeight() - title.getTotalPaddingTop() - title.getTotalPaddingBottom() >= title.getLineHeight());
        assertTrue(title.getBottom() <= ((View) title.getParent()).getHeight());
        View strip = (View) ((View) title.getParent().getParent()).getParent();
        Bitmap named = draw(strip);
        GridView grid = (GridView) manager.findViewById(R.id.color_grid);
        assertEquals(SettingManager.schemeNames.length, grid.getAdapter().getCount());
        assertEquals(SettingManager.schemeNames[2], ((TextView) grid.getAdapter().getView(2, null, grid)).getText().toString());

        grid.performItemClick(null, 2, 2L);
        list.pause().stop();
        Intent opened = shadowOf(manager).getNextStartedActivity();
        assertEquals(ColorSchemeViewer.class.getName(), opened.getComponent().getClassName());
        ColorSchemeViewer viewer = Robolectric.buildActivity(ColorSchemeViewer.class, opened).setup().get();
        int textColor = 0xff000000 | Integer.parseInt(SettingManager.schemeTextColors[2], 16);
        assertEquals(textColor, ((TextView) viewer.findViewById(R.id.title_saveset_text)).getCurrentTextColor());
        // Its sample shows the scheme's colour behind that text, and its Back closes it.
        View sample = viewer.findViewById(R.id.color_table_sample);
        assertTrue(sample.isShown() && sample.getHeight() > 0 && sample.getBackground() != null);
        SettingScreens.tap(viewer.findViewById(R.id.panel_button_back));
        assertTrue(viewer.isFinishing());
        // Back on the list, its title strip shows its name as before.
        list.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(named.sameAs(draw(strip)));

        // The list's apply button that shows makes the tapped scheme the reader's.
        SettingScreens.tap(manager.findViewById(R.id.button_apply));
        assertEquals(textColor, SettingManager.getInstance().getTextColor());
    }

    private static Bitmap draw(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }
}
