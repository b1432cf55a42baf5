package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.PlaySettings;
import com.pelnevex.book.bookflip.ReaderControlPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A text book read aloud from the reader's menu on the speech service stand-in, driven from its control panel and the headset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadAloudTest {

    private static TextViewerActivity openBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 200; i++)
            text.append("\u7b2c").append(i).append("\u884c \u8fd9\u662f\u4e00\u672c\u4e66\u3002\r\n");
        File book = new File(app.getFilesDir(), "listen.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes(Charset.forName("GB18030")));
        }
        Intent intent = new Intent(app, TextViewerActivity.class);
        intent.putExtra("absolutePath", book.getAbsolutePath());
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (activity.textDraw == null || !activity.textDraw.isLoaded()
                || activity.textDraw.getPageText().isEmpty()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return activity;
    }

    /** The phone has the speech service app the reader binds. */
    private static void installSpeechService() {
        PackageInfo service = new PackageInfo();
        service.packageName = "com.iflytek.speechcloud";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
    }

    @Test
    public void readsThePageAloudPausesAndResumesFromThePanelAndTurnsThePage() throws Exception {
        installSpeechService();
        TextViewerActivity activity = openBook();

        activity.toggleReadAloud();
        ShadowLooper.idleMainLooper();
        ReaderControlPanel panel = activity.controlPanel;
        assertEquals("speaking", 1, panel.getPlayState());
        assertTrue(activity.textDraw.isPlaying());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // The panel's Pause and Close show over the page.
        View toggle = activity.findViewById(R.id.ttsPlayToggle);
        assertTrue(toggle.isShown() && toggle.getWidth() > 0 && toggle.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.close).isShown() && activity.findViewById(R.id.close).getWidth() > 0);
        TextView toggleText = (TextView) activity.findViewById(R.id.ttsPlayToggleText);
        assertEquals("Pause", toggleText.getText().toString());
        toggle.performClick();
        assertEquals("paused", 2, panel.getPlayState());
        assertEquals("Play", toggleText.getText().toString());
        activity.findViewById(R.id.ttsPlayToggle).performClick();
        assertEquals("speaking again", 1, panel.getPlayState());
        assertEquals("Pause", toggleText.getText().toString());

        // The first button ("Listen") reads the page again from its start with the speech engine:
        // the player and the page both speak.
        View listen = activity.findViewById(R.id.ttsStop);
        assertTrue(listen.isShown() && listen.getWidth() > 0);
        listen.performClick();
        assertEquals(1, panel.getPlayState());
        assertTrue(activity.textDraw.isPlaying());
        // Settings shows the reading speed over the buttons, on a bar that stands at the speed
        // kept (50) and that a drag sets anew; the row shows no reading position.
        View settings = activity.findViewById(R.id.ttsPrev);
        assertTrue(settings.isShown() && settings.getWidth() > 0);
        settings.performClick();
        ShadowLooper.idleMainLooper();
        SeekBar speed = (SeekBar) activity.findViewById(R.id.LinearLayoutSetting).findViewById(R.id.progressSeek);
        assertTrue(speed.isShown() && speed.getWidth() > 0 && speed.getHeight() > 0);
        assertEquals(49, speed.getProgress());
        float y = speed.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, speed.getWidth() / 2f, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, speed.getWidth() * 0.8f, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, speed.getWidth() * 0.8f, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(speed.getProgress() + 1, PlaySettings.getPlaySpeed());
        assertTrue(String.valueOf(PlaySettings.getPlaySpeed()), PlaySettings.getPlaySpeed() > 70);
        assertEquals("speaking at the new speed", 1, panel.getPlayState());
        assertFalse(shows(activity.findViewById(R.id.LinearLayoutSetting), "%"));

        assertEquals(0L, activity.textDraw.getLocation());
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertTrue("the reader turned the page once it was read", activity.textDraw.getLocation() > 0);

        // Close stops reading aloud and takes the panel away; the page stays where reading stopped.
        long read = activity.textDraw.getLocation();
        activity.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(panel.getPlayState() != 1);
        assertFalse(activity.textDraw.isPlaying());
        assertEquals("the page stays where reading stopped", read, activity.textDraw.getLocation());
        assertFalse(activity.findViewById(R.id.close).isShown());
        assertFalse(speed.isShown());
        // Reading aloud again brings the panel back.
        activity.toggleReadAloud();
        ShadowLooper.idleMainLooper();
        assertEquals(1, panel.getPlayState());
        assertTrue(activity.findViewById(R.id.close).isShown());
    }

    /** Whether a shown text under the view holds the words. */
    private static boolean shows(View view, String words) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(words))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), words))
                    return true;
        return false;
    }

    @Test
    public void unpluggingTheHeadsetWhileReadingBringsUpTheListenPanel() throws Exception {
        installSpeechService();
        TextViewerActivity activity = openBook();
        int forced = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        activity.toggleReadAloud();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.controlPanel.getPlayState());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertEquals("an unplug with no headset seen before does nothing", 0, activity.getWindow().getAttributes().flags & forced);
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getWindow().getAttributes().flags & forced);

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertTrue((activity.getWindow().getAttributes().flags & forced) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ttsToolbar).getVisibility());
    }

    @Test
    public void withoutTheSpeechServiceNothingIsSpoken() throws Exception {
        TextViewerActivity activity = openBook();

        activity.toggleReadAloud();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.controlPanel.getPlayState() != 1);
        assertEquals(0L, activity.textDraw.getLocation());
    }
}
