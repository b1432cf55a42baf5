package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.setting.SettingManager;

import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A GB18030 text book opened the way the file browser opens it, paged on with volume down and back with volume up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextReaderTest {

    private static void waitFor(TextViewerActivity activity) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (activity.textDraw == null || !activity.textDraw.isLoaded()
                || activity.textDraw.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private static File writeBook() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 400; i++)
            text.append("\u7b2c").append(i).append("\u884c \u8fd9\u662f\u4e00\u672c\u4e66\u7684\u4e00\u884c\u3002\r\n");
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes(Charset.forName("GB18030")));
        }
        return book;
    }

    private static void tap(TextViewerActivity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void key(TextViewerActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    /** A first opening: the page is drawn on its background, the volume keys turn it on and back, taps reach it, night mode recolours it. */
    @Test
    public void onAFirstOpeningKeysAndTapsReachThePageDrawnOnItsBackground() throws Exception {
        ContentServerStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", writeBook().getAbsolutePath());
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);
        Bitmap page = activity.textDraw.getBitmap();
        assertEquals("the page's background is drawn", SettingManager.getInstance().getBackgroundColor() | 0xff000000,
                page.getPixel(page.getWidth() - 2, page.getHeight() - 2));

        String first = activity.textDraw.getPageText();
        assertTrue(first, first.startsWith("\u7b2c1\u884c \u8fd9\u662f"));
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        waitFor(activity);
        assertTrue("a volume key turns the page on a first opening", activity.textDraw.getLocation() > 0);
        String second = activity.textDraw.getPageText();
        assertTrue(second, second.contains("\u884c \u8fd9\u662f") && !second.equals(first));
        Thread.sleep(250); // the reader ignores a second page key within 200 ms
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        waitFor(activity);
        assertEquals("the other volume key turns back", first, activity.textDraw.getPageText());
        assertEquals(0L, activity.textDraw.getLocation());

        View window = activity.getWindow().getDecorView();
        tap(activity, window.getWidth() / 2f, window.getHeight() / 2f);
        assertFalse("a tap on the page keeps the book open", activity.isFinishing());
        assertTrue("a tap in the middle shows the menu", activity.endDialog.isShowing());
        View night = activity.endDialog.findViewById(R.id.b_menu_day_btn);
        assertTrue(night.isShown() && night.getWidth() > 0);
        night.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SettingManager.getInstance().isNightMode());
        page = activity.textDraw.getBitmap();
        assertNotEquals("night mode recolours the page", SettingManager.getDayColors()[1] | 0xff000000,
                page.getPixel(page.getWidth() - 2, page.getHeight() - 2));
    }

    /** The reading settings as the settings screens save them: volume keys, line spacing, brightness. */
    @Test
    public void aBookOpensWithTheSavedVolumeKeysLineSpacingAndBrightness() throws Exception {
        ContentServerStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", writeBook().getAbsolutePath());
        SettingManager settings = SettingManager.getInstance();
        settings.reload(); // this test's preferences, not an earlier test's
        settings.setVolumeKeyMode(0); // volume up turns forward
        settings.setLineSpacing(1.0f);
        settings.setAutoBrightness(false);
        settings.setBrightness(100);
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);
        assertEquals(100 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        int lines = activity.textDraw.getPageText().split("\n").length;
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        waitFor(activity);
        assertTrue("volume up turns forward", activity.textDraw.getLocation() > 0);
        activity.finish();

        settings.setVolumeKeyMode(2); // volume keys off
        settings.setLineSpacing(3.0f);
        activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);
        assertTrue("wider spacing, fewer lines", activity.textDraw.getPageText().split("\n").length < lines);
        Thread.sleep(250); // as above
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        waitFor(activity);
        assertEquals("the volume keys leave the page", 0L, activity.textDraw.getLocation());
    }

    /**
     * The page as the reading settings lay it out: page by page it draws its footer; "always turn to
     * the next page" turns on from the left third, keeping the last line; the menu's line space
     * buttons and the letter spacing reflow the open page.
     */
    @Test
    public void thePageFollowsTheReadingSettings() throws Exception {
        ContentServerStandIn.start();
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        settings.setReadMode(1);
        settings.setShowFooter(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", writeBook().getAbsolutePath());
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);
        Bitmap page = activity.textDraw.getBitmap();
        int background = settings.getBackgroundColor() | 0xff000000, inked = 0;
        for (int y = page.getHeight() - TextDraw.bottomPadding; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                if (page.getPixel(x, y) != background)
                    inked++;
        assertTrue("the footer is drawn below the text", TextDraw.bottomPadding > 0 && inked > 0);

        settings.setCharMode(true);
        settings.setPointMode(true);
        long end = activity.textDraw.getPageEnd();
        View window = activity.getWindow().getDecorView();
        tap(activity, window.getWidth() / 6f, window.getHeight() / 2f);
        long at = activity.textDraw.getLocation();
        assertTrue("the left third turns forwards, to the last line of the page before", at > 0 && at < end);

        tap(activity, window.getWidth() / 2f, window.getHeight() / 2f);
        activity.endDialog.findViewById(R.id.b_menu_setting_btn).performClick();
        ShadowLooper.idleMainLooper();
        int before = activity.textDraw.getPageText().length();
        View wide = activity.settingDialog.findViewById(R.id.ten_min_set);
        assertTrue(wide.isShown() && wide.getWidth() > 0);
        wide.performClick();
        int wider = activity.textDraw.getPageText().length();
        assertTrue("a wider line space takes fewer characters", wider < before);
        settings.setXDist(50);
        wide.performClick();
        assertTrue("letter spacing takes fewer characters", activity.textDraw.getPageText().length() < wider);
    }
}
