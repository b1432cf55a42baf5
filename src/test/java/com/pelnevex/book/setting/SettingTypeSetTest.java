package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.util.ViewUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The type set screen as the settings' type set row opens it: a line spacing gear tapped and a
 * margin bar moved are kept, shown again when the screen reopens, and the reader takes its line
 * padding and its margin from them; a book left open lays its page out again with them. The
 * preview's sample stops above its footer; a tapped gear shows as the selected one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTypeSetTest {

    @Test
    public void lineSpacingAndMarginAreKeptAndTheReaderFollows() throws Exception {
        SettingManager settings = SettingManager.getInstance();
        // A book is open when the settings are changed; back in it, its page is laid out anew.
        ActivityController<TextViewerActivity> open = SettingScreens.openBook();
        SettingScreens.pageText(open.get());
        open.pause().stop();

        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.typeset_setting_layout));
        Intent opened = shadowOf(other).getNextStartedActivity();
        SettingTypeSet screen = Robolectric.buildActivity(SettingTypeSet.class, opened).setup().get();

        // The preview's footer is a strip at its bottom, not over its sample lines.
        ShadowLooper.idleMainLooper();
        View preview = (View) screen.bannerView.getParent();
        assertTrue(screen.bannerView.getHeight() > 0 && screen.bannerView.getTop() > preview.getHeight() * 3 / 4);
        // The sample lines stop above it.
        Bitmap sample = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        screen.demoPanel.draw(new Canvas(sample));
        for (int y = screen.bannerView.getTop(); y < sample.getHeight(); y++)
            for (int x = 0; x < sample.getWidth(); x++)
                assertEquals(0, sample.getPixel(x, y));

        // The fifth gear of the line spacing bar stands for 3.0.
        SettingScreens.tap(((ViewGroup) screen.findViewById(R.id.video_size)).getChildAt(4));
        assertEquals(3.0f, settings.getLineSpacing(), 0f);
        // It shows as the selected one: its ground differs from the others'.
        ViewGroup spacing = (ViewGroup) screen.findViewById(R.id.video_size);
        assertNotEquals(ground(spacing.getChildAt(0)), ground(spacing.getChildAt(4)));
        // The preview's rows follow it.
        Bitmap spaced = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        screen.demoPanel.draw(new Canvas(spaced));
        assertFalse("the preview's rows move apart", sample.sameAs(spaced));
        // Back in the open book, the gear alone lays its page out as the book opened again lays it out.
        open.restart().resume();
        String spacedPage = SettingScreens.pageText(open.get());
        open.pause().stop();
        ActivityController<TextViewerActivity> reopened = SettingScreens.openBook();
        assertEquals(SettingScreens.pageText(reopened.get()), spacedPage);
        reopened.pause().stop().destroy();

        // The orientation and turn bars keep their gears too.
        SettingScreens.tap(((ViewGroup) screen.findViewById(R.id.video_mode)).getChildAt(1));
        assertEquals(1, settings.getAlignMode());
        // Back to the first, so that the open book keeps its orientation.
        SettingScreens.tap(((ViewGroup) screen.findViewById(R.id.video_mode)).getChildAt(0));
        SettingScreens.tap(((ViewGroup) screen.findViewById(R.id.video_shield)).getChildAt(2));
        assertEquals(2, settings.getTurnMode());

        // The letter spacing bar, moved with the arrow key, keeps its value and shows it.
        SeekBar xdist = (SeekBar) screen.findViewById(R.id.seekbar_xdist);
        xdist.requestFocus();
        xdist.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(xdist.getProgress(), settings.getXDist());
        assertTrue(settings.getXDist() > 0);
        assertEquals(screen.getString(R.string.xdist_desc) + settings.getXDist(),
                ((TextView) screen.findViewById(R.id.label_xdist)).getText().toString());

        // The left margin bar keeps its value and shows it in its tip.
        ((SeekBar) screen.findViewById(R.id.setting_shape_leftpadding_progress)).setProgress(24);
        assertEquals(24, settings.getLeftPadding());
        assertEquals("24", ((TextView) screen.findViewById(R.id.setting_shape_leftpadding_tip)).getText().toString());

        SettingTypeSet again = Robolectric.buildActivity(SettingTypeSet.class, opened).setup().get();
        assertTrue(((ViewGroup) again.findViewById(R.id.video_size)).getChildAt(4).isSelected());
        assertEquals(24, ((SeekBar) again.findViewById(R.id.setting_shape_leftpadding_progress)).getProgress());

        open.restart().resume();
        String after = SettingScreens.pageText(open.get());
        open.pause().stop().destroy();

        TextViewerActivity reader = SettingScreens.openBook().get();
        assertEquals("the open book's page is the page of the book opened again", SettingScreens.pageText(reader), after);
        Field padding = TextViewerActivity.class.getDeclaredField("lineHeightPadding");
        padding.setAccessible(true);
        assertEquals(3 + 12, padding.getInt(reader));
        assertEquals(ViewUtils.dipToPx(24), TextDraw.leftPadding);
    }

    private static int ground(View gear) {
        return ((GradientDrawable) gear.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
