package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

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
        for (int i = 0; i < 400 && (activity.textDraw == null || !activity.textDraw.isLoaded()
                || activity.textDraw.getPageText().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensATextBookAndTurnsThePageOnAndBack() throws Exception {
        ContentServerStandIn.start();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 400; i++)
            text.append("\u7b2c").append(i).append("\u884c \u8fd9\u662f\u4e00\u672c\u4e66\u7684\u4e00\u884c\u3002\r\n");
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes(Charset.forName("GB18030")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class);
        intent.putExtra("absolutePath", book.getAbsolutePath());

        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);

        String first = activity.textDraw.getPageText();
        assertTrue(first, first.startsWith("\u7b2c1\u884c \u8fd9\u662f"));
        assertEquals(0L, activity.textDraw.getLocation());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor(activity);

        String second = activity.textDraw.getPageText();
        assertTrue("the page moved on", activity.textDraw.getLocation() > 0);
        assertTrue(second, second.contains("\u884c \u8fd9\u662f") && !second.equals(first));

        Thread.sleep(250); // the reader ignores a second page key within 200 ms
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(activity);

        assertEquals(0L, activity.textDraw.getLocation());
        assertEquals(first, activity.textDraw.getPageText());
    }
}
