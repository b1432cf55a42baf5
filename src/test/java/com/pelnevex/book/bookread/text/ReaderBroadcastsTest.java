package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;

import com.pelnevex.book.bookread.text.readfile.ChapterIndex;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** What the reader does on the phone's broadcasts (battery, clock, screen off) and with its chapter split service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderBroadcastsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private File book(String name) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            text.append("\u7b2c").append(c).append("\u7ae0 \u5f00\u59cb\r\n");
            for (int i = 1; i <= 80; i++)
                text.append("\u7b2c").append(i).append("\u884c \u8fd9\u662f\u4e00\u672c\u4e66\u7684\u4e00\u884c\u3002\r\n");
        }
        File book = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes(Charset.forName("GB18030")));
        }
        return book;
    }

    private static void waitFor(TextViewerActivity activity) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (activity.textDraw == null || !activity.textDraw.isLoaded()
                || activity.textDraw.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private TextViewerActivity open(File book) throws Exception {
        Intent intent = new Intent(app, TextViewerActivity.class);
        intent.putExtra("absolutePath", book.getAbsolutePath());
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        waitFor(activity);
        return activity;
    }

    @Test
    public void batteryLevelReachesThePageFooterAndScreenOffKeepsThePlace() throws Exception {
        File book = book("footer.txt");
        TextViewerActivity activity = open(book);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(0.45f, activity.stateBanner.getBattery(), 0.001f);
        assertEquals(0.45f, ReadProgress.getInstance().getBattery(), 0.001f);

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor(activity);
        long at = activity.textDraw.getLocation();
        assertTrue(at > 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();

        ChapterDatabase db = new ChapterDatabase();
        db.open();
        try {
            BookmarkRecord kept = db.find(book.getAbsolutePath());
            assertEquals(at, kept.getLocation());
        } finally {
            db.close();
        }
    }

    @Test
    public void smartSplitIndexesTheChaptersOfATextBook() throws Exception {
        app.getSharedPreferences("setting", 0).edit().putBoolean("smartSplit", true).commit();
        File book = book("split.txt");
        // The reader binds the split service; Robolectric hands over its binder as the phone would.
        Intent bind = new Intent(app, SmartSplitChapter.class).putExtra("absolutePath", book.getAbsolutePath());
        SmartSplitChapter service = Robolectric.buildService(SmartSplitChapter.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, SmartSplitChapter.class), service.onBind(bind));

        TextViewerActivity activity = open(book);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !service.finished; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();

        assertTrue("the split ran", service.finished);
        ChapterIndex index = ChapterIndex.load(ChapterIndex.indexFile(book.getAbsolutePath()));
        assertEquals(3, index.titles.size());
        assertTrue(index.titles.get(1), index.titles.get(1).startsWith("\u7b2c2\u7ae0"));
        BusyState states = new BusyState();
        states.open(app);
        try {
            assertEquals(1, states.getState(book.getAbsolutePath(), null));
        } finally {
            states.close();
        }
    }
}
