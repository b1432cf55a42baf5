package com.pelnevex.book.setting.fontsize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader's settings popup: the text size steps within 12..60, each step is kept and shown,
 * and the reader's text panel is told to lay the text out again.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSizePopupTest {

    /** What the reader's text panel hears from the popup. */
    private static final class Panel implements TextPanelCallback {
        final List<TextPanelAction> actions = new ArrayList<TextPanelAction>();

        @Override
        public void onSettingChanged(TextPanelAction action) {
            actions.add(action);
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean onProgressChanged(float progress) {
            return false;
        }

        @Override
        public float getCurrentProgress() {
            return 0;
        }

        @Override
        public float getStartProgress() {
            return 0;
        }

        @Override
        public float getEndProgress() {
            return 1;
        }
    }

    @Test
    public void textSizeStepsAreKeptShownAndLaidOut() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        SettingManager settings = SettingManager.getInstance();
        settings.setTextSizeOffset(47); // size 59
        Panel panel = new Panel();
        FontSizePopup popup = new FontSizePopup(reader, panel);

        popup.findViewById(R.id.fontsize_up_btn).performClick();
        assertEquals(48, settings.getTextSizeOffset());
        assertTrue(((TextView) popup.findViewById(R.id.fontsize_value)).getText().toString().contains("60"));
        assertEquals(TextPanelAction.textSizeChange, panel.actions.get(0));

        popup.findViewById(R.id.fontsize_up_btn).performClick();
        assertEquals("60 is the largest size", 48, settings.getTextSizeOffset());
        assertEquals(1, panel.actions.size());

        popup.findViewById(R.id.fontsize_down_btn).performClick();
        assertEquals(47, settings.getTextSizeOffset());
        assertEquals(2, panel.actions.size());
    }
}
