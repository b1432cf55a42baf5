package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The font list as the plug-in center opens it: a font in the font folder is listed, readable and with no progress bar, and tapping it makes it the reader's font. */
@RunWith(RobolectricTestRunner.class)
public class TypefaceTest {

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
    }

    @Test
    public void aListedFontIsPicked() throws Exception {
        HostServices.prepareHome();
        File font = new File(TypefaceUtils.fontDir, "Kaiti.ttf");
        font.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(new byte[2048]);
        }
        Intent open = new Intent().putExtra("need_finish_at_once", false);
        TypefaceActivity screen = Robolectric.buildActivity(TypefaceActivity.class, open).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && screen.typefaceList.isEmpty(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("Kaiti", screen.typefaceList.get(0).getName());
        // The Wi-Fi transfer button stands in a row of its own, above the list, its hint whole.
        Button wifi = (Button) ((ViewGroup) screen.listView.getParent().getParent()).getChildAt(1);
        assertEquals(screen.getString(R.string.filetransfer_guide_hint), wifi.getText().toString());
        assertTrue(wifi.isShown() && wifi.getLineCount() * wifi.getLineHeight() <= wifi.getHeight());
        assertTrue(wifi.getBottom() <= ((View) screen.listView.getParent()).getTop());

        // The installed font's row: its name light on the list's dark ground, no download progress.
        View shown = screen.listView.getChildAt(0);
        assertTrue(Color.luminance(((TextView) shown.findViewById(R.id.text_font)).getCurrentTextColor()) > 0.5f);
        assertFalse(shown.findViewById(R.id.progress_download).isShown());

        View row = screen.adapter.getView(0, null, screen.listView);
        screen.listView.performItemClick(row, 0, 0L);
        ShadowLooper.idleMainLooper();
        assertEquals("Kaiti", SettingManager.getInstance().getTypefaceName());
        assertEquals(font.getAbsolutePath(), screen.typefaceList.get(0).getPath());
    }
}
